package com.mivanix.tickets.Pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

/**
 * The app's key/value store (SharedPreferences) and its font.
 */
public class Pref {
    SharedPreferences sp;

    public Pref(Context context) {
        sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public String GetValue(String key, String def) {
        return sp.getString(key, def);
    }

    public void SetValue(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public static Typeface GetFontApp(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/" + GetNameFontApp(context));
    }

    // The font file's name in assets/font, also used by the HTML pages
    public static String GetNameFontApp(Context context) {
        return "DejaVuSans.ttf";
    }
}
