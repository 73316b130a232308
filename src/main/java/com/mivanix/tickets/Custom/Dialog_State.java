/*
 * Lets the user pick a province and then one of its cities, and reports the chosen city name when
 * the dialog is closed with Back. onCreate loads province and city data from the city database.
 * Only when both province names and city names exist does it fill the spinners and attach the
 * province listener. Choosing a province requeries that province's cities and replaces the city
 * spinner's adapter, and onBackPressed reads the selection from that current list.
 */
package com.mivanix.tickets.Custom;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;

import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;
import com.mivanix.tickets.database_city.City;
import com.mivanix.tickets.database_city.Ostan;
import com.mivanix.tickets.database_city.SQLsource_City;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dialog_State extends Dialog {

    public Activity c;
    List<String> lst_O = new ArrayList<>();
    List<Ostan> lst_states = new ArrayList<>();
    List<String> lst_C = new ArrayList<>();
    List<City> lst_City = new ArrayList<>();
    /**
     * Province id to name, built from the Ostan rows so that a selected name can be mapped back to
     * its id.
     */
    HashMap<Integer, String> map_ostan = new HashMap<>();
    Spinner Spn_Ostan, Spn_City;
    OnBack Ondo;
    ArrayAdapter<String> adp_Ostan, adp_City;
    Typeface TF;

    public Dialog_State(Activity a, OnBack ondo) {
        super(a);
        this.c = a;
        Ondo = ondo;
        TF = Pref.GetFontApp(a);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_state);
        Spn_Ostan = (Spinner) findViewById(R.id.dlg_state_spn_ostan);
        Spn_City = (Spinner) findViewById(R.id.dlg_state_spn_city);
        SQLsource_City db = new SQLsource_City(c);
        db.open();
        // An empty filter loads every province and every city, so the city spinner lists all
        // cities until a province is chosen.
        lst_O = db.GetOstan("");
        lst_states = db.GetOstan2("");
        lst_C = db.GetCity("");
        lst_City = db.GetCity2("");
        db.close();

        for (Ostan Obj : lst_states) {
            map_ostan.put(Obj.Get_Id(), Obj.Get_Ostan());
        }
        // With no provinces or no cities the spinners stay empty and no listener is attached.
        if (lst_O.size() != 0) {
            adp_Ostan = new ArrayAdapter<String>(c, R.layout.cell_spn, lst_O);
            adp_Ostan.setDropDownViewResource(R.layout.cell_spn_dropdown);
            Spn_Ostan.setAdapter(adp_Ostan);
            if (lst_C.size() != 0) {
                adp_City = new ArrayAdapter<String>(c, R.layout.cell_spn, lst_C);
                adp_City.setDropDownViewResource(R.layout.cell_spn_dropdown);

                Spn_City.setAdapter(adp_City);

                Lestiner();
                setCanceledOnTouchOutside(false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A province without cities hands back no city. lst_C is replaced whenever the province
        // changes, so it matches the adapter currently shown.
        if (lst_C.size() != 0)
            Ondo.onback(lst_C.get(Spn_City.getSelectedItemPosition()));
        super.onBackPressed();
    }

    void Lestiner() {
        Spn_Ostan.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner parent, View view, int position, long id) {
                //make a connection with db
                SQLsource_City db = new SQLsource_City(c);
                //open a connection
                db.open();

                // map_ostan is keyed by id, so look up the id of the selected province name
                String name = lst_O.get(position);
                // The first entry whose name equals the selection wins. With duplicate names,
                // which id is found depends on HashMap iteration order.
                Integer ostanId = null;
                for (Map.Entry<Integer, String> entry : map_ostan.entrySet()) {
                    if (name != null && name.equals(entry.getValue())) {
                        ostanId = entry.getKey();
                        break;
                    }
                }

                //getting list City from db
                lst_C = db.GetCity("id_ostan = " + ostanId);
                db.close();
                // The requeried list replaces lst_C and gets a new adapter; for a province with id
                // 3 the filter text is "id_ostan = 3".
                adp_City = new ArrayAdapter<String>(c, R.layout.cell_spn, lst_C);
                adp_City.setDropDownViewResource(R.layout.cell_spn_dropdown);

                Spn_City.setAdapter(adp_City);
            }
        });
    }

    public interface OnBack {
        void onback(String City);
    }
}
