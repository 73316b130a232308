/*
 * Shows a titled dialog listing the given strings. Each tap toggles a string in or out of the
 * adapter's Selected list, and the confirm button hands that list back. The constructor stores the
 * title, the button texts, the items and the ondo callback. onCreateView then wires them into the
 * list and buttons, and onStart widens the window. Both buttons call cancel on the dialog first
 * and only then call ondo, so Click_Cancle or Click_Ok runs after the cancel call has returned.
 */
package com.mivanix.tickets.Frg;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mivanix.tickets.Adp.Adp_dropdown;
import com.mivanix.tickets.Lestiner.RecyclerItemClickListener;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class Dlg_Fragment_ChackBox extends DialogFragment {
    RecyclerView recy;
    TextView txt_title, txt_ok, txt_cancle;
    public Adp_dropdown Adp;
    Typeface IconFont, TF;
    Pref pref;
    List<String> lststr = new ArrayList<>();
    String title, str_ok, str_cancle;
    public ondo ondo;
    /**
     * The items are held only in fields set here. onItemClick reads lststr by position, so this
     * must be the same list, in the same order, that the adapter is built from.
     */
    public Dlg_Fragment_ChackBox(String title, String str_ok, String str_cancle, List<String> lststr, ondo lestiner) {
        this.title = title;
        this.str_ok = str_ok;
        this.str_cancle = str_cancle;
        this.ondo = lestiner;
        this.lststr = lststr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_dropdown, container, false);
        // requestFeature must come before the dialog's content is set, which is why it is called
        // here in onCreateView. It removes the window title, so only the layout's own title text
        // is shown.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        pref = new Pref(getContext());
        TF = Pref.GetFontApp(getActivity());
        IconFont = Typeface.createFromAsset(getActivity().getAssets(), "font/fontawesome-webfont.ttf");
        recy = (RecyclerView) rootView.findViewById(R.id.frg_dropdown_recy);
        recy.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        Adp = new Adp_dropdown(getContext(), R.layout.cell_dropdown, lststr, "checkbox");
        recy.setAdapter(Adp);
        recy.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggle selection
                if (Adp.CheckSelect(lststr.get(position)) == true) {
                    // Selection is stored by string value, not by position. Two rows with equal
                    // text therefore map to the same entry in Selected, and remove deletes only
                    // the first equal entry.
                    Adp.Selected.remove(lststr.get(position));
                } else {
                    Adp.Selected.add(lststr.get(position));
                }
                // Every row is refreshed rather than just the tapped position, so any row whose
                // text matches the changed entry is redrawn too.
                Adp.notifyDataSetChanged();

            }
        }));

        txt_title = (TextView) rootView.findViewById(R.id.frg_dropdown_title);
        txt_title.setTypeface(TF);
        txt_title.setText(title);

        txt_ok = (TextView) rootView.findViewById(R.id.frg_dropdown_txt_select);
        txt_ok.setTypeface(TF);
        txt_ok.setText(str_ok);

        txt_cancle = (TextView) rootView.findViewById(R.id.frg_dropdown_txt_cancle);
        txt_cancle.setTypeface(TF);
        txt_cancle.setText(str_cancle);

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
                ondo.Click_Cancle();
            }
        });
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
                // Passes the adapter's Selected list itself, in the order the strings were added.
                // It may be empty when nothing was chosen.
                ondo.Click_Ok(Adp.Selected);
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Applied in onStart, once the dialog's window exists. The width stretches to the full
            // screen while the height follows the content.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setLayout(width, height);
        }
    }

    /**
     * Callback supplied by the caller. Each button press triggers one of its methods, always after
     * the dialog has been cancelled.
     */
    public interface ondo {
        void Click_Cancle();

        void Click_Ok(List<String> lstSelect);
    }
}
