/*
 * RecyclerView adapter that lists categories by name and shows a left icon only on rows whose
 * category has child categories in the local database. The constructor stores the context and both
 * fonts in static fields that the viewholder constructor reads, so an adapter must be built before
 * any row is inflated. Every bind runs IsParent, which opens a database connection, queries it and
 * closes it again.
 */
package com.mivanix.tickets.Adp;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivanix.tickets.Object.Cp_Options;
import com.mivanix.tickets.Object.Obj_Cats;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;
import com.mivanix.tickets.database.SQLsource;

import java.util.List;

public class Adp_Cats extends RecyclerView.Adapter<Adp_Cats.viewholder> {

    /**
     * Static and shared by all instances, so the most recently constructed adapter's context and
     * fonts apply to every row.
     */
    static Context context;
    private List<Obj_Cats> lst;
    int res;

    static Typeface TF;
    static Typeface FontIcon;
    Cp_Options option;

    public static class viewholder extends RecyclerView.ViewHolder {
        TextView txt;
        TextView txt_ic_left;

        /**
         * Reads the static TF and FontIcon set by the adapter constructor.
         */
        viewholder(final View itemView) {
            super(itemView);
            //----------------------------------
            txt = (TextView) itemView.findViewById(R.id.cell_cats_txt);
            txt.setTypeface(TF);
            //--------------------------------------------------------------------------------------------------
            txt_ic_left = (TextView) itemView.findViewById(R.id.cell_cats_img);
            txt_ic_left.setTypeface(FontIcon);

        }
    }

    public Adp_Cats(Context context, int res, List<Obj_Cats> lst) {
        this.lst = lst;
        Adp_Cats.context = context;
        TF = Pref.GetFontApp(context);
        FontIcon = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
        this.res = res;
        Pref pref = new Pref(context);
        option = new Cp_Options(pref.GetValue("pref_setting",
                "{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"));
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(res, viewGroup, false);
        return new viewholder(v);
    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {
        holder.txt.setText(lst.get(position).Get_Name());
        // The icon is shown or removed on every bind because recycled holders keep the visibility
        // of their previous row.
        if (IsParent(lst.get(position).Get_Id())) {
            holder.txt_ic_left.setVisibility(View.VISIBLE);
        } else {
            holder.txt_ic_left.setVisibility(View.GONE);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    /**
     * Builds the selection "parent = " plus the id, e.g. 5 gives "parent = 5", and returns true
     * when at least one category has that parent.
     */
    public boolean IsParent(int IdCat) {
        SQLsource db = new SQLsource(context);
        db.open();
        List<Obj_Cats> lsttmp = db.GetCats("parent = " + IdCat);
        db.close();
        if (lsttmp.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
