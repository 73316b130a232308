/*
 * Parses a JSON payload whose top-level object holds an array under "cp_ad_fields" into records of
 * sixteen string attributes each, and offers lookups on that array. Every static reader builds a
 * fresh JSONObject from the raw string, walks the array in order and calls the sixteen-argument
 * constructor; nothing is cached, so each call re-parses the whole string. Each reader catches and
 * prints its own parse errors, then returns whatever it had gathered: a possibly partial list, or
 * null for the single-record lookups. GetValue splits a comma-separated string, such as a
 * field_values entry, into its parts.
 */
package com.mivanix.tickets.Object;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cp_Ad_Fields {

    /**
     * Type names to compare against Get_Field_Type(); any comparison must use these exact strings,
     * including the space and the hyphen.
     */
    public static final String Fields_Type_TextView = "text box";
    public static final String Fields_Type_TextArea = "text area";
    public static final String Fields_Type_DropDown = "drop-down";
    public static final String Fields_Type_Radio = "radio";
    public static final String Fields_Type_CheckBox = "checkbox";

    /**
     * JSON key names used by every reader below; they are static but not final, so reassigning one
     * changes how all later parses look up that key.
     */
    public static String Cp_Ad_Fields = "cp_ad_fields";
    public static String Cp_Ad_Fields_Field_Id = "field_id";
    public static String Cp_Ad_Fields_Field_Name = "field_name";
    public static String Cp_Ad_Fields_Field_Label = "field_label";
    public static String Cp_Ad_Fields_Field_Desc = "field_desc";
    public static String Cp_Ad_Fields_Field_Type = "field_type";
    public static String Cp_Ad_Fields_Field_Values = "field_values";
    public static String Cp_Ad_Fields_Field_Tooltip = "field_tooltip";
    public static String Cp_Ad_Fields_Field_Search = "field_search";
    public static String Cp_Ad_Fields_Field_Perm = "field_perm";
    public static String Cp_Ad_Fields_Field_Core = "field_core";
    public static String Cp_Ad_Fields_Field_Req = "field_req";
    public static String Cp_Ad_Fields_Field_Owner = "field_owner";
    public static String Cp_Ad_Fields_Field_Created = "field_created";
    public static String Cp_Ad_Fields_Field_Modified = "field_modified";
    public static String Cp_Ad_Fields_Field_Min_Length = "field_min_length";
    public static String Cp_Ad_Fields_Field_Validation = "field_validation";

    /**
     * One string per JSON key, stored as read; entries that look numeric or flag-like, such as
     * field_req or field_min_length, stay as text for callers to convert.
     */
    String field_id;
    String field_name;
    String field_label;
    String field_desc;
    String field_type;
    String field_values;
    String field_tooltip;
    String field_search;
    String field_perm;
    String field_core;
    String field_req;
    String field_owner;
    String field_created;
    String field_modified;
    String field_min_length;
    String field_validation;

    /**
     * Stores the arguments as given with no checks; since all sixteen are Strings, callers must
     * keep this exact order, because a swap still compiles.
     */
    public Cp_Ad_Fields(String field_id, String field_name, String field_label, String field_desc, String field_type, String field_values, String field_tooltip, String field_search, String field_perm, String field_core, String field_req, String field_owner, String field_created, String field_modified, String field_min_length, String field_validation) {
        this.field_id = field_id;
        this.field_name = field_name;
        this.field_label = field_label;
        this.field_desc = field_desc;
        this.field_type = field_type;
        this.field_values = field_values;
        this.field_tooltip = field_tooltip;
        this.field_search = field_search;
        this.field_perm = field_perm;
        this.field_core = field_core;
        this.field_req = field_req;
        this.field_owner = field_owner;
        this.field_created = field_created;
        this.field_modified = field_modified;
        this.field_min_length = field_min_length;
        this.field_validation = field_validation;
    }

    public String Get_Field_Id() {
        return field_id;
    }

    public String Get_Field_Name() {
        return field_name;
    }

    public String Get_Field_Label() {
        return field_label;
    }

    public String Get_Field_Desc() {
        return field_desc;
    }

    public String Get_Field_Type() {
        return field_type;
    }

    public String Get_Field_Values() {
        return field_values;
    }

    public String Get_Field_Tooltip() {
        return field_tooltip;
    }

    public String Get_Field_Search() {
        return field_search;
    }

    public String Get_Field_Perm() {
        return field_perm;
    }

    public String Get_Field_Core() {
        return field_core;
    }

    public String Get_Field_Req() {
        return field_req;
    }

    public String Get_Field_Owner() {
        return field_owner;
    }

    public String Get_Field_Created() {
        return field_created;
    }

    public String Get_Field_Modified() {
        return field_modified;
    }

    public String Get_Field_Min_Length() {
        return field_min_length;
    }

    public String Get_Field_Validation() {
        return field_validation;
    }

    /**
     * Returns every record in array order. Each getString throws if its key is missing, and
     * because the catch sits outside the loop, one bad element ends parsing: earlier records are
     * kept, it and all later ones are dropped. A malformed string or a missing "cp_ad_fields" key
     * yields an empty list, never null.
     */
    public static List<Cp_Ad_Fields> Get_Cp_Ad_Fields(String result) {
        List<Cp_Ad_Fields> lst = new ArrayList<>();
        try {
            JSONObject Json = new JSONObject(result);
        JSONArray JArray=Json.getJSONArray(Cp_Ad_Fields);
        for (int i=0;i<JArray.length();i++) {
            // Json is reused to hold the current element; the outer object is no longer needed
            // once the array has been fetched.
            Json=JArray.getJSONObject(i);
            lst.add(new Cp_Ad_Fields(Json.getString(Cp_Ad_Fields_Field_Id), Json.getString(Cp_Ad_Fields_Field_Name), Json.getString(Cp_Ad_Fields_Field_Label), Json.getString(Cp_Ad_Fields_Field_Desc), Json.getString(Cp_Ad_Fields_Field_Type), Json.getString(Cp_Ad_Fields_Field_Values), Json.getString(Cp_Ad_Fields_Field_Tooltip), Json.getString(Cp_Ad_Fields_Field_Search), Json.getString(Cp_Ad_Fields_Field_Perm), Json.getString(Cp_Ad_Fields_Field_Core), Json.getString(Cp_Ad_Fields_Field_Req), Json.getString(Cp_Ad_Fields_Field_Owner), Json.getString(Cp_Ad_Fields_Field_Created), Json.getString(Cp_Ad_Fields_Field_Modified), Json.getString(Cp_Ad_Fields_Field_Min_Length), Json.getString(Cp_Ad_Fields_Field_Validation)));
        }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lst;
    }

    // Only fields whose name has a non-null entry in JsonMeta are returned.
    public static List<Cp_Ad_Fields> Get_Cp_Ad_Fields(String Ad_Fields, JSONObject JsonMeta) {
        // JsonMeta must be non-null; a NullPointerException from it would not be caught by the
        // JSONException handler.
        List<Cp_Ad_Fields> lst = new ArrayList<>();
        try {
            JSONObject Json = new JSONObject(Ad_Fields);
            JSONArray JArray = Json.getJSONArray(Cp_Ad_Fields);
            for (int i = 0; i < JArray.length(); i++) {
                Json = JArray.getJSONObject(i);
                // isNull is true both for an absent key and for an explicit JSON null, so a null
                // meta entry excludes the field just as a missing one does. Example: with JsonMeta
                // {"color":["red"],"size":null}, a field named size is skipped and color is kept.
                // A missing key stops parsing early, as in the one-argument overload.
                if (!JsonMeta.isNull(Json.getString(Cp_Ad_Fields_Field_Name))) {
                    lst.add(new Cp_Ad_Fields(Json.getString(Cp_Ad_Fields_Field_Id), Json.getString(Cp_Ad_Fields_Field_Name), Json.getString(Cp_Ad_Fields_Field_Label), Json.getString(Cp_Ad_Fields_Field_Desc), Json.getString(Cp_Ad_Fields_Field_Type), Json.getString(Cp_Ad_Fields_Field_Values), Json.getString(Cp_Ad_Fields_Field_Tooltip), Json.getString(Cp_Ad_Fields_Field_Search), Json.getString(Cp_Ad_Fields_Field_Perm), Json.getString(Cp_Ad_Fields_Field_Core), Json.getString(Cp_Ad_Fields_Field_Req), Json.getString(Cp_Ad_Fields_Field_Owner), Json.getString(Cp_Ad_Fields_Field_Created), Json.getString(Cp_Ad_Fields_Field_Modified), Json.getString(Cp_Ad_Fields_Field_Min_Length), Json.getString(Cp_Ad_Fields_Field_Validation)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lst;
    }

    // Returns the first value of the meta array stored under key, or "" if there is none.
    public static String Get_ValueMeta(JSONObject JsonMeta, String key) {
        // Starts from an empty array so that an absent or null key falls through the loop and
        // returns "".
        JSONArray Jarray=new JSONArray();
        try {
            if (!JsonMeta.isNull(key)) {
                // If the value is present but not an array, getJSONArray throws and the catch also
                // ends in "".
                Jarray=JsonMeta.getJSONArray(key);
            }
            // The loop body returns on its first pass, so only index 0 is read; for
            // {"price":["25","30"]} and key "price" the result is "25".
            for (int i=0;i<Jarray.length();i++) {
                return  Jarray.getString(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Finds the record whose trimmed field_id equals fields_id; fields_id itself is not trimmed,
     * so a padded argument never matches. The loop keeps going after a match, so with duplicate
     * ids the last one wins, and null is returned when nothing matches or parsing fails before any
     * match.
     */
    public static Cp_Ad_Fields Get_Fields(String result, String fields_id) {
        Cp_Ad_Fields obj = null;
        try {
            JSONObject Json = new JSONObject(result);
            JSONArray JArray = Json.getJSONArray(Cp_Ad_Fields);
            for (int i = 0; i < JArray.length(); i++) {
                Json = JArray.getJSONObject(i);
                // The match test reads field_id with getString, so an element lacking that key
                // throws and ends the search with whatever was found before it.
                if (Json.getString(Cp_Ad_Fields_Field_Id).trim().equals(fields_id)) {
                    // Here a missing or null key becomes "" instead of aborting, so a sparse
                    // matching element still yields a complete record.
                    String Field_Id = "";
                    String Field_Name="";
                    String Field_Label = "";
                    String Field_Desc = "";
                    String Field_Type = "";
                    String Field_Values = "";
                    String Field_Tooltip = "";
                    String Field_Search = "";
                    String Field_Perm = "";
                    String Field_Core = "";
                    String Field_Req = "";
                    String Field_Owner = "";
                    String Field_Created = "";
                    String Field_Modified = "";
                    String Field_Min_Length = "";
                    String Field_Validation = "";

                    if (!Json.isNull(Cp_Ad_Fields_Field_Id)) {
                        // Field_Id keeps the untrimmed text, not the trimmed value used for
                        // matching.
                        Field_Id = Json.getString(Cp_Ad_Fields_Field_Id);
                    }
                    if (!Json.isNull(Cp_Ad_Fields_Field_Name)) {
                        Field_Name = Json.getString(Cp_Ad_Fields_Field_Name);
                    }
                    if (!Json.isNull(Cp_Ad_Fields_Field_Label)) {
                        Field_Label = Json.getString(Cp_Ad_Fields_Field_Label);
                    }
                    if (!Json.isNull(Cp_Ad_Fields_Field_Desc)) {
                        Field_Desc = Json.getString(Cp_Ad_Fields_Field_Desc);
                    }
                    if (!Json.isNull(Cp_Ad_Fields_Field_Type)) {
                        Field_Type = Json.getString(Cp_Ad_Fields_Field_Type);
                    }
                    if (!Json.isNull(Cp_Ad_Fields_Field_Values)) {
                        Field_Values = Json.getString(Cp_Ad_Fields_Field_Values);
                    }
                    if (!Json.isNull(Cp_Ad_Fields_Field_Tooltip)) {
                        Field_Tooltip = Json.getString(Cp_Ad_Fields_Field_Tooltip);
                    }
                    if (!Json.isNull(Cp_Ad_Fields_Field_Search)) {
                        Field_Search = Json.getString(Cp_Ad_Fields_Field_Search);
                    }
                    if (!Json.isNull(Cp_Ad_Fields_Field_Perm)) {
                        Field_Perm = Json.getString(Cp_Ad_Fields_Field_Perm);
                    }
                    if (!Json.isNull(Cp_Ad_Fields_Field_Core)) {
                        Field_Core = Json.getString(Cp_Ad_Fields_Field_Core);
                    }
                    if (!Json.isNull(Cp_Ad_Fields_Field_Req)) {
                        Field_Req = Json.getString(Cp_Ad_Fields_Field_Req);
                    }
                    if (!Json.isNull(Cp_Ad_Fields_Field_Owner)) {
                        Field_Owner = Json.getString(Cp_Ad_Fields_Field_Owner);
                    }
                    if (!Json.isNull(Cp_Ad_Fields_Field_Created)) {
                        Field_Created = Json.getString(Cp_Ad_Fields_Field_Created);
                    }
                    if (!Json.isNull(Cp_Ad_Fields_Field_Modified)) {
                        Field_Modified = Json.getString(Cp_Ad_Fields_Field_Modified);
                    }
                    if (!Json.isNull(Cp_Ad_Fields_Field_Min_Length)) {
                        Field_Min_Length = Json.getString(Cp_Ad_Fields_Field_Min_Length);
                    }
                    if (!Json.isNull(Cp_Ad_Fields_Field_Validation)) {
                        Field_Validation = Json.getString(Cp_Ad_Fields_Field_Validation);
                    }

                    obj=new Cp_Ad_Fields(Field_Id,Field_Name,Field_Label,Field_Desc,Field_Type,Field_Values,Field_Tooltip,Field_Search,Field_Perm,Field_Core,Field_Req,Field_Owner,Field_Created,Field_Modified,Field_Min_Length,Field_Validation);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Same search as Get_Fields but on the trimmed field_name, with the last match winning. Values
     * are read with plain getString, so a matching element missing any of the sixteen keys throws,
     * and the method returns the previous match or null.
     */
    public static Cp_Ad_Fields Get_Fields2(String result, String fields_Name) {
        Cp_Ad_Fields obj = null;
        try {
            JSONObject Json = new JSONObject(result);
            JSONArray JArray = Json.getJSONArray(Cp_Ad_Fields);
            for (int i = 0; i < JArray.length(); i++) {
                Json = JArray.getJSONObject(i);
                if (Json.getString(Cp_Ad_Fields_Field_Name).trim().equals(fields_Name)) {
                    obj = new Cp_Ad_Fields(Json.getString(Cp_Ad_Fields_Field_Id), Json.getString(Cp_Ad_Fields_Field_Name), Json.getString(Cp_Ad_Fields_Field_Label), Json.getString(Cp_Ad_Fields_Field_Desc), Json.getString(Cp_Ad_Fields_Field_Type), Json.getString(Cp_Ad_Fields_Field_Values), Json.getString(Cp_Ad_Fields_Field_Tooltip), Json.getString(Cp_Ad_Fields_Field_Search), Json.getString(Cp_Ad_Fields_Field_Perm), Json.getString(Cp_Ad_Fields_Field_Core), Json.getString(Cp_Ad_Fields_Field_Req), Json.getString(Cp_Ad_Fields_Field_Owner), Json.getString(Cp_Ad_Fields_Field_Created), Json.getString(Cp_Ad_Fields_Field_Modified), Json.getString(Cp_Ad_Fields_Field_Min_Length), Json.getString(Cp_Ad_Fields_Field_Validation));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Splits on every comma without trimming the parts: "S, M,L" gives ["S", " M", "L"].
     * String.split drops trailing empty parts, so "a,b,," gives [a, b], while "" gives a single
     * empty string. Value must be non-null.
     */
    public static List<String> GetValue(String Value) {
        List<String> lst = new ArrayList<>();
        String[] ArrayStr = Value.split(",");
        for (int i = 0; i < ArrayStr.length; i++) {
            lst.add(ArrayStr[i]);
        }
        return lst;
    }
}
