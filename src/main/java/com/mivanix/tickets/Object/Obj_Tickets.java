/*
 * Holds one ticket's fields together with the raw JSON they were read from. The static
 * GetTickets(String) and GetTicket build tickets through Parse.GetTickets2. GetTickets(List) goes
 * the other way, turning each ticket's stored JSON back into a JSONArray, so a list survives being
 * saved and read again. GetImages and PostMeta read the images array and post_meta on demand.
 * BitmapToString and getDate_BeforeTime are standalone helpers for sending a picture and for
 * showing a ticket's age.
 */
package com.mivanix.tickets.Object;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.util.Base64;

import com.mivanix.tickets.Api.Parse;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ticket as the server sends it. The ticket's own JSON is kept (GetJsonData), so a ticket can
 * be passed between screens and stored as favourite and read back through Parse.GetTickets2.
 */
public class Obj_Tickets {

    /**
     * Values that GetPost_status is compared against.
     */
    public static final String Post_Status_Pending = "pending";
    public static final String Post_Status_Draft = "draft";
    public static final String Post_Status_Publish = "publish";

    int id;
    String post_title;
    String post_content;
    String post_date;
    JSONArray images;
    /**
     * Must be JSON object text; GetTickets(List) reparses it and throws JSONException otherwise.
     */
    String json;
    /**
     * PostMeta reads this object through Cp_Ad_Fields.Get_ValueMeta.
     */
    public JSONObject post_meta;
    int sticky;
    String cats;
    int payment;
    public int sold;
    String post_status;
    int cat_id;
    String guid;

    public Obj_Tickets(int id, String post_title, String post_content, String post_date, JSONArray images, String json, JSONObject post_meta, int sticky, String cats, int payment, int sold, String post_status, int cat_id, String guid) {
        this.id = id;
        this.post_title = post_title;
        this.post_content = post_content;
        this.post_date = post_date;
        this.images = images;
        this.json = json;
        this.post_meta = post_meta;
        this.sticky = sticky;
        this.cats = cats;
        this.payment = payment;
        this.sold = sold;
        this.post_status = post_status;
        this.cat_id = cat_id;
        this.guid = guid;
    }

    public int GetId() {
        return id;
    }

    public String Getpost_title() {
        return post_title;
    }

    public String Getpost_content() {
        return post_content;
    }

    public String Getpost_date() {
        return post_date;
    }

    public String GetCats() {
        return cats;
    }

    public int GetCatId() {
        return cat_id;
    }

    public int GetSold() {
        return sold;
    }

    public int GetSticky() {
        return sticky;
    }

    public String GetGuid() {
        return guid;
    }

    public String GetJsonData() {
        return json;
    }

    public String GetPost_status() {
        return post_status;
    }

    // new_images holds the picture addresses; a picture's id is its index
    public List<ObjPicTickets> GetImages() {
        List<ObjPicTickets> lst = new ArrayList<>();
        // A missing element gives "" through optString. Bitmaps stay null here because only
        // addresses are known. For ["a","b"] the result is ids 0 and 1.
        for (int i = 0; i < images.length(); i++) {
            lst.add(new ObjPicTickets(i, images.optString(i), null));
        }
        return lst;
    }

    public PostMeta GetPostMeta() {
        // PostMeta is an inner class, so each instance reads this ticket's current post_meta; a
        // new one per call costs nothing.
        return new PostMeta();
    }

    public class PostMeta {
        // First value of cp_price, "" when there is none
        public String GetPrice() {
            return Cp_Ad_Fields.Get_ValueMeta(post_meta, "cp_price");
        }
    }

    /**
     * A result that is not an array, or any element that is not an object, throws and drops the
     * whole list.
     */
    public static List<Obj_Tickets> GetTickets(String result) throws JSONException {
        List<Obj_Tickets> lst = new ArrayList<>();
        JSONArray jArr = new JSONArray(result);
        for (int i = 0; i < jArr.length(); i++) {
            lst.add(Parse.GetTickets2(jArr.getJSONObject(i).toString()));
        }
        return lst;
    }

    /**
     * Keeps the list order, so reading the array back with GetTickets(String) gives the tickets in
     * the same order.
     */
    public static JSONArray GetTickets(List<Obj_Tickets> lst) throws JSONException {
        JSONArray jArr = new JSONArray();
        for (Obj_Tickets obj : lst) {
            jArr.put(new JSONObject(obj.GetJsonData()));
        }
        return jArr;
    }

    public static Obj_Tickets GetTicket(JSONObject json) throws JSONException {
        return Parse.GetTickets2(json.toString());
    }

    // JPEG in Base64 on one line, as ad2app_img takes it
    public static String BitmapToString(Context context, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 of 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * How long ago date ("yyyy-MM-dd HH:mm:ss") was, in Persian, e.g. "3 ساعت پیش". A date that
     * does not parse comes back as given.
     */
    public static String getDate_BeforeTime(String date, Context context) {
        Date time;
        try {
            // Locale.US keeps the parsing independent of the device language. The parsed time uses
            // the device's default time zone.
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
        } catch (ParseException e) {
            return date;
        }
        // Integer division truncates. For a date 90 minutes old, minutes is 90 and days is 0, so
        // the hours branch gives 90 / 60 = 1. A date in the future gives a negative count and
        // lands in the first branch.
        long minutes = (System.currentTimeMillis() - time.getTime()) / DateUtils.MINUTE_IN_MILLIS;
        // 1440 minutes make a day.
        long days = minutes / (60 * 24);
        if (minutes < 1)
            return "لحظاتی پیش";
        if (minutes < 60)
            return minutes + " دقیقه پیش";
        if (days < 1)
            return minutes / 60 + " ساعت پیش";
        // A month is counted as 30 days and a year as 365. For 45 days the month branch gives 45 /
        // 30 = 1; for 400 days the year branch gives 400 / 365 = 1.
        if (days < 30)
            return days + " روز پیش";
        if (days < 365)
            return days / 30 + " ماه پیش";
        return days / 365 + " سال پیش";
    }
}
