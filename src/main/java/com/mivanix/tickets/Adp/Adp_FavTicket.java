/*
 * Adapter for the saved favourite tickets: each row shows the title, a date converted by
 * Obj_Tickets.getDate_BeforeTime, a VIP badge, a sold label, the price or a negotiable label, and
 * the first image. Tapping a row opens Act_ShowTickets with the ticket's JSON; tapping delete
 * removes the ticket from the list and rewrites "pref_info_fav" with the tickets that remain.
 * Context, preferences, settings and fonts are static fields set by the constructor and read by
 * the viewholder constructor, so an adapter must exist before rows are inflated. Each row's ticket
 * travels to the click handlers through view tags.
 */
package com.mivanix.tickets.Adp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanix.tickets.Act.Act_ShowTickets;
import com.mivanix.tickets.Custom.StyleShape;
import com.mivanix.tickets.Object.ObjPicTickets;
import com.mivanix.tickets.Object.Obj_Tickets;
import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;
import com.mivanix.tickets.cachepic.ImageLoader2;

import java.util.List;

import org.json.JSONException;

public class Adp_FavTicket extends RecyclerView.Adapter<Adp_FavTicket.viewholder> {

    /**
     * Static fields are shared by all instances; the last constructed adapter's values apply to
     * every row.
     */
    static Context context;
    private List<Obj_Tickets> lst;
    static Pref pref;
    static app_setting setting;
    static Typeface TF;
    static Typeface FontIcon;
    int res;


    public static class viewholder extends RecyclerView.ViewHolder {
        //---------------------------------------
        LinearLayout Ln_Main;
        TextView txt_ticket;
        TextView txt_date;
        TextView txt_spiceal;
        TextView txt_state;
        TextView txt_price;
        //-----------------------------------------
        ImageView img;
        //-----------------------------------------
        TextView ico_del;
        TextView txt_del;
        RelativeLayout Rl_del;


        /**
         * Styling uses the static setting, so badge and sold colors are fixed when the holder is
         * created, not on bind.
         */
        viewholder(final View itemView) {
            super(itemView);
            //----------------------------------
            txt_spiceal = (TextView) itemView.findViewById(R.id.cell_ticket_txt_special);
            txt_spiceal.setTypeface(TF);
            txt_spiceal.setBackgroundDrawable(StyleShape.StrockShape2(2, 2, 1, -11, Color.WHITE));
            txt_spiceal.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Vip_Text)));
            ///-----------------------------------------
            txt_date = (TextView) itemView.findViewById(R.id.cell_ticket_txt_date);
            txt_date.setTypeface(TF);
            //---------------------------
            txt_ticket = (TextView) itemView.findViewById(R.id.cell_ticket_txt_tickets);
            txt_ticket.setTypeface(TF);
            //--------------------------------------------------------------------------------------------------Del
            txt_del = (TextView) itemView.findViewById(R.id.cell_adp_favticket_txtdel);
            txt_del.setTypeface(TF);
            //----------------------------------------------
            ico_del = (TextView) itemView.findViewById(R.id.cell_adp_favticket_imgdel);
            ico_del.setTypeface(FontIcon);
            //-------------------------------------------

            //-----------------------------------------------------------------
            txt_state = (TextView) itemView.findViewById(R.id.cell_ticket_txt_state);
            txt_state.setTypeface(TF);
            txt_state.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Sold_Text)));
            //--------------------------------------
            txt_price = (TextView) itemView.findViewById(R.id.cell_ticket_txt_price);
            txt_price.setTypeface(TF);
            //--------------------------------------------------
            Rl_del = (RelativeLayout) itemView.findViewById(R.id.cell_adp_favticket_rldel);
            //-------------------------------------------------------------------------------------------------------Main
            Ln_Main = (LinearLayout) itemView.findViewById(R.id.cell_ticket_rlmain);
            // The border color is derived by subtracting app_setting.Color_Strock_Cell_BG from the
            // packed ARGB int of the cell background, while clrbg fills the shape with the
            // background color itself.
            final int clr = Color.parseColor("#" + setting.GetColor(app_setting.Clr_Cell_BG)) - app_setting.Color_Strock_Cell_BG;
            final int clrbg = Color.parseColor("#" + setting.GetColor(app_setting.Clr_Cell_BG));
            Ln_Main.setBackgroundDrawable(StyleShape.StrockShape2(1, 1, 2, clr, clrbg));


            //------------------------------------------------------------------------------------
            img = (ImageView) itemView.findViewById(R.id.cell_ticket_img_ticket);
            //------------------------------------------------------------------------------------


        }
    }

    public Adp_FavTicket(Context context, int res, List<Obj_Tickets> lst) {
        this.lst = lst;
        Adp_FavTicket.context = context;
        TF = Pref.GetFontApp(context);
        FontIcon = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
        pref = new Pref(context);
        setting = new app_setting(pref.GetValue("pref_setting",
                "{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"));
        this.res = res;
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(res, viewGroup, false);
        return new viewholder(v);
    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {
        // The ticket is stored as a tag so the click handlers read it from the clicked view rather
        // than from a position that may have shifted after a delete.
        holder.Rl_del.setTag(lst.get(position));
        holder.Ln_Main.setTag(lst.get(position));
        holder.txt_ticket.setText(lst.get(position).Getpost_title());
        holder.txt_date.setText(Obj_Tickets.getDate_BeforeTime(lst.get(position).Getpost_date(),context));
        //---------------------------------------------------------------------------------------txt_spiceal
        if (lst.get(position).GetSticky() == 1) {
            holder.txt_spiceal.setVisibility(View.VISIBLE);
        } else {
            holder.txt_spiceal.setVisibility(View.INVISIBLE);
        }
        //---------------------------------------------------------------------------------------txt_spiceal
        //---------------------------------------------------------------------------------------txt_state
        if (lst.get(position).GetSold() == 1) {
            holder.txt_state.setVisibility(View.VISIBLE);
        } else {
            holder.txt_state.setVisibility(View.GONE);
        }
        //---------------------------------------------------------------------------------------txt_state
        //-------------------------------------------------------------------------------------------txt_price
        if (lst.get(position).GetPostMeta().GetPrice().trim().equals("") || lst.get(position).GetPostMeta().GetPrice().trim().equals("0")) {
            holder.txt_price.setText(String.format("%s", context.getResources().getString(R.string.cell_adp_tickets_str_p_agree)));
        } else {
            holder.txt_price.setText(String.format("%s%s", lst.get(position).GetPostMeta().GetPrice(), context.getResources().getString(R.string.cell_adp_tickets_str_p_vahed)));
        }
        //--------------------------------------------------------------------------------------------txt_price
        List<ObjPicTickets> lstpic = lst.get(position).GetImages();
        // Clearing first stops a recycled holder from showing the previous row's picture while the
        // new one loads.
        holder.img.setImageBitmap(null);
        if (lstpic.size() > 0) {
            String url = lstpic.get(0).GetUrl();
            // A new loader is created on every bind with its animation turned off, and only the
            // first image of the ticket is shown.
            ImageLoader2 imageLoader = new ImageLoader2(context);
            imageLoader.FlagAnim = false;
            imageLoader.DisplayImage(url, holder.img, 1);
        } else {
            // Tickets with no images get the broken image placeholder.
            holder.img.setImageResource(R.drawable.img_broken);
        }
        //-----------------------------------------------------------------------
        holder.Ln_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Obj_Tickets obj = (Obj_Tickets) v.getTag();
                context.startActivity(new Intent(context, Act_ShowTickets.class)
                        .putExtra("ext_json_tickets", obj.GetJsonData()));
            }
        });
        //-----------------------------------------------------------------------Click_Del
        holder.Rl_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Obj_Tickets obj = (Obj_Tickets) v.getTag();
                // The list is changed in place and every row redrawn, then the remaining list is
                // serialized to "pref_info_fav"; if serialization throws, the row is gone on
                // screen but the stored favourites are unchanged.
                lst.remove(obj);
                Adp_FavTicket.this.notifyDataSetChanged();
                try {
                    pref.SetValue("pref_info_fav", Obj_Tickets.GetTickets(lst).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }
}
