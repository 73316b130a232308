/*
 * Builds the request URLs and POST bodies for the ticket server. Every URL starts from
 * Parse.stringTransform(Aplication.bl), followed by "?" and an action name. Data then travels in
 * one of two ways: as JSON appended after "&in=" in the URL, or as a single NameValuePair named
 * "in" whose value is a JSON string. The static String fields hold the action names and the JSON
 * keys that both kinds of method use. A few methods instead use literal names, and the field
 * values can be changed at runtime because none of them is final.
 */
package com.mivanix.tickets.Api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.mivanix.tickets.Act.Aplication;
import com.mivanix.tickets.Object.ObjPicTickets;
import com.mivanix.tickets.Object.Obj_Tickets;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkMaker {
    //payment
    public static String GET_Payment = "ad2app_payment";
    /**
     * Keys of the JSON that ValuePair_GetPayment builds and then URL-encodes.
     */
    public static String GET_Payment_Order_Id = "order_id";
    public static String GET_Payment_Gateway = "gateway";
    public static String GET_Payment_Username = "username";
    public static String GET_Payment_Password = "password";
    //Forget Password
    public static String GET_ForgetPass = "ad2app_forget";
    public static String GET_ForgetPass_Username = "user_name";
    //Login
    public static String Login = "ad2app_login";
    /**
     * Besides naming the login JSON keys, these two are used to read the username and password
     * back out of the jsoninfo object given to the payment methods.
     */
    public static String Login_Username = "username";
    public static String Login_Password = "pass";
    //Register
    public static String Register = "ad2app_register";
    public static String Register_Username = "username";
    public static String Register_Email = "email";
    public static String Register_Password = "pass";
    //Get Tickets
    public static String GET_Ads = "ad2app_GET_ads";
    /**
     * Category, city and search are nested inside the "filter" object, while page, count and
     * filter sit at the top level of the request JSON.
     */
    public static String GET_Ads_Category = "category";
    public static String GET_Ads_City = "city";
    public static String GET_Ads_Search = "search";
    public static String GET_Ads_Page = "page";
    public static String GET_Ads_Count = "count";
    public static String GET_Ads_Filter = "filter";
    //Get My Tickets
    public static String GET_My_Ads = "ad2app_my_ads";
    public static String GET_My_Ads_Id = "id";
    /**
     * Sent together with the customer id only by Link_GetMYTickets_One, to ask for a single
     * ticket.
     */
    public static String GET_My_Ads_TId = "p_id";
    //Get Category Tickets
    public static String GET_Cats = "ad2app_GET_ads_cat";
    //Get Setting
    public static String GET_Setting = "ad2app_setting";

    //Post Tickets
    public static String Post_Tickets = "ad2app_send_ads";
    /**
     * Top-level keys of the post-ticket JSON; the meta keys below go into a separate object stored
     * under "meta".
     */
    public static String Post_Tickets_User = "user";
    public static String Post_Tickets_Title = "title";
    public static String Post_Tickets_Desc = "desc";
    public static String Post_Tickets_Cats = "cats";
    public static String Post_Tickets_Sticky = "sticky";
    public static String Post_Tickets_Meta = "meta";
    /**
     * The three order keys are sent as strings supplied by the caller, alongside the integer
     * sticky value.
     */
    public static String Post_Tickets_Order_Category = "category";
    public static String Post_Tickets_Order_Featured = "featured";
    public static String Post_Tickets_Order_Single = "single";
    //Post Tickets META
    public static String Post_Tickets_Meta_Post_Title = "post_title";
    public static String Post_Tickets_Meta_Cp_Price = "cp_price";
    public static String Post_Tickets_Meta_Cp_State = "cp_state";
    public static String Post_Tickets_Meta_Cp_City = "cp_city";
    public static String Post_Tickets_Meta_Cp_Street = "cp_street";
    public static String Post_Tickets_Meta_Post_Content = "post_content";
    //Put Tickets
    public static String Put_Tickets = "ad2app_edit_ads";
    /**
     * The edit JSON has no sticky or order keys, so editing sends only id, title, desc, cats and
     * meta.
     */
    public static String Put_Tickets_Id = "id";
    public static String Put_Tickets_Title = "title";
    public static String Put_Tickets_Desc = "desc";
    public static String Put_Tickets_Cats = "cats";
    public static String Put_Tickets_Meta = "meta";
    //Put Tickets META
    public static String Put_Tickets_Meta_Post_Title = "post_title";
    public static String Put_Tickets_Meta_Cp_Price = "cp_price";
    public static String Put_Tickets_Meta_Cp_State = "cp_state";
    public static String Put_Tickets_Meta_Cp_City = "cp_city";
    public static String Put_Tickets_Meta_Cp_Street = "cp_street";
    public static String Put_Tickets_Meta_Post_Content = "post_content";

    //Del Tickets
    public static String Del_Tickets = "ad2app_delete_ads";
    public static String Del_Tickets_Id = "id";
    //Post Send Pic Tickets
    public static String Post_SendPicTickets = "ad2app_img";
    /**
     * Keys of the JSON built for each picture upload: the owning post id, the encoded image and
     * the image id.
     */
    public static String Post_SendPicTickets_Post = "post";
    public static String Post_SendPicTickets_Image = "image";
    public static String Post_SendPicTickets_Img_Id = "img_id";

    //Put Tickets SOLD
    public static String Put_Tickets_Sold = "ad2app_SET_sold";
    public static String Put_Tickets_Sold_ID = "id";

    //make link for send pic tickets
    public static String Link_PostSendPicTickets() {
        // The same pattern as every parameterless link: the base prefix, then "/?" and the action
        // name. The data itself goes in the POST body built by the matching ValuePair method.
        return Parse.stringTransform(Aplication.bl) + "/?" + Post_SendPicTickets;
    }

    //set tickets sold
    public static String Link_Put_Tickets_Sold(int id_ticket) {
        JSONObject json = new JSONObject();
        try {
            json.put(Put_Tickets_Sold_ID, id_ticket);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is appended exactly as JSONObject.toString produces it. For example, id 5 gives
        // base + "/?ad2app_SET_sold&in={\"id\":5}", with the number unquoted because it is put as
        // an int.
        return Parse.stringTransform(Aplication.bl) + "/?" + Put_Tickets_Sold + "&in=" + json.toString();
    }

    //make GET_Tickets link
    public static String Link_GetTickets() {
        return Parse.stringTransform(Aplication.bl) + "/?" + GET_Ads;
    }

    //make My_GET_Tickets link
    public static String Link_GetMYTickets(String customer_id) {
        JSONObject json = new JSONObject();
        try {
            // The customer id is a String here, so the JSON value is quoted: "12" yields
            // {"id":"12"}, unlike the unquoted int in the sold link.
            json.put(GET_My_Ads_Id, customer_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Place", "My_Ads<>" + Parse.stringTransform(Aplication.bl) + "/?" + GET_My_Ads + "&in=" + json.toString());
        return Parse.stringTransform(Aplication.bl) + "/?" + GET_My_Ads + "&in=" + json.toString();
    }

    //make My_GET_Tickets_One link
    public static String Link_GetMYTickets_One(String customer_id, String tid) {
        JSONObject json = new JSONObject();
        try {
            json.put(GET_My_Ads_Id, customer_id);
            // Adds a "p_id" key next to "id" in the same JSON object, giving for example
            // {"id":"12","p_id":"40"}.
            json.put(GET_My_Ads_TId, tid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("Place", "Url<>" + Parse.stringTransform(Aplication.bl) + "/?" + GET_My_Ads + "&in=" + json.toString());
        return Parse.stringTransform(Aplication.bl) + "/?" + GET_My_Ads + "&in=" + json.toString();
    }


    //make Del_Tickets link
    public static String Link_GetDelTickets(String id) {
        JSONObject json = new JSONObject();
        try {
            json.put(Del_Tickets_Id, id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The id is a String, so it appears quoted in the in= JSON.
        return Parse.stringTransform(Aplication.bl) + "/?" + Del_Tickets + "&in=" + json.toString();
    }

    //make Link FORGET PASSWARD
    public static String getForgetPassLink(String UserName) {
        // The JSON is assembled by hand rather than with JSONObject. JSONObject.quote escapes the
        // username and wraps it in quotes, so ali becomes &in={"user_name":"ali"}.
        return Parse.stringTransform(Aplication.bl) + "?" + GET_ForgetPass + "&in={\"" + GET_ForgetPass_Username + "\":" + JSONObject.quote(UserName) + "}";
    }

    //make Link Login
    public static String Link_GetLogin() {
        return Parse.stringTransform(Aplication.bl) + "/?" + Login;
    }

    //make Link Register
    public static String Link_PostRegister() {
        return Parse.stringTransform(Aplication.bl) + "/?" + Register;
    }

    //make Link Cats
    public static String Link_GetCats() {
        return Parse.stringTransform(Aplication.bl) + "/?" + GET_Cats;
    }

    //make Link Setting
    public static String Link_GetSetting() {
        return Parse.stringTransform(Aplication.bl) + "/?" + GET_Setting;
    }

    //make Link Post Tickets
    public static String Link_PostTickets() {
        return Parse.stringTransform(Aplication.bl) + "/?" + Post_Tickets;
    }

    //make Link Post Tickets2
    public static String Link_PostTickets2() {
        // A variant of the post endpoint whose action name is a literal, not one of the constants
        // above.
        return Parse.stringTransform(Aplication.bl) + "/?ad2app_send_ads_cf";
    }

    //make Link Put Tickets
    public static String Link_PutTickets() {
        return Parse.stringTransform(Aplication.bl) + "/?" + Put_Tickets;
    }

    //make Link Put Tickets2
    public static String Link_PutTickets2() {
        // A variant of the edit endpoint, also with a literal action name.
        return Parse.stringTransform(Aplication.bl) + "/?ad2app_edit_ads_cf";
    }

    //make Link Payment
    public static String Link_GetPayment() {
        return Parse.stringTransform(Aplication.bl) + "/?" + GET_Payment;
    }

    //make Link on-top payment of a ticket, with the login info when given
    public static String Link_GetPayment_Ladder(int id, JSONObject jsoninfo) {
        // The username and password default to "". Each getString throws if its key is missing,
        // and the catch then skips the rest. So if only "username" is present, User is filled
        // while Pass stays "".
        JSONObject obj = new JSONObject();
        String User = "";
        String Pass = "";
        if (jsoninfo != null) {
            try {
                User = jsoninfo.getString(Login_Username);
                Pass = jsoninfo.getString(Login_Password);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // Here the keys are literals rather than the GET_Payment_* constants, and the password
            // key is "pass" as in the login JSON.
            obj.put("id", id);
            obj.put("username", User);
            obj.put("pass", Pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON, with id, username and pass, is appended after "&in=" without URL-encoding.
        return Parse.stringTransform(Aplication.bl) + "/?ad2app_on_top_payment&in=" + obj.toString();
    }

    //make url-encoded payment value, with the login info when given
    public static String ValuePair_GetPayment(String order_id, String gateway, JSONObject jsoninfo) {
        JSONObject obj = new JSONObject();
        String User = "";
        String Pass = "";
        if (jsoninfo != null) {
            try {
                User = jsoninfo.getString(Login_Username);
                Pass = jsoninfo.getString(Login_Password);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            obj.put(GET_Payment_Order_Id, order_id);
            obj.put(GET_Payment_Gateway, gateway);
            obj.put(GET_Payment_Username, User);
            obj.put(GET_Payment_Password, Pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s;
        try {
            // Unlike the links above, this value is URL-encoded as a whole, so for example {
            // becomes %7B and " becomes %22. UTF-8 is always supported by Java, so the
            // empty-string fallback is not reached in practice.
            s = URLEncoder.encode(obj.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    /**
     * ****************************************MAKE VALUE PAIR(IN)*********************************************
     */
    //make value POST PASSWARD
    public static ArrayList<NameValuePair> ValuePair_ForgetPass(String username) {

        JSONObject json = new JSONObject();
        try {
            json.put(GET_ForgetPass_Username, username);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

        // Every ValuePair method returns a one-element list holding the JSON under the name "in",
        // the same name the links use for their query parameter.
        nameValuePairs.add(new BasicNameValuePair("in", json.toString()));

        return nameValuePairs;
    }

    //make value Login
    public static ArrayList<NameValuePair> ValuePair_GetLogin(String username, String password) {

        JSONObject json = new JSONObject();
        try {
            json.put(Login_Username, username);
            json.put(Login_Password, password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

        nameValuePairs.add(new BasicNameValuePair("in", json.toString()));

        return nameValuePairs;
    }

    //make value Register
    public static ArrayList<NameValuePair> ValuePair_PostRegister(String username, String email, String password) {

        JSONObject json = new JSONObject();
        try {
            json.put(Register_Username, username);
            json.put(Register_Email, email);
            json.put(Register_Password, password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

        nameValuePairs.add(new BasicNameValuePair("in", json.toString()));

        return nameValuePairs;
    }

    //make value Get Tickets
    public static ArrayList<NameValuePair> ValuePair_GetTickets_Category(int page, int count, String category, String city) {

        JSONObject json = new JSONObject();
        try {

            JSONObject JFilter = new JSONObject();
            JFilter.put(GET_Ads_Category, category);
            // An exact match against this fixed Persian label sends an empty city, so the server
            // does not filter by city. A null city throws a NullPointerException, which escapes
            // because only JSONException is caught.
            if (city.equals("همه استان ها"))
                JFilter.put(GET_Ads_City, "");
            else
                JFilter.put(GET_Ads_City, city);

            JFilter.put(GET_Ads_Search, "");

            // Page and count go in as JSON numbers, for example page 2 and count 10 give
            // "page":2,"count":10.
            json.put(GET_Ads_Page, page);
            json.put(GET_Ads_Count, count);
            json.put(GET_Ads_Filter, JFilter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

        nameValuePairs.add(new BasicNameValuePair("in", json.toString()));

        return nameValuePairs;
    }

    //make value Get Tickets Search
    public static ArrayList<NameValuePair> ValuePair_GetTickets_Search(int page, int count, String search) {

        JSONObject json = new JSONObject();
        try {

            JSONObject JFilter = new JSONObject();
            // A search request always clears category and city, so only the search text filters
            // the results.
            JFilter.put(GET_Ads_Category, "");
            JFilter.put(GET_Ads_City, "");
            JFilter.put(GET_Ads_Search, search);

            json.put(GET_Ads_Page, page);
            json.put(GET_Ads_Count, count);
            json.put(GET_Ads_Filter, JFilter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

        nameValuePairs.add(new BasicNameValuePair("in", json.toString()));

        return nameValuePairs;
    }

    //make value Get Tickets City
    public static ArrayList<NameValuePair> ValuePair_GetTickets_City(int page, int count, String city) {

        JSONObject json = new JSONObject();
        try {

            JSONObject JFilter = new JSONObject();
            JFilter.put(GET_Ads_Category, "");
            // The same fixed-label check as in the category request, with category and search left
            // empty.
            if (city.equals("همه استان ها"))
                JFilter.put(GET_Ads_City, "");
            else
                JFilter.put(GET_Ads_City, city);
            JFilter.put(GET_Ads_Search, "");

            json.put(GET_Ads_Page, page);
            json.put(GET_Ads_Count, count);
            json.put(GET_Ads_Filter, JFilter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

        nameValuePairs.add(new BasicNameValuePair("in", json.toString()));

        return nameValuePairs;
    }

    //make value Post Tickets
    public static ArrayList<NameValuePair> ValuePair_PostTickets(String user, String title, String price, String city, String state, String street, String tags, String images, String desc, String phone, String email, String cats, int stk, String category, String featured, String single) {

        // The meta object repeats the title and description and adds the price, state, city and
        // street under the cp_ keys.
        JSONObject Meta = new JSONObject();
        try {
            Meta.put(Post_Tickets_Meta_Post_Title, title);
            Meta.put(Post_Tickets_Meta_Cp_Price, price);
            Meta.put(Post_Tickets_Meta_Cp_State, state);
            Meta.put(Post_Tickets_Meta_Cp_City, city);
            Meta.put(Post_Tickets_Meta_Cp_Street, street);
            Meta.put(Post_Tickets_Meta_Post_Content, desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // obj is created inside the try block, and a broad Exception catch lets the method go on
        // to toString whatever was put before any failure.
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put(Post_Tickets_User, user);
            obj.put(Post_Tickets_Title, title);
            obj.put(Post_Tickets_Desc, desc);
            obj.put(Post_Tickets_Cats, cats);
            obj.put(Post_Tickets_Meta, Meta);
            // Sticky is sent as an int, while the three order values that follow are strings.
            obj.put(Post_Tickets_Sticky, stk);
            obj.put(Post_Tickets_Order_Category, category);
            obj.put(Post_Tickets_Order_Featured, featured);
            obj.put(Post_Tickets_Order_Single, single);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("Place", "ValuePair_PostTickets<>" + obj.toString());
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("in", obj.toString()));
        return nameValuePairs;
    }

    //make value Post Tickets2
    public static ArrayList<NameValuePair> ValuePair_PostTickets2(String user, String cats, String title, String des, JSONObject Meta, int stk, String category, String featured, String single) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put(Post_Tickets_User, user);
            obj.put(Post_Tickets_Title, title);
            obj.put(Post_Tickets_Desc, des);
            obj.put(Post_Tickets_Cats, cats);
            // The caller builds and passes the meta object, so its keys are not limited to the
            // fixed set used by ValuePair_PostTickets.
            obj.put(Post_Tickets_Meta, Meta);
            obj.put(Post_Tickets_Sticky, stk);
            obj.put(Post_Tickets_Order_Category, category);
            obj.put(Post_Tickets_Order_Featured, featured);
            obj.put(Post_Tickets_Order_Single, single);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("Place", "ValuePair_PostTickets2<>" + obj.toString());
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("in", obj.toString()));
        return nameValuePairs;
    }

    //make value Put Tickets
    public static ArrayList<NameValuePair> ValuePair_PutTickets(String id, String title, String price, String city, String state, String street, String tags, String images, String desc, String phone, String email, String cats) {

        JSONObject Meta = new JSONObject();
        try {
            Meta.put(Put_Tickets_Meta_Post_Title, title);
            Meta.put(Put_Tickets_Meta_Cp_Price, price);
            Meta.put(Put_Tickets_Meta_Cp_State, state);
            Meta.put(Put_Tickets_Meta_Cp_City, city);
            Meta.put(Put_Tickets_Meta_Cp_Street, street);
            Meta.put(Put_Tickets_Meta_Post_Content, desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put(Put_Tickets_Id,id );
            obj.put(Put_Tickets_Title,title );
            obj.put(Put_Tickets_Desc, desc);
            obj.put(Put_Tickets_Cats, cats);
            // Uses the Post_Tickets_Meta constant; its value "meta" is the same as
            // Put_Tickets_Meta.
            obj.put(Post_Tickets_Meta, Meta);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("in", obj.toString()));
        return nameValuePairs;
    }

    //make value Put Tickets2
    public static ArrayList<NameValuePair> ValuePair_PutTickets2(String id, String title, String des, JSONObject Meta) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put(Put_Tickets_Id, id);
            obj.put(Put_Tickets_Title, title);
            obj.put(Put_Tickets_Desc, des);
            // The caller supplies the meta object, and this JSON carries only the id, title,
            // description and meta.
            obj.put(Post_Tickets_Meta, Meta);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("in", obj.toString()));
        return nameValuePairs;
    }

    //make Post Send Pic Tickets
    public static ArrayList<NameValuePair> ValuePair_PostSendPicTickes(Context con, String post_id, ObjPicTickets pic) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put(Post_SendPicTickets_Post, post_id);
            // The whole picture is turned into a string by Obj_Tickets.BitmapToString and embedded
            // in the JSON, so the image travels inside the single "in" value.
            obj.put(Post_SendPicTickets_Image, Obj_Tickets.BitmapToString(con, pic.GetPic()));
            obj.put(Post_SendPicTickets_Img_Id, pic.GetId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("in", obj.toString()));
        return nameValuePairs;
    }

    /**
     * **********************************URL ENCODE******************************************
     */
    // استفاده از ینکد برای ارسال پارامتر
    public static String encodeString(String URL) {
        // Uri.encode percent-encodes every character except letters, digits and these listed ones.
        // A space becomes %20, while '/', '?', '&' and '=' stay, so the URL keeps its structure.
        // '%' is also allowed, so existing escapes such as %20 are not encoded a second time.
        String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
        return Uri.encode(URL, ALLOWED_URI_CHARS);
    }
}
