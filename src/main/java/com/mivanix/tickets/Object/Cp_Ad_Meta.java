package com.mivanix.tickets.Object;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One field of an ad form, as plain strings from the settings' "cp_ad_meta" array: which field
 * (field_id of Cp_Ad_Fields) sits in which form, at which position.
 */
public class Cp_Ad_Meta {

    public static String Cp_Ad_Meta = "cp_ad_meta";
    public static String Cp_Ad_Meta_Meta_Id = "meta_id";
    public static String Cp_Ad_Meta_Form_Id = "form_id";
    public static String Cp_Ad_Meta_Field_Id = "field_id";
    public static String Cp_Ad_Meta_Field_Pos = "field_pos";

    String meta_id;
    String form_id;
    String field_id;
    String field_pos;

    public Cp_Ad_Meta(String meta_id, String form_id, String field_id, String field_pos) {
        this.meta_id = meta_id;
        this.form_id = form_id;
        this.field_id = field_id;
        this.field_pos = field_pos;
    }

    public String Get_Field_Id() {
        return field_id;
    }

    /**
     * The rows of form formId, ordered by field_pos as a number. Settings without "cp_ad_meta"
     * give an empty list; a bad entry ends the scan with the rows found before it.
     */
    public static List<Cp_Ad_Meta> Get_Cp_Ad_Meta(String result, String formId) {
        List<Cp_Ad_Meta> lst = new ArrayList<>();
        try {
            JSONArray JArray = new JSONObject(result).getJSONArray(Cp_Ad_Meta);
            for (int i = 0; i < JArray.length(); i++) {
                JSONObject Json = JArray.getJSONObject(i);
                if (Json.getString(Cp_Ad_Meta_Form_Id).trim().equals(formId)) {
                    lst.add(new Cp_Ad_Meta(Json.getString(Cp_Ad_Meta_Meta_Id), Json.getString(Cp_Ad_Meta_Form_Id), Json.getString(Cp_Ad_Meta_Field_Id), Json.getString(Cp_Ad_Meta_Field_Pos)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Collections.sort(lst, new Comparator<Cp_Ad_Meta>() {
            @Override
            public int compare(Cp_Ad_Meta a, Cp_Ad_Meta b) {
                return Integer.valueOf(a.field_pos.trim()).compareTo(Integer.valueOf(b.field_pos.trim()));
            }
        });
        return lst;
    }
}
