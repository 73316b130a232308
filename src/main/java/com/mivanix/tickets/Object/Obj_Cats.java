/*
 * Holds one category (id, name, slug and parent id) and converts it to and from two forms: Android
 * ContentValues and a flat JSON string. Both forms use the same keys, with the id stored under
 * "id_cat", so ConvertCats(String) reads back what ConvertCats(Obj_Cats) writes.
 */
package com.mivanix.tickets.Object;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class Obj_Cats {
    public int Id;
    public String name;
    public String slug;
    public int parent;

    public Obj_Cats(int id, String name, String slug, int parent) {
        this.Id = id;
        this.name = name;
        this.slug = slug;
        this.parent = parent;
    }

    public Obj_Cats() {
    }

    public int Get_Id() {
        return this.Id;
    }

    public String Get_Name() {
        return this.name;
    }

    public String Get_Slug() {
        return this.slug;
    }

    public int Get_Parent() {
        return this.parent;
    }

    public static ContentValues Values(Obj_Cats obj) {
        ContentValues cv = new ContentValues();
        cv.put("id_cat", Integer.valueOf(obj.Get_Id()));
        cv.put("name", obj.Get_Name());
        cv.put("slug", obj.Get_Slug());
        cv.put("parent", Integer.valueOf(obj.Get_Parent()));
        return cv;
    }

    public static String ConvertCats(Obj_Cats obj) {
        JSONObject json = new JSONObject();
        try {
            json.put("id_cat", obj.Get_Id());
            json.put("name", obj.Get_Name());
            json.put("parent", obj.Get_Parent());
            json.put("slug", obj.Get_Slug());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static Obj_Cats ConvertCats(String Json) {
        // Fields are filled in key order id_cat, name, parent, slug. A missing key stops filling
        // at that point, so the returned object keeps the earlier values and defaults (0 or null)
        // for the rest, and is itself never null.
        Obj_Cats obj = new Obj_Cats();
        try {
            JSONObject json = new JSONObject(Json);
            obj.Id = json.getInt("id_cat");
            obj.name = json.getString("name");
            obj.parent = json.getInt("parent");
            obj.slug = json.getString("slug");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
