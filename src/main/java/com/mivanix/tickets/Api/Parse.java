/*
 * Turns JSON text from the ticket service into app objects: lists of tickets, single tickets,
 * categories and a customer record. Each parser reads fields by the key constants declared here. A
 * few nullable ticket fields fall back to defaults, and every other field is required. The list
 * parser swallows JSON errors and returns what it built so far, while the single-ticket, category
 * and customer parsers let a malformed top-level document throw to the caller. stringTransform is
 * a separate helper that XORs every character with a fixed value.
 */
package com.mivanix.tickets.Api;

import com.mivanix.tickets.Object.Obj_Cats;
import com.mivanix.tickets.Object.Obj_Customer;
import com.mivanix.tickets.Object.Obj_Tickets;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parse {

    /**
     * Keys of the customer object read by GetCustomer.
     */
    public static final String Login_ID = "id";
    public static final String Login_Email = "email";
    public static final String Login_UserName = "username";

    public static final String InfoLogin_Email = "email";
    public static final String InfoLogin_Pasword = "pass";


    /**
     * Ticket keys: cat_id, cats and sold may be null or absent, and new_images may be missing or
     * not an array, but every other key must be present with a convertible value.
     */
    public static final String Tickets_ID = "ID";
    public static final String Tickets_Title = "post_title";
    public static final String Tickets_Content = "post_content";
    public static final String Tickets_Date = "post_date";
    public static final String Tickets_Guid = "guid";
    public static final String Tickets_PostMeta = "post_meta";
    public static final String Tickets_Cat_Id = "cat_id";
    public static final String Tickets_Cats = "cats";
    public static final String Tickets_Payment = "payment";
    public static final String Tickets_Sold = "sold";
    public static final String Tickets_Post_Status = "post_status";
    public static final String Tickets_Images = "new_images";
    public static final String Tickets_Sticky = "sticky";

    public static final String Cats_Name = "name";
    public static final String Cats_ID = "term_id";
    public static final String Cats_Slug = "slug";
    public static final String Cats_Parent = "parent";


    /**
     * Parses a JSON array of ticket objects. Any JSONException ends the loop and returns the
     * tickets added before it, whether it comes from invalid text or from one item lacking a
     * required key; for invalid text the list is empty.
     */
    public static List<Obj_Tickets> GetTickets(String result) {
        List<Obj_Tickets> lst = new ArrayList<Obj_Tickets>();
        try {
            JSONArray jArr = new JSONArray(result);
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject obj = jArr.getJSONObject(i);
                // Starts as an empty array so that a missing or non-array new_images still yields
                // a ticket with no images.
                JSONArray img = new JSONArray("[]");
                try {
                    img = obj.getJSONArray(Tickets_Images);
                } catch (Exception ee) {
                }
                int cat_id = 0;
                // isNull is true both for a JSON null and for an absent key, so either case keeps
                // the default 0.
                if (!obj.isNull(Tickets_Cat_Id)) {
                    cat_id = obj.getInt(Tickets_Cat_Id);
                }
                String cats = "";
                if (!obj.isNull(Tickets_Cats)) {
                    cats = obj.getString(Tickets_Cats);
                }
                int sold = 0;
                if (!obj.isNull(Tickets_Sold)) {
                    sold = obj.getInt(Tickets_Sold);
                }
                // The ticket also keeps its whole source object, re-serialised by obj.toString(),
                // so key order and spacing may differ from the input text.
                lst.add(new Obj_Tickets(obj.getInt(Tickets_ID),
                        obj.getString(Tickets_Title),
                        obj.getString(Tickets_Content),
                        obj.getString(Tickets_Date),
                        img,
                        obj.toString(),
                        obj.getJSONObject(Tickets_PostMeta),
                        obj.getInt(Tickets_Sticky),
                        cats,
                        obj.getInt(Tickets_Payment),
                        sold,
                        obj.getString(Tickets_Post_Status),
                        cat_id,
                        obj.getString(Tickets_Guid)));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lst;
    }

    /**
     * Parses one ticket object. Unlike GetTickets, cats is required here, the stored raw JSON is
     * the input string unchanged, and any JSON error reaches the caller.
     */
    public static Obj_Tickets GetTickets2(String result) throws JSONException {
        JSONObject obj = new JSONObject(result);
        JSONArray img = new JSONArray("[]");
        try {
            img = obj.getJSONArray(Tickets_Images);
        } catch (Exception ee) {
        }
        int cat_id = 0;
        if (!obj.isNull(Tickets_Cat_Id)) {
            cat_id = obj.getInt(Tickets_Cat_Id);
        }
        int sold = 0;
        if (!obj.isNull(Tickets_Sold)) {
            sold = obj.getInt(Tickets_Sold);
        }
        return new Obj_Tickets(obj.getInt(Tickets_ID),
                obj.getString(Tickets_Title),
                obj.getString(Tickets_Content),
                obj.getString(Tickets_Date),
                img,
                result,
                obj.getJSONObject(Tickets_PostMeta),
                obj.getInt(Tickets_Sticky),
                obj.getString(Tickets_Cats),
                obj.getInt(Tickets_Payment),
                sold,
                obj.getString(Tickets_Post_Status),
                cat_id,
                obj.getString(Tickets_Guid)
        );
    }

    /**
     * Parses a category array. Invalid text or an element that is not an object throws. An element
     * missing term_id, name, slug or parent, or holding a non-numeric id, is skipped and the rest
     * are kept.
     */
    public static List<Obj_Cats> GetCats(String result) throws JSONException {
        List<Obj_Cats> lst = new ArrayList<Obj_Cats>();
        JSONArray jArr = new JSONArray(result);
        for (int i = 0; i < jArr.length(); i++) {
            JSONObject obj = jArr.getJSONObject(i);

            try {
                lst.add(new Obj_Cats(
                        obj.getInt(Cats_ID),
                        obj.getString(Cats_Name),
                        obj.getString(Cats_Slug),
                        obj.getInt(Cats_Parent)));
            } catch (Exception ee) {
            }
        }

        return lst;
    }

    /**
     * Builds a customer from id, username and email; a missing key throws JSONException.
     */
    public static Obj_Customer GetCustomer(String result) throws JSONException {
        Obj_Customer obj = new Obj_Customer();
        JSONObject json = new JSONObject(result);
        obj.id = json.getInt(Parse.Login_ID);
        obj.User=json.getString(Parse.Login_UserName);
        obj.Email=json.getString(Parse.Login_Email);
        return obj;
    }
    /**
     * Returns a string of the same length with each character XORed with 20, so a character with
     * code 65 becomes 85, and applying the method twice gives back the input. toCharArray returns
     * a fresh array, so temp, which is the same array as array, is changed in place without
     * touching msg.
     */
    public static String stringTransform(String msg)
    {
        char[] array = msg.toCharArray();
        char[] temp = array;
        for(int i = 0; i < temp.length; i++)
        {
            int c=(int) temp[i];

            c = c ^ 20;
            temp[i] = (char)c;
        }
        String newstring = String.valueOf(temp);
        return newstring;
    }

}
