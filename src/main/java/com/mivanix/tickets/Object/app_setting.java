package com.mivanix.tickets.Object;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "app_setting" object of the settings JSON: colours (hex without '#') and texts.
 */
public class app_setting {

    public static final String Sticky_Price = "sticky_price";
    public static final String Str_Tools_Content = "str_tools_content";
    public static final String Str_About_Content = "str_about_content";
    public static final String Str_Imgsplash = "str_imgsplash";
    public static final String Str_Delay_Splash = "str_delay_splash";
    public static final String Clr_Main_Bg = "clr_main_bg";
    public static final String Clr_Act_Bg = "clr_act_bg";
    public static final String Clr_Act_Text = "clr_act_text";
    public static final String Clr_Tab_Bg = "clr_tab_bg";
    public static final String Clr_Tab_Text = "clr_tab_text";
    public static final String Clr_Pbtn_Bg = "clr_pbtn_bg";
    public static final String Clr_Pbtn_text = "clr_pbtn_text";
    public static final String Clr_Vip_Text = "clr_vip_text";
    public static final String Clr_Sold_Text = "clr_sold_text";
    public static final String Clr_Cell_BG = "clr_cell_bg";
    public static final String Str_Tell_fields = "str_tell_fields";

    // Built-in settings, used until the server's settings have been stored
    public static final String Default = "{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}";

    // Subtracted from the cell background to draw the cell's stroke
    public static int Color_Strock_Cell_BG = 0x111111;

    JSONObject json = new JSONObject();

    /**
     * Text that is not JSON or lacks "app_setting" leaves every key missing.
     */
    public app_setting(String result) {
        try {
            json = new JSONObject(result).getJSONObject("app_setting");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // A missing colour is white
    public String GetColor(String key) {
        return GetValue(key, "ffffff");
    }

    public String GetValue(String key, String def) {
        return json.isNull(key) ? def : json.optString(key, def);
    }

    // Groups the digits by thousands: "5000" gives "5,000"; text that is not a whole number comes back as is.
    public static String getFormatedAmount(String amount) {
        try {
            return String.format(Locale.US, "%,d", Long.parseLong(amount.trim()));
        } catch (NumberFormatException e) {
            return amount;
        }
    }
}
