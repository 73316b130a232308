/*
 * Adapts a list of Obj_Tickets into RecyclerView rows for the user's own tickets. Each row shows
 * the title, a relative date, the price, a sticky badge, either a sold label or a publication
 * status, and the first image. The constructor loads the font, the app settings and the stored
 * login JSON into fields, most of them static. The static viewholder reads TF and setting while
 * styling each inflated row, so an adapter must be constructed before any holder is created, and
 * the most recently constructed adapter sets these for every instance. Tapping a row opens
 * Act_ShowTickets with that ticket's JSON.
 */
package com.mivanix.tickets.Adp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import org.json.JSONObject;

public class Adp_MyTicket extends RecyclerView.Adapter<Adp_MyTicket.viewholder> {
    static Typeface FontIcon;
    static Typeface TF;
    static FragmentActivity context;
    private List<Obj_Tickets> lst;
    /**
     * Layout resource id inflated for every row; it stays 0 until the constructor stores the given
     * resource.
     */
    int res = 0;
    static app_setting setting;
    static Pref pref;
    public Adp_MyTicket(Context context, int resource, List<Obj_Tickets> lst) {
        this.lst = lst;
        // The cast requires the given Context to be a FragmentActivity; any other Context throws
        // ClassCastException here.
        this.context = (FragmentActivity) context;
        TF = Pref.GetFontApp(context);
        FontIcon = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");
        pref = new Pref(context);
        // stored settings, or the built-in defaults when none are saved yet
        setting = new app_setting(pref.GetValue("pref_setting",
                "{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"));
        res = resource;
        try {
            // When no login info is stored, the empty default is not valid JSON, so JSONObject
            // throws, the exception is printed, and JsonInfo stays null.
            JsonInfo = new JSONObject(pref.GetValue("pref_info_login", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Field initialisers run before the constructor body, so this null does not overwrite the
     * value parsed in the constructor.
     */
    JSONObject JsonInfo = null;

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(res, parent, false);
        return new Adp_MyTicket.viewholder(v);
    }

    @Override
    public void onBindViewHolder(viewholder view, int position) {
        // The item is kept as the row's tag, so the click listener reads the ticket from the
        // clicked view rather than from a captured position.
        view.Ln_Main.setTag(lst.get(position));
        view.txt_ticket.setText(lst.get(position).Getpost_title());
        view.txt_date.setText(Obj_Tickets.getDate_BeforeTime(lst.get(position).Getpost_date(), context));
        // A sticky value of 1 shows the badge; any other value hides it with INVISIBLE, which
        // still reserves its space in the row.
        if (lst.get(position).GetSticky()==1) {
            view.txt_spiceal.setVisibility(View.VISIBLE);
        } else {
            view.txt_spiceal.setVisibility(View.INVISIBLE);
        }
        // Sold and status labels exclude each other: sold value 1 shows only the sold label, any
        // other value shows only the status, and GONE frees the hidden label's space.
        if(lst.get(position).GetSold()==1) {
            view.txt_sold.setVisibility(View.VISIBLE);
            view.txt_state.setVisibility(View.GONE);
        }else{
            view.txt_sold.setVisibility(View.GONE);
            view.txt_state.setVisibility(View.VISIBLE);

        }
        // GetPostMeta and GetPrice must not return null, since trim is called on the result. A
        // price that trims to blank or "0" shows the p_agree string; otherwise the untrimmed price
        // is shown directly followed by the p_vahed string, e.g. 2500 becomes 2500 plus that
        // suffix.
        if(lst.get(position).GetPostMeta().GetPrice().trim().equals("")
                || lst.get(position).GetPostMeta().GetPrice().trim().equals("0")) {
            view.txt_price.setText( String.format("%s",context.getResources().getString(R.string.cell_adp_tickets_str_p_agree)));
        }else {
            view.txt_price.setText(String.format("%s%s", lst.get(position).GetPostMeta().GetPrice(),context.getResources().getString(R.string.cell_adp_tickets_str_p_vahed)));
        }
        // Only the pending, draft and publish statuses set the status text here, and each is drawn
        // white.
        if (lst.get(position).GetPost_status().equals(Obj_Tickets.Post_Status_Pending)) {
            view.txt_state.setText(context.getResources().getString(R.string.cell_adp_tickets_poststatus_pending));
            view.txt_state.setTextColor(Color.WHITE);
        } else
        if (lst.get(position).GetPost_status().equals(Obj_Tickets.Post_Status_Draft)) {
            view.txt_state.setText(context.getResources().getString(R.string.cell_adp_tickets_poststatus_draft));
            view.txt_state.setTextColor(Color.WHITE);
        } else if(lst.get(position).GetPost_status().equals(Obj_Tickets.Post_Status_Publish)) {
            view.txt_state.setText(context.getResources().getString(R.string.cell_adp_tickets_poststatus_publish));
            view.txt_state.setTextColor(Color.WHITE);
        }
        List<ObjPicTickets> lstpic = lst.get(position).GetImages();
        // Clears the bitmap left from an earlier binding of this recycled holder before the new
        // image is requested.
        view.img.setImageBitmap(null);
        // Only the ticket's first image is loaded; a ticket with no images gets the img_broken
        // drawable. GetImages must not return null.
        if (lstpic.size() > 0) {
            String url = lstpic.get(0).GetUrl();
            // A new loader is created on every bind, with FlagAnim turned off before DisplayImage
            // is called.
            ImageLoader2 imageLoader = new ImageLoader2(context);
            imageLoader.FlagAnim = false;
            imageLoader.DisplayImage(url, view.img, 1);
        } else {
            view.img.setImageResource(com.mivanix.tickets.R.drawable.img_broken);
        }
        view.Ln_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {
                Obj_Tickets obj = (Obj_Tickets) View.getTag();
                // Act_ShowTickets receives the ticket's JSON under ext_json_tickets and the
                // Call_MyTicket marker under ext_call_myticket.
                context.startActivity(new Intent(context, Act_ShowTickets.class).putExtra("ext_json_tickets",obj.GetJsonData()).putExtra("ext_call_myticket",Act_ShowTickets.Call_MyTicket));
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // The list is the same reference the constructor received, so changes to it appear here
        // once the adapter is notified.
        return lst.size();
    }

    /**
     * Being static, the holder reaches the adapter's font and colours only through the static TF
     * and setting fields.
     */
    public static class viewholder extends RecyclerView.ViewHolder {
        TextView txt_spiceal;
        TextView txt_date;
        LinearLayout Ln_Main;
        TextView txt_ticket;
        TextView txt_state;
        TextView txt_price;
        TextView txt_sold;

        ImageView img;

        viewholder(View itemView) {
            super(itemView);
            txt_spiceal = (TextView) itemView.findViewById(R.id.cell_ticket_txt_special);
            txt_spiceal.setTypeface(TF);
            txt_spiceal.setBackgroundDrawable(StyleShape.StrockShape2(2,2, 1, -0x0000000B, Color.WHITE));
            // Stored colours are hex digits without a leading #, so the prefix is added; a value
            // that is not valid hex makes Color.parseColor throw IllegalArgumentException.
            txt_spiceal.setTextColor(Color.parseColor("#"+  setting.GetColor(app_setting.Clr_Vip_Text)));

            txt_date = (TextView) itemView.findViewById(R.id.cell_ticket_txt_date);
            txt_date.setTypeface(TF);

            txt_ticket = (TextView) itemView.findViewById(R.id.cell_ticket_txt_tickets);
            txt_ticket.setTypeface(TF);

            txt_state = (TextView) itemView.findViewById(R.id.cell_ticket_txt_status);
            txt_state.setTypeface(TF);

            txt_price = (TextView) itemView.findViewById(R.id.cell_ticket_txt_price);
            txt_price.setTypeface(TF);

            txt_sold = (TextView) itemView.findViewById(R.id.cell_ticket_txt_sold);
            txt_sold.setTypeface(TF);
            txt_sold.setTextColor(Color.parseColor("#"+  setting.GetColor(app_setting.Clr_Sold_Text)));

            Ln_Main = (LinearLayout) itemView.findViewById(R.id.cell_ticket_rlmain);
            // The border colour is the cell background's packed ARGB int minus
            // app_setting.Color_Strock_Cell_BG, and the fill is the background colour itself.
            Ln_Main.setBackgroundDrawable(StyleShape.StrockShape2(1, 1, 2,
                            Color.parseColor("#"+  setting.GetColor(app_setting.Clr_Cell_BG))-app_setting.Color_Strock_Cell_BG,
                            Color.parseColor("#"+  setting.GetColor(app_setting.Clr_Cell_BG))
                    )
            );
            img = (ImageView) itemView.findViewById(R.id.cell_ticket_img_ticket);
        }

    }

}
