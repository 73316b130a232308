/*
 * Binds a list of strings to rows that show a check box when mode equals "checkbox" and a radio
 * button for any other mode. The mark on each row is worked out at bind time from whether the
 * public Selected list holds an equal string. Changing Selected therefore shows only after the
 * affected rows are bound again.
 */
package com.mivanix.tickets.Adp;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a drop-down dialog. A row is marked when its text is in Selected; mode "checkbox" marks
 * it with a check box, "radio" with a radio button.
 */
public class Adp_dropdown extends RecyclerView.Adapter<Adp_dropdown.viewholder> {
    static Context context;
    /**
     * Static, so the font comes from whichever adapter was constructed last.
     */
    static Typeface TF;
    private List<String> lst;
    int res;
    /**
     * Compared to "checkbox" exactly; every other value gives the radio-button layout.
     */
    String mode;
    /**
     * Public so callers can edit the chosen texts; it starts empty, so every row starts unmarked.
     */
    public List<String> Selected = new ArrayList<>();

    /**
     * The layout passed as res must contain the text view, check box and radio button this holder
     * looks up.
     */
    public static class viewholder extends RecyclerView.ViewHolder {
        TextView txt;
        CheckBox chk;
        RadioButton rdo;

        viewholder(final View itemView) {
            super(itemView);
            txt = (TextView) itemView.findViewById(R.id.cell_dropdown_txt);
            txt.setTypeface(TF);
            chk = (CheckBox) itemView.findViewById(R.id.cell_dropdown_chk);
            rdo = (RadioButton) itemView.findViewById(R.id.cell_dropdown_rdo);
        }
    }

    /**
     * The font is loaded before holders exist because each holder applies it in its constructor.
     */
    public Adp_dropdown(Context context, int res, List<String> lst, String mode) {
        this.lst = lst;
        Adp_dropdown.context = context;
        TF = Pref.GetFontApp(context);
        this.res = res;
        this.mode = mode;
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(res, viewGroup, false);
        return new viewholder(v);
    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {
        holder.txt.setText(lst.get(position));
        // For example, with Selected = ["A"] and rows "A" and "B" in checkbox mode, row A is
        // checked and row B unchecked; equal duplicate texts are both marked.
        boolean select = CheckSelect(lst.get(position));
        if (mode.equals("checkbox")) {
            holder.chk.setVisibility(View.VISIBLE);
            holder.rdo.setVisibility(View.GONE);
            holder.chk.setChecked(select);
        } else {
            // Both widgets are set on every bind so a recycled row never keeps the other mode's
            // widget.
            holder.chk.setVisibility(View.GONE);
            holder.rdo.setVisibility(View.VISIBLE);
            holder.rdo.setChecked(select);
        }
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    /**
     * Uses equals through List.contains, so the comparison is case-sensitive.
     */
    public boolean CheckSelect(String str) {
        return Selected.contains(str);
    }
}
