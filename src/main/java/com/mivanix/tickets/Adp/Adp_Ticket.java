/*
 * Adapts a list of Obj_Tickets into RecyclerView rows showing the title, a relative date, the
 * price, a sticky badge, a sold label and the first image. Unlike the user's-ticket adapter, its
 * rows have no status text and no click handling. The constructor stores the context, the font and
 * the app settings in static fields, which the static viewholder reads while styling each row. An
 * adapter must therefore exist before holders are created, and the latest one constructed sets
 * these fields for every instance.
 */
package com.mivanix.tickets.Adp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivanix.tickets.Custom.StyleShape;
import com.mivanix.tickets.Object.ObjPicTickets;
import com.mivanix.tickets.Object.Obj_Tickets;
import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;
import com.mivanix.tickets.cachepic.ImageLoader2;

import java.util.List;

public class Adp_Ticket extends RecyclerView.Adapter<Adp_Ticket.viewholder> {
    static Typeface TF;
    /**
     * Static, so every instance shares it and each new adapter replaces it; binding uses it for
     * string resources and image loading.
     */
    static Context context;
    private List<Obj_Tickets> lst;
    /**
     * Layout resource id inflated for every row; it stays 0 until the constructor stores the given
     * resource.
     */
    int res = 0;
    static app_setting setting;
    static Pref pref;
    public Adp_Ticket(Context context, int resource, List<Obj_Tickets> lst) {
        this.lst = lst;
        this.context = context;
        TF = Pref.GetFontApp(context);
        pref= new Pref(context);
        // stored settings, or the built-in defaults when none are saved yet
        setting = new app_setting(pref.GetValue("pref_setting",
                "{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"));
        res = resource;
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(res, parent, false);
        return new viewholder(v);
    }

    @Override
    public void onBindViewHolder(viewholder view, int position) {
        view.txt_ticket.setText(lst.get(position).Getpost_title());
         // Logs the raw post date of every row bound, at info level under the tag Place.
         Log.i("Place","<><>"+lst.get(position).Getpost_date());
        view.txt_date.setText(Obj_Tickets.getDate_BeforeTime(lst.get(position).Getpost_date(),context));
        List<ObjPicTickets> lstpic = lst.get(position).GetImages();
        // A sticky value of 1 shows the badge; any other value makes it INVISIBLE, which keeps its
        // space in the row.
        if (lst.get(position).GetSticky()==1) {
            view.txt_spiceal.setVisibility(View.VISIBLE);
        } else {
            view.txt_spiceal.setVisibility(View.INVISIBLE);
        }
        // In this adapter txt_state is the sold label: it shows only when sold is 1 and otherwise
        // is GONE.
        if(lst.get(position).GetSold()==1) {
            view.txt_state.setVisibility(View.VISIBLE);
        }else{
            view.txt_state.setVisibility(View.GONE);

        }
        // GetPostMeta and GetPrice must not return null. A price that trims to blank or "0" shows
        // the p_agree string; any other price is shown untrimmed, directly followed by the p_vahed
        // string, e.g. 1200 becomes 1200 plus that suffix.
        if(lst.get(position).GetPostMeta().GetPrice().trim().equals("")
                || lst.get(position).GetPostMeta().GetPrice().trim().equals("0")) {
            view.txt_price.setText( String.format("%s",context.getResources().getString(R.string.cell_adp_tickets_str_p_agree)));
        }else {
            view.txt_price.setText(String.format("%s%s", lst.get(position).GetPostMeta().GetPrice(),context.getResources().getString(R.string.cell_adp_tickets_str_p_vahed)));
        }
        // Clears the bitmap a recycled holder still carries from its previous row before the new
        // image is requested.
        view.img.setImageBitmap(null);
        // Only the first image is loaded, through a new loader with FlagAnim off; a ticket with no
        // images shows img_broken. GetImages must not return null.
        if (lstpic.size() > 0) {
            String url = lstpic.get(0).GetUrl();
            ImageLoader2 imageLoader = new ImageLoader2(context);
            imageLoader.FlagAnim = false;
            imageLoader.DisplayImage(url, view.img, 1);
        } else {
            view.img.setImageResource(com.mivanix.tickets.R.drawable.img_broken);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // The list is the reference passed to the constructor, so changes to it appear once the
        // adapter is notified.
        return lst.size();
    }

    /**
     * Styling happens once per inflated row, so colours read from setting stay fixed on existing
     * holders even when a later adapter replaces the settings.
     */
    public static class viewholder extends RecyclerView.ViewHolder {
        TextView txt_spiceal;
        TextView txt_date;
        TextView txt_price;
        LinearLayout  Ln_Main;
        TextView txt_ticket;
        TextView txt_state;
        ImageView img;

        viewholder(View itemView) {
            super(itemView);
            txt_spiceal = (TextView) itemView.findViewById(R.id.cell_ticket_txt_special);
            txt_spiceal.setTypeface(TF);
            txt_spiceal.setBackgroundDrawable(StyleShape.StrockShape2(2,2, 1, -0x0000000B, Color.WHITE));
            // Colour settings are hex digits without #, so the prefix is added; a value that is
            // not valid hex makes Color.parseColor throw IllegalArgumentException.
            txt_spiceal.setTextColor(Color.parseColor("#"+  setting.GetColor(app_setting.Clr_Vip_Text)));

            txt_date = (TextView) itemView.findViewById(R.id.cell_ticket_txt_date);
            txt_date.setTypeface(TF);

            txt_price = (TextView) itemView.findViewById(R.id.cell_ticket_txt_price);
            txt_price.setTypeface(TF);

            txt_ticket = (TextView) itemView.findViewById(R.id.cell_ticket_txt_tickets);
            txt_ticket.setTypeface(TF);

            txt_state = (TextView) itemView.findViewById(R.id.cell_ticket_txt_state);
            txt_state.setTypeface(TF);
            // This label shows sold rows, so it takes the sold text colour from the settings.
            txt_state.setTextColor(Color.parseColor("#"+  setting.GetColor(app_setting.Clr_Sold_Text)));


            Ln_Main = (LinearLayout) itemView.findViewById(R.id.cell_ticket_rlmain);
            // The border colour is the cell background's packed ARGB int minus
            // app_setting.Color_Strock_Cell_BG, and the fill is the background colour itself.
            Ln_Main.setBackgroundDrawable(StyleShape.StrockShape2(2, 2, 2,
                            Color.parseColor("#"+  setting.GetColor(app_setting.Clr_Cell_BG))-app_setting.Color_Strock_Cell_BG,
                            Color.parseColor("#"+  setting.GetColor(app_setting.Clr_Cell_BG))
                    )
            );
            img = (ImageView) itemView.findViewById(R.id.cell_ticket_img_ticket);
        }

    }

}
