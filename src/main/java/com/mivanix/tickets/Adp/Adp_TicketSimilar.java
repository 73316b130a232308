/*
 * Adapts a list of tickets into RecyclerView rows, each inflated from the layout id passed to the
 * constructor. The constructor stores its arguments in static fields. Each viewholder reads those
 * fields (colors and typeface) when it is created, so an adapter must exist before any holder is
 * built. Binding sets the title, the price, the sticky badge and the sold label, then loads the
 * first picture or falls back to a placeholder drawable.
 */
package com.mivanix.tickets.Adp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanix.tickets.Custom.StyleShape;
import com.mivanix.tickets.Object.ObjPicTickets;
import com.mivanix.tickets.Object.Obj_Tickets;
import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;
import com.mivanix.tickets.cachepic.ImageLoader2;

import java.util.List;

public class Adp_TicketSimilar extends RecyclerView.Adapter<Adp_TicketSimilar.viewholder> {
    /**
     * Static, so these are shared by every instance, and each new adapter overwrites them; the
     * static viewholder can reach them only because they are static.
     */
    static Context context;
    private List<Obj_Tickets> lst;
    static Pref pref;
    static app_setting setting;
    static Typeface TF;
    int res;

    // Provide a suitable constructor (depends on the kind of dataset)
    public Adp_TicketSimilar(Context con, int res, List<Obj_Tickets> lst) {
        this.lst = lst;
        context = con;

        TF = Pref.GetFontApp(con);
        pref = new Pref(con);
        // When "pref_setting" has never been stored, the inline default JSON is parsed instead.
        // Its colors are hex digits with no '#', which is why the viewholder prepends "#" before
        // Color.parseColor.
        setting = new app_setting(pref.GetValue("pref_setting",
                "{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"));

        // Layout resource inflated for each row in onCreateViewHolder; it must contain every view
        // id the viewholder looks up.
        this.res = res;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public viewholder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        // create a new view
        View v =
                LayoutInflater.from(context).inflate(res, parent, false);
        return new viewholder(v);

    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(viewholder view, int position) {
        view.txt_title.setText(lst.get(position).Getpost_title());
        view.txt_price.setText(lst.get(position).GetPostMeta().GetPrice());
        // Only the first entry of this list is ever displayed; an empty list selects the
        // placeholder branch below.
        List<ObjPicTickets> lstpic = lst.get(position).GetImages();

        // A sticky value of exactly 1 shows the badge. Any other value hides it with INVISIBLE,
        // which keeps its space, while the sold label below uses GONE and collapses.
        if (lst.get(position).GetSticky() == 1) {
            view.txt_spiceal.setVisibility(View.VISIBLE);


        } else {
            view.txt_spiceal.setVisibility(View.INVISIBLE);

        }
        if (lst.get(position).GetSold() == 1) {
            view.txt_state.setVisibility(View.VISIBLE);
        } else {
            view.txt_state.setVisibility(View.GONE);
        }
        if (lstpic.size() > 0) {
            String url = lstpic.get(0).GetUrl();
            // A new loader is created on every bind with FlagAnim turned off before the image is
            // requested.
            ImageLoader2 imageLoader = new ImageLoader2(context);
            imageLoader.FlagAnim = false;
            imageLoader.DisplayImage(url, view.img, 1);
        } else {
            view.img.setImageResource(R.drawable.image);
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public int getItemCount() {
        // Reads the caller's list directly, so the row count follows any later change to that
        // list.
        return (lst.size());
    }


    /**
     * All styling is applied once per holder at creation; binding only changes text, visibility
     * and image.
     */
    public static class viewholder extends RecyclerView.ViewHolder {
        RelativeLayout Rlmain;
        TextView txt_title, txt_price, txt_spiceal, txt_state;
        ImageView img;

        viewholder(View itemView) {
            super(itemView);
            Rlmain = (RelativeLayout) itemView.findViewById(R.id.cell_adp_ticket_rlmain);
            // The background's first color is the parsed cell background int minus
            // app_setting.Color_Strock_Cell_BG, and its last argument is the unchanged cell
            // background color.
            Rlmain.setBackgroundDrawable(StyleShape.StrockShape2(2, 2, 2, Color.parseColor("#" + setting.GetColor(app_setting.Clr_Cell_BG)) - app_setting.Color_Strock_Cell_BG, Color.parseColor("#" + setting.GetColor(app_setting.Clr_Cell_BG))));

            txt_title = (TextView) itemView.findViewById(R.id.cell_ticket_similar_txt_name);
            txt_title.setTypeface(TF);

            txt_price = (TextView) itemView.findViewById(R.id.cell_ticket_similar_txt_price);
            txt_price.setTypeface(TF);

            txt_spiceal = (TextView) itemView.findViewById(R.id.cell_ticket_similar_txt_special);
            txt_spiceal.setTypeface(TF);
            // The special badge gets a fixed white background regardless of settings; only its
            // text color comes from the VIP setting.
            txt_spiceal.setBackgroundDrawable(StyleShape.StrockShape2(2, 2, 1, -11, Color.WHITE));
            txt_spiceal.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Vip_Text)));

            txt_state = (TextView) itemView.findViewById(R.id.cell_ticket_similar_txt_state);
            txt_state.setTypeface(TF);
            // The sold label color comes from Clr_Sold_Text, which has the default "ce3b3c" when
            // no setting is stored.
            txt_state.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Sold_Text)));


            img = (ImageView) itemView.findViewById(R.id.cell_ticket_similar_img);
        }

    }

}
