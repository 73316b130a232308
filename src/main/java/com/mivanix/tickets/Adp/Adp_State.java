/*
 * Binds a list of Ostan items to rows of a given layout, setting each row's text from Get_Ostan
 * and hiding the row's side view. The context and font are static, so every holder uses the values
 * set by the most recently built adapter.
 */
package com.mivanix.tickets.Adp;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;
import com.mivanix.tickets.database_city.Ostan;

import java.util.List;

/**
 * Lists provinces in the category row layout, without the side icon.
 */
public class Adp_State extends RecyclerView.Adapter<Adp_State.viewholder> {
    /**
     * Static: shared by all instances and read in onCreateViewHolder.
     */
    static Context context;
    private List<Ostan> lst;
    /**
     * Layout resource for a row; it must contain cell_cats_txt and cell_cats_img, which the holder
     * looks up.
     */
    int res;
    static Typeface TF;

    /**
     * A static nested class, so it reaches the font only through the static TF.
     */
    public static class viewholder extends RecyclerView.ViewHolder {
        TextView txt;
        TextView txt_ic_left;

        viewholder(final View itemView) {
            super(itemView);
            txt = (TextView) itemView.findViewById(R.id.cell_cats_txt);
            txt.setTypeface(TF);
            txt_ic_left = (TextView) itemView.findViewById(R.id.cell_cats_img);
            // Hidden once when the holder is built, so it stays hidden on every rebind.
            txt_ic_left.setVisibility(View.GONE);
        }
    }

    public Adp_State(Context context, int res, List<Ostan> lst) {
        this.lst = lst;
        Adp_State.context = context;
        // Set before any holder is created, because holders read TF in their constructor.
        TF = Pref.GetFontApp(context);
        this.res = res;
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(res, viewGroup, false);
        return new viewholder(v);
    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {
        // Position indexes straight into lst, so lst must not change without notifying the
        // adapter.
        holder.txt.setText(lst.get(position).Get_Ostan());
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }
}
