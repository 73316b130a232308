/*
 * Shows a titled dialog with ok and cancel texts, coloured from the saved app setting. Texts and
 * the listener come through the constructor, not through arguments. Either button dismisses the
 * dialog first and then calls the listener. onStart widens the window to full width after the
 * dialog exists.
 */
package com.mivanix.tickets.Frg;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;

/**
 * A question with ok and cancel. The texts and the listener arrive only through the constructor.
 */
@SuppressLint("ValidFragment")
public class MyDialogAlert extends DialogFragment {
    TextView txt_title, txt_text, txt_ok, txt_cancle;
    Typeface TF;
    Pref pref;
    app_setting setting;
    /**
     * Held in fields, so they last only as long as this object.
     */
    String title, text, str_ok, str_cancle;
    /**
     * Called on both buttons; it must not be null when a button is tapped.
     */
    public ondo ondo;

    /**
     * title and text fill the header and body; str_ok and str_cancle label the buttons.
     */
    public MyDialogAlert(String title, String text, String str_ok, String str_cancle, ondo lestiner) {
        this.title = title;
        this.text = text;
        this.str_ok = str_ok;
        this.str_cancle = str_cancle;
        this.ondo = lestiner;
    }

    /**
     * Also reads the saved colours and font each time the view is built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dlg_alert, container, false);
        // Done before the view is attached, as the window's title feature must be set before its
        // content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        pref = new Pref(getContext());
        setting = new app_setting(pref.GetValue("pref_setting", app_setting.Default));
        TF = Pref.GetFontApp(getActivity());

        txt_title = (TextView) rootView.findViewById(R.id.dlg_alert_title);
        txt_title.setTypeface(TF);
        txt_title.setText(title);
        // Header uses the same background and text colours as the find button in Frg_Main_Find.
        txt_title.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        txt_title.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));

        txt_text = (TextView) rootView.findViewById(R.id.dlg_alert_text);
        txt_text.setTypeface(TF);
        txt_text.setText(text);

        txt_ok = (TextView) rootView.findViewById(R.id.dlg_alert_txt_ok);
        txt_ok.setTypeface(TF);
        txt_ok.setText(str_ok);
        // The ok text takes the header's background colour.
        txt_ok.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));

        txt_cancle = (TextView) rootView.findViewById(R.id.dlg_alert_txt_cancle);
        txt_cancle.setTypeface(TF);
        txt_cancle.setText(str_cancle);

        // Both buttons dismiss before calling back, so the listener runs with the dialog already
        // closing.
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ondo.Click_Ok();
            }
        });
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ondo.Click_Cancle();
            }
        });
        return rootView;
    }

    /**
     * The width can only be set here, once super.onStart has shown the dialog's window.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Full width, with height fitted to the content.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Click_Ok and Click_Cancle match the two buttons one to one.
     */
    public interface ondo {
        void Click_Ok();

        void Click_Cancle();
    }
}
