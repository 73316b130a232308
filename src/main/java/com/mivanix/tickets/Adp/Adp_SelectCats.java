/*
 * Adapts a list of Obj_Cats into RecyclerView rows. Each row shows the category name, optionally
 * followed by a price, and an icon when the category has subcategories. The constructor parses the
 * stored settings into Cp_Options and loads both fonts into static fields, which the static
 * viewholder applies, so an adapter must be constructed before rows are created. Child detection
 * queries the local database once for each bound row.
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
import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;
import com.mivanix.tickets.database.SQLsource;

import java.util.List;

public class Adp_SelectCats extends RecyclerView.Adapter<Adp_SelectCats.viewholder> {
    static Typeface FontIcon;
    static Typeface TF;
    static Context context;
    private List<Obj_Cats> lst;
    int res = 0;
    /**
     * Parsed once from the stored settings; each bind reads the price scheme, the per-category
     * price, the currency symbol and the Charge_Ads flag from it.
     */
    Cp_Options option;

    public Adp_SelectCats(Context context, int resource, List<Obj_Cats> lst) {
        this.lst = lst;
        this.context = context;
        TF = Pref.GetFontApp(context);
        FontIcon = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
        res = resource;
        Pref pref = new Pref(context);
        // stored settings, or the built-in defaults when none are saved yet
        option = new Cp_Options(pref.GetValue("pref_setting",
                "{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"));

    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(res, parent, false);
        return new Adp_SelectCats.viewholder(v);
    }

    @Override
    public void onBindViewHolder(viewholder view, int position) {
        String Price="";
        // A suffix is built only under the category price scheme and only when this category's
        // price is not empty. For example, a price of 5000 becomes " (" followed by the formatted
        // amount, a space, the currency symbol and ") ".
        if(option.GetValue(Cp_Options.Cp_Options_Price_Scheme).equals(Cp_Options.Price_Scheme_Category) && !option.Get_Price_Per_Cat(lst.get(position).Get_Id()).equals(""))
            Price = " ("+String.format("%s %s", app_setting.getFormatedAmount(option.Get_Price_Per_Cat(lst.get(position).Get_Id())),option.GetValue(Cp_Options.Curr_Symbol))+") ";
        // The suffix is shown only if one was built and Charge_Ads reads true. Boolean.valueOf is
        // true only for the text true, ignoring case, so any other value, null included, shows the
        // bare name.
        if(Price.equals("") || !Boolean.valueOf(option.GetValue(Cp_Options.Charge_Ads))) {
            view.txt.setText(lst.get(position).Get_Name());
        }else{
            view.txt.setText(lst.get(position).Get_Name()+ Price);

        }
        // The icon marks categories that have subcategories; the check opens the database on every
        // bind.
        if(IsParent(lst.get(position).Get_Id()))
            view.txt_ic_left.setVisibility(View.VISIBLE);
        else
            view.txt_ic_left.setVisibility(View.GONE);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    public static class viewholder extends RecyclerView.ViewHolder {
        TextView txt;
        TextView txt_ic_left;

        viewholder(View itemView) {
            super(itemView);
            txt = (TextView) itemView.findViewById(R.id.cell_cats_txt);
            txt.setTypeface(TF);
            txt_ic_left = (TextView) itemView.findViewById(R.id.cell_cats_img);
            // The icon font draws this label's text as a glyph.
            txt_ic_left.setTypeface(FontIcon);
        }
    }
    /**
     * Opens the database, loads every category whose parent equals IdCat, and closes it again; any
     * result means the category has children. IdCat is an int, so the concatenated condition is
     * always a plain number.
     */
    public boolean IsParent(int IdCat){
        SQLsource db = new SQLsource(context);
        db.open();
        List<Obj_Cats> lsttmp =db.GetCats("parent = "+IdCat);
        db.close();
        if(lsttmp.size()>0)
            return true;
        else
            return false;
    }
}
