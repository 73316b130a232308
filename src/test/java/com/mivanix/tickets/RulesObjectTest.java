/*
 * Exercises the parsing and fallback rules of the model classes directly, without a server round
 * trip. Parse.GetTickets and GetTickets2 turn JSON into Obj_Tickets, and Obj_Tickets converts a
 * list to JSON and back for favourites. Cp_Ad_Fields and app_setting answer lookups into ticket
 * meta and app settings, falling back to empty strings or fixed colours. Two tests open real
 * screens to see those fallbacks on Act_ShowTickets and on a favourites cell. RelativeDateRanges
 * checks getDate_BeforeTime against times derived from the current clock.
 */
package com.mivanix.tickets;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivanix.tickets.Act.Act_FavTicket;
import com.mivanix.tickets.Act.Act_ShowTickets;
import com.mivanix.tickets.Api.Parse;
import com.mivanix.tickets.Object.Cp_Ad_Fields;
import com.mivanix.tickets.Object.Obj_Tickets;
import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.standin.StandIn;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class RulesObjectTest extends Run {
    /**
     * Bare is a ticket object left without its closing brace, so each test can append fields and
     * then "}". It has no cats, no new_images, no category id and no sold flag, and its cp_price
     * is an empty array.
     */
    static final String Bare = "{\"ID\":30,\"post_title\":\"میز تحریر\",\"post_content\":\"چوبی\",\"post_date\":\"دیروز\",\"guid\":\"http://h/?p=30\","
            + "\"post_meta\":{\"cp_phone\":[\"0912\"],\"cp_price\":[]},\"sticky\":0,\"payment\":0,\"post_status\":\"publish\"";

    @Test
    public void TicketParsingDefaultsAndCutOffs() throws Exception {
        // The list holds a Bare ticket, an entry without an ID, then another Bare ticket. Only the
        // first survives, so the entry without an ID ends parsing and the valid third one is not
        // read either.
        List<Obj_Tickets> list = Parse.GetTickets("[" + Bare + "}, {\"post_title\":\"no id\"}, " + Bare + "}]");
        assertEquals(1, list.size());
        Obj_Tickets ticket = list.get(0);
        // Fields the JSON lacks default to 0, an empty string or an empty image list, and the
        // empty cp_price array gives "".
        assertEquals(0, ticket.GetCatId());
        assertEquals("", ticket.GetCats());
        assertEquals(0, ticket.GetSold());
        assertEquals(0, ticket.GetImages().size());
        assertEquals("", ticket.GetPostMeta().GetPrice());
        // Text that is not JSON yields an empty list rather than an exception.
        assertEquals(0, Parse.GetTickets("not json").size());
        try {
            // Unlike the list parser, GetTickets2 throws a JSONException when "cats" is missing.
            Parse.GetTickets2(Bare + "}");
            fail("a single ticket needs its category name");
        } catch (JSONException expected) {
        }
        String one = Bare + ",\"cats\":\"میز\",\"new_images\":[\"http://h/img/a.png\"]}";
        // GetJsonData must return the parsed text unchanged, so it can be passed on to another
        // screen as is.
        assertEquals(one, Parse.GetTickets2(one).GetJsonData());

        // favourites are stored with GetTickets(List) and read back with GetTickets(String)
        Obj_Tickets back = Obj_Tickets.GetTickets(Obj_Tickets.GetTickets(Collections.singletonList(Parse.GetTickets2(one))).toString()).get(0);
        // The round trip must keep the id, the image URL and the meta values.
        assertEquals(30, back.GetId());
        assertEquals("http://h/img/a.png", back.GetImages().get(0).GetUrl());
        assertEquals("0912", Cp_Ad_Fields.Get_ValueMeta(back.post_meta, "cp_phone"));
        try {
            // An empty stored string is not a JSON array, so reading it throws; callers must
            // handle that case themselves.
            Obj_Tickets.GetTickets("");
            fail("nothing stored is no list");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void SettingsLookupsFallBack() throws Exception {
        // The keys cover a non-empty array, an empty array, a plain string, a JSON null, plus a
        // missing key and an empty key.
        JSONObject meta = new JSONObject("{\"a\":[\"x\",\"y\"],\"b\":[],\"c\":\"text\",\"d\":null}");
        assertEquals("x", Cp_Ad_Fields.Get_ValueMeta(meta, "a"));
        // Only a non-empty array gives a value, namely its first element; every other case below
        // gives "".
        for (String key : new String[]{"b", "c", "d", "missing", ""})
            assertEquals(key, "", Cp_Ad_Fields.Get_ValueMeta(meta, key));

        // field_id is padded with spaces, yet the lookup for "7" finds it, so ids are compared
        // after trimming. A null field_label comes back as "".
        String settings = "{\"cp_ad_fields\":[{\"field_id\":\" 7 \",\"field_name\":\"cp_phone\",\"field_label\":null}]}";
        Cp_Ad_Fields phone = Cp_Ad_Fields.Get_Fields(settings, "7");
        assertEquals("cp_phone", phone.Get_Field_Name());
        assertEquals("", phone.Get_Field_Label());
        assertNull(Cp_Ad_Fields.Get_Fields(settings, "8"));
        // The one-argument Get_Cp_Ad_Fields returns no fields for these settings, and empty
        // settings with meta return none as well.
        assertEquals(0, Cp_Ad_Fields.Get_Cp_Ad_Fields(settings).size());
        assertEquals(0, Cp_Ad_Fields.Get_Cp_Ad_Fields("", meta).size());

        // When the settings are not JSON, colours fall back to "ffffff". The built-in Default
        // gives "ce3b3c" for the activity background but still "ffffff" for the cell, an empty
        // phone-field name, and the caller's default for an unknown key.
        app_setting none = new app_setting("not json");
        assertEquals("ffffff", none.GetColor(app_setting.Clr_Act_Bg));
        app_setting builtIn = new app_setting(app_setting.Default);
        assertEquals("ce3b3c", builtIn.GetColor(app_setting.Clr_Act_Bg));
        assertEquals("ffffff", builtIn.GetColor(app_setting.Clr_Cell_BG));
        assertEquals("", builtIn.GetValue(app_setting.Str_Tell_fields, "cp_phone"));
        assertEquals("5", builtIn.GetValue("missing", "5"));
    }

    @Test
    public void TicketScreenWithoutSettingsCategoryOrSold() {
        // An empty "cats" value lets GetTickets2 parse the ticket while leaving it without a
        // category.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_ShowTickets.class)
                .putExtra(Act_ShowTickets.Ext_Json_Ticlets, Bare + ",\"cats\":\"\"}");
        Act_ShowTickets show = Robolectric.buildActivity(Act_ShowTickets.class, intent).setup().get();
        assertEquals("دیروز", ((TextView) show.findViewById(R.id.content_act_show_tickets_txtdate)).getText().toString());
        String html = shadowOf((WebView) show.findViewById(R.id.content_act_show_tickets_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("چوبی"));
        // With no stored settings, nothing names cp_phone as a phone field. The number stays out
        // of the HTML and the call button is hidden, no images hides the pager, and sold 0 shows
        // the unsold status text.
        assertFalse(html, html.contains("0912"));
        assertEquals(View.GONE, show.findViewById(R.id.content_act_show_tickets_txtcall).getVisibility());
        assertEquals(View.GONE, show.findViewById(R.id.act_show_tickets_rl_pager).getVisibility());
        assertEquals("فروخته نشده", ((TextView) show.findViewById(R.id.content_act_show_tickets_txtstatus)).getText().toString());
    }

    @Test
    public void RelativeDateRanges() {
        // One minute is 60000 ms, and one day is 24 × 60 × 60000 = 86400000 ms.
        long minute = 60000, day = 24 * 60 * minute;
        // Under a minute (20 s here) gives a fixed phrase with no number.
        assertEquals("لحظاتی پیش", Ago(20000));
        assertEquals("5 دقیقه پیش", Ago(5 * minute));
        assertEquals("3 ساعت پیش", Ago(3 * 60 * minute));
        assertEquals("2 روز پیش", Ago(2 * day));
        // Counts are whole units: 65 days reads as 2 months and 800 days as 2 years.
        assertEquals("2 ماه پیش", Ago(65 * day));
        assertEquals("2 سال پیش", Ago(800 * day));
        // A date not in the yyyy-MM-dd HH:mm:ss form comes back unchanged.
        assertEquals("1403/03/20", Obj_Tickets.getDate_BeforeTime("1403/03/20", RuntimeEnvironment.getApplication()));
    }

    static String Ago(long millis) {
        // Formats "now minus millis" in the pattern getDate_BeforeTime parses. Locale.US keeps the
        // digits ASCII whatever the device locale is.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - millis));
        return Obj_Tickets.getDate_BeforeTime(date, RuntimeEnvironment.getApplication());
    }

    @Test
    public void CellColourWithoutClrCellBgIsWhite() throws Exception {
        Pref pref = new Pref(RuntimeEnvironment.getApplication());
        // One stored favourite gives the favourites list a row 0 to read.
        pref.SetValue("pref_info_fav", "[" + StandIn.Ticket(8) + "]");
        // With no "pref_setting" stored, the cell background is opaque white.
        assertEquals(0xffffffff, CellColour());
        // The six hex digits "336699" become the opaque colour 0xff336699.
        pref.SetValue("pref_setting", "{\"app_setting\":{\"clr_cell_bg\":\"336699\"}}");
        assertEquals(0xff336699, CellColour());
    }

    static int CellColour() {
        // A fresh activity is built on each call, so the second call reads the settings stored in
        // between.
        Act_FavTicket favourites = Robolectric.buildActivity(Act_FavTicket.class).setup().get();
        View row = FavTicketTest.Row((RecyclerView) favourites.findViewById(R.id.myticket_lstview), 0);
        return ((GradientDrawable) row.findViewById(R.id.cell_ticket_rlmain).getBackground()).getColor().getDefaultColor();
    }
}
