/*
 * Replaces the form of Act_Send_Tikets with fixed fields. Prepare shows them instead of building a
 * form, and SetCity fills in the city and its province when the user picks a city. SendTicket
 * checks only the title before SendFixed posts all the fields. The inherited Post and Posted then
 * save the ticket and upload its pictures.
 */
package com.mivanix.tickets.Act;

import android.view.View;
import android.widget.Toast;

import com.mivanix.tickets.Api.LinkMaker;
import com.mivanix.tickets.Custom.Dialog_State;
import com.mivanix.tickets.Object.Obj_Cats;
import com.mivanix.tickets.R;
import com.mivanix.tickets.database_city.City;
import com.mivanix.tickets.database_city.Ostan;
import com.mivanix.tickets.database_city.SQLsource_City;

/**
 * Sends a ticket of a category without a form: title, price, province and city, street and
 * description, then the pictures as Act_Send_Tikets does.
 */
public class Act_Send_Tikets2 extends Act_Send_Tikets {
    /**
     * Both stay "" until a city is picked, and they are sent as they are.
     */
    String city = "";
    String state = "";

    @Override
    void Prepare() {
        cat = Obj_Cats.ConvertCats(getIntent().getStringExtra(Act_Select_Cat.Result_Json_Cat));
        txt_title.setText(cat.Get_Name());
        ShowFixed();
        SetPrice();
    }

    void ShowFixed() {
        // BuildForm is never called here, so the form layout stays empty and hidden.
        Ln_Form.setVisibility(View.GONE);
        Ln_Fixed.setVisibility(View.VISIBLE);
        txt_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Dialog_State(Act_Send_Tikets2.this, new Dialog_State.OnBack() {
                    @Override
                    public void onback(String City) {
                        SetCity(City);
                    }
                }).show();
            }
        });
    }

    // Dialog_State gives only the city: its province is the province row with the city's id_ostan
    void SetCity(String name) {
        city = name;
        state = "";
        SQLsource_City db = new SQLsource_City(context);
        db.open();
        // Scans the rows that GetCity2 and GetOstan2 return. If the same city name appears more
        // than once, the last match decides the province; an unknown name leaves state as "".
        for (City obj : db.GetCity2("")) {
            if (obj.Get_City().equals(name)) {
                for (Ostan ostan : db.GetOstan2("")) {
                    if (ostan.Get_Id() == obj.Get_IdOstan())
                        state = ostan.Get_Ostan();
                }
            }
        }
        db.close();
        txt_city.setText(city);
    }

    @Override
    void SendTicket() {
        // Only the title is required; price, street, description and city may be empty.
        if (edt_title.getText().toString().trim().equals("")) {
            Toast.makeText(context, getResources().getString(R.string.act_send_tickets_title_isnull), Toast.LENGTH_SHORT).show();
            return;
        }
        SendFixed(edt_title.getText().toString(), edt_price.getText().toString(), edt_street.getText().toString(), edt_desc.getText().toString());
    }

    void SendFixed(String title, String price, String street, String desc) {
        Post(LinkMaker.Link_PostTickets(), LinkMaker.ValuePair_PostTickets(GetUserId(), title, price, city, state, street,
                "", "", desc, "", "", String.valueOf(cat.Get_Id()), Sticky(), price_cat, Featured(), ""));
    }
}
