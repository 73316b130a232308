package com.mivanix.tickets.Object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad form, as plain strings from the settings' "cp_ad_forms" array. form_cats is a comma list
 * of the category ids that use the form.
 */
public class Cp_Ad_Forms {

    public static String Cp_Ad_Forms = "cp_ad_forms";
    public static String Cp_Ad_Forms_Id = "id";
    public static String Cp_Ad_Forms_Form_Name = "form_name";
    public static String Cp_Ad_Forms_Form_Label = "form_label";
    public static String Cp_Ad_Forms_Form_Cats = "form_cats";

    String id;
    String form_name;
    String form_label;
    String form_cats;

    public Cp_Ad_Forms(String id, String form_name, String form_label, String form_cats) {
        this.id = id;
        this.form_name = form_name;
        this.form_label = form_label;
        this.form_cats = form_cats;
    }

    public String Get_Id() {
        return id;
    }

    /**
     * The forms whose form_cats holds catId. Settings without "cp_ad_forms" give an empty list; a
     * bad entry ends the scan with the forms found before it.
     */
    public static List<Cp_Ad_Forms> Get_Cp_Ad_Forms(String result, String catId) {
        List<Cp_Ad_Forms> lst = new ArrayList<>();
        try {
            JSONArray JArray = new JSONObject(result).getJSONArray(Cp_Ad_Forms);
            for (int i = 0; i < JArray.length(); i++) {
                JSONObject Json = JArray.getJSONObject(i);
                for (String cat : Json.getString(Cp_Ad_Forms_Form_Cats).split(",")) {
                    if (cat.trim().equals(catId)) {
                        lst.add(new Cp_Ad_Forms(Json.getString(Cp_Ad_Forms_Id), Json.getString(Cp_Ad_Forms_Form_Name), Json.getString(Cp_Ad_Forms_Form_Label), Json.getString(Cp_Ad_Forms_Form_Cats)));
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lst;
    }
}
