package com.mivanix.tickets.Object;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The settings' "cp_options" object: strings, plus the price of posting in each category
 * ("cp_price_per_cat": {"<catId>": "price"}).
 */
public class Cp_Options {

    public static final String Cp_Options = "cp_options";
    public static final String Cp_Options_Price_Scheme = "cp_price_scheme";
    public static final String Price_Scheme_Category = "category";
    public static final String Curr_Symbol = "cp_curr_symbol";
    public static final String Charge_Ads = "cp_charge_ads";
    public static final String Price_Per_Cat = "cp_price_per_cat";

    JSONObject json = new JSONObject();

    // Text that is not JSON or lacks "cp_options" leaves every option missing.
    public Cp_Options(String result) {
        try {
            json = new JSONObject(result).getJSONObject(Cp_Options);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // "" when the option is missing
    public String GetValue(String key) {
        return json.isNull(key) ? "" : json.optString(key);
    }

    // "" when the category has no price
    public String Get_Price_Per_Cat(int catId) {
        JSONObject prices = json.optJSONObject(Price_Per_Cat);
        if (prices == null || prices.isNull(String.valueOf(catId)))
            return "";
        return prices.optString(String.valueOf(catId));
    }
}
