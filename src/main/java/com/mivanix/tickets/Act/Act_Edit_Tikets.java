/*
 * Opens an existing ticket in the form screen of Act_Send_Tikets. Prepare parses the ticket from
 * the intent's JSON and builds the first form of the ticket's category. As BuildForm creates each
 * input, FieldValue fills it from the ticket. Saving runs through the inherited SendTicket checks
 * to an update link that carries the ticket id, and Posted closes the screen with result 2 instead
 * of sending pictures.
 */
package com.mivanix.tickets.Act;

import android.widget.Toast;

import com.mivanix.tickets.Api.LinkMaker;
import com.mivanix.tickets.Api.Parse;
import com.mivanix.tickets.Custom.Dialog_Async;
import com.mivanix.tickets.Object.Cp_Ad_Fields;
import com.mivanix.tickets.Object.Cp_Ad_Forms;
import com.mivanix.tickets.Object.Obj_Tickets;
import com.mivanix.tickets.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits a ticket of a category that has a form: the form of Act_Send_Tikets filled from the
 * ticket, saved without pictures or featured option. Result 2 closes Act_ShowTickets.
 */
public class Act_Edit_Tikets extends Act_Send_Tikets {
    public static String Ext_Json_Tickets = "ext_json_tickets";
    Obj_Tickets ticket;

    @Override
    void Prepare() {
        try {
            // The ticket must be set before BuildForm runs, because BuildForm calls FieldValue,
            // which reads it.
            ticket = Parse.GetTickets2(getIntent().getStringExtra(Ext_Json_Tickets));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Of the forms listed for the ticket's category, only the first one (get(0)) is built.
        BuildForm(Cp_Ad_Forms.Get_Cp_Ad_Forms(settings, String.valueOf(ticket.GetCatId())).get(0).Get_Id());
        SetEditMode();
    }

    @Override
    String FieldValue(Cp_Ad_Fields field) {
        if (field.Get_Field_Name().equals(LinkMaker.Put_Tickets_Meta_Post_Title))
            return ticket.Getpost_title();
        if (field.Get_Field_Name().equals(LinkMaker.Put_Tickets_Meta_Post_Content))
            return ticket.Getpost_content();
        return Cp_Ad_Fields.Get_ValueMeta(ticket.post_meta, field.Get_Field_Name());
    }

    @Override
    void SendForm(String title, String desc, JSONObject meta) {
        Post(LinkMaker.Link_PutTickets2(), LinkMaker.ValuePair_PutTickets2(String.valueOf(ticket.GetId()), title, desc, meta));
    }

    @Override
    void Posted(JSONObject obj, Dialog_Async bar) {
        bar.dismiss();
        Toast.makeText(context, getResources().getString(R.string.act_send_tickets_sucs_edit), Toast.LENGTH_SHORT).show();
        setResult(2);
        finish();
    }
}
