/*
 * Opens an existing ticket in the fixed-field screen of Act_Send_Tikets2. Prepare parses the
 * ticket from the intent's JSON, shows the fixed fields in edit mode, and copies the ticket's
 * title, price, city, province, street and description into them. SendFixed posts the edited
 * values with the ticket id to the update link. Posted then ends the screen with result 2 without
 * sending pictures.
 */
package com.mivanix.tickets.Act;

import android.widget.Toast;

import com.mivanix.tickets.Api.LinkMaker;
import com.mivanix.tickets.Api.Parse;
import com.mivanix.tickets.Custom.Dialog_Async;
import com.mivanix.tickets.Object.Cp_Ad_Fields;
import com.mivanix.tickets.Object.Obj_Tickets;
import com.mivanix.tickets.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits a ticket of a category without a form: the fixed fields of Act_Send_Tikets2 filled from
 * the ticket, saved without pictures or featured option. Result 2 closes Act_ShowTickets.
 */
public class Act_Edit_Tikets2 extends Act_Send_Tikets2 {
    public static String Ext_Json_Tickets = "ext_json_tickets";
    Obj_Tickets ticket;

    @Override
    void Prepare() {
        try {
            ticket = Parse.GetTickets2(getIntent().getStringExtra(Ext_Json_Tickets));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowFixed();
        SetEditMode();
        edt_title.setText(ticket.Getpost_title());
        edt_price.setText(ticket.GetPostMeta().GetPrice());
        // city and state are kept in fields, not only shown, because SendFixed sends them as they
        // stand. state has no view of its own, and SetCity replaces both values if the user picks
        // another city.
        city = Cp_Ad_Fields.Get_ValueMeta(ticket.post_meta, LinkMaker.Put_Tickets_Meta_Cp_City);
        state = Cp_Ad_Fields.Get_ValueMeta(ticket.post_meta, LinkMaker.Put_Tickets_Meta_Cp_State);
        txt_city.setText(city);
        edt_street.setText(Cp_Ad_Fields.Get_ValueMeta(ticket.post_meta, LinkMaker.Put_Tickets_Meta_Cp_Street));
        edt_desc.setText(ticket.Getpost_content());
    }

    @Override
    void SendFixed(String title, String price, String street, String desc) {
        Post(LinkMaker.Link_PutTickets(), LinkMaker.ValuePair_PutTickets(String.valueOf(ticket.GetId()), title, price, city, state, street,
                "", "", desc, "", "", String.valueOf(ticket.GetCatId())));
    }

    @Override
    void Posted(JSONObject obj, Dialog_Async bar) {
        bar.dismiss();
        Toast.makeText(context, getResources().getString(R.string.act_send_tickets_sucs_edit), Toast.LENGTH_SHORT).show();
        setResult(2);
        finish();
    }
}
