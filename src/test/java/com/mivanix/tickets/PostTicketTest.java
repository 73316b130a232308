/*
 * Walks through posting a ticket from the main screen's add button. A logged-out user is first
 * sent to login, then categories are drilled into on the select screen. The send screen is the
 * fixed-field Act_Send_Tikets2 or the category form of Act_Send_Tikets. Add, Row, Text and Pick
 * open the category screen, read list rows and text views, and drive form pickers. A new ticket is
 * read back from StandIn as id 15 with its meta values; result codes and a replaced tickets
 * fragment show how the flow returns. A last test checks that category prices appear only when ads
 * are charged.
 */
package com.mivanix.tickets;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivanix.tickets.Act.Act_Login;
import com.mivanix.tickets.Act.Act_Main;
import com.mivanix.tickets.Act.Act_Select_Cat;
import com.mivanix.tickets.Act.Act_Send_Tikets;
import com.mivanix.tickets.Act.Act_Send_Tikets2;
import com.mivanix.tickets.Custom.Dialog_State;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.standin.StandIn;
import com.rey.material.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Post a ticket from the main screen's add button. */
public class PostTicketTest extends Run {

    /**
     * Needs a logged-in user; otherwise the add button shows a login prompt instead, as the first
     * test checks.
     */
    static Act_Select_Cat Add(Act_Main main) {
        main.findViewById(R.id.bar_ln_addtikets).performClick();
        return Next(main, Act_Select_Cat.class);
    }

    static String Row(RecyclerView list, int position) {
        // Lays the list out at 480x4000 so rows just filled get view holders;
        // findViewHolderForAdapterPosition returns null for a row with none.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cell_cats_txt)).getText().toString();
    }

    static String Text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the picker input of a form field, taps these rows of its dialog, then ok. */
    static void Pick(Act_Send_Tikets send, String field, int... rows) {
        // Form fields are found by their tag, which holds the field key such as cp_state.
        send.findViewById(R.id.act_send_tickets_ln_form).findViewWithTag(field).performClick();
        View dialog = OwnerTest.Dialog(send);
        // Each tap is on the dialog's list, so several rows can be chosen for a multi-select field
        // before ok.
        for (int row : rows)
            Tap((RecyclerView) dialog.findViewById(R.id.frg_dropdown_recy), row);
        dialog.findViewById(R.id.frg_dropdown_txt_select).performClick();
    }

    @Test
    public void LoginFirstThenPostWithoutFormThroughProvinceAndCity() throws Exception {
        Act_Main main = Main("تهران");
        main.findViewById(R.id.bar_ln_addtikets).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.frg_pfile_alert_login), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The looper is idled after the positive button so the login activity start is recorded
        // before Next reads it.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Next(main, Act_Login.class);

        // Once logged in, add goes straight to category selection.
        Login("ali", "1234", 1);
        Act_Select_Cat select = Add(main);
        RecyclerView cats = (RecyclerView) select.findViewById(R.id.select_cat_lstview);
        // Tapping the first top category puts its name in the title bar and lists its children;
        // the first child's label carries its price.
        Tap(cats, 0);
        assertEquals("املاک", Text(select, R.id.bar_txt_title));
        assertEquals("آپارتمان (2,000 تومان) ", Row(cats, 0));
        assertEquals("زمین", Row(cats, 1));
        // Back at the top level, the title is empty and row 1 is the second top category.
        select.onBackPressed();
        assertEquals("", Text(select, R.id.bar_txt_title));
        assertEquals("وسایل نقلیه", Row(cats, 1));
        Tap(cats, 0);
        // Row 0 and then child row 1 choose a category without a form, so the fixed-field screen
        // opens without a price line; it is saved below as cat_id 4.
        Tap(cats, 1);
        Act_Send_Tikets2 send = Next(select, Act_Send_Tikets2.class);
        assertEquals(View.GONE, send.findViewById(R.id.act_send_tickets_txt_price).getVisibility());

        send.findViewById(R.id.act_send_tickets_btn_send).performClick();
        // Sending with an empty title reports the title first.
        assertEquals(send.getString(R.string.act_send_tickets_title_isnull), Toast());
        ((TextView) send.findViewById(R.id.act_send_tickets_edt_title)).setText("زمین ۳۰۰ متری کاشان");
        ((TextView) send.findViewById(R.id.act_send_tickets_edt_price)).setText("900000000");
        send.findViewById(R.id.act_send_tickets_txt_city).performClick();
        Dialog_State place = (Dialog_State) ShadowDialog.getLatestDialog();
        Spinner province = (Spinner) place.findViewById(R.id.dlg_state_spn_ostan);
        province.setSelection(1);
        // Entry 0 has no cities, so closing with back leaves the city text empty.
        province.setSelection(0); // the catch-all has no cities: back picks none
        place.onBackPressed();
        assertEquals("", Text(send, R.id.act_send_tickets_txt_city));
        send.findViewById(R.id.act_send_tickets_txt_city).performClick();
        place = (Dialog_State) ShadowDialog.getLatestDialog();
        province = (Spinner) place.findViewById(R.id.dlg_state_spn_ostan);
        // Province 2 has two cities, the first named like the province; city 1 is what the send
        // screen shows after back.
        province.setSelection(2);
        assertEquals("اصفهان", province.getSelectedItem());
        Spinner city = (Spinner) place.findViewById(R.id.dlg_state_spn_city);
        assertEquals(2, city.getAdapter().getCount());
        assertEquals("اصفهان", city.getAdapter().getItem(0));
        city.setSelection(1);
        place.onBackPressed();
        assertEquals("کاشان", Text(send, R.id.act_send_tickets_txt_city));
        ((TextView) send.findViewById(R.id.act_send_tickets_edt_street)).setText("بلوار قطب راوندی");
        ((TextView) send.findViewById(R.id.act_send_tickets_edt_desc)).setText("سند شش دانگ.");
        send.findViewById(R.id.act_send_tickets_btn_send).performClick();
        OwnerTest.Finished(send);

        // The new ticket gets id 15, pending, by author 1 and in category 4, with the typed values
        // in post_meta.
        JSONObject ticket = StandIn.Ticket(15);
        assertEquals("زمین ۳۰۰ متری کاشان", ticket.getString("post_title"));
        assertEquals("سند شش دانگ.", ticket.getString("post_content"));
        assertEquals(4, ticket.getInt("cat_id"));
        assertEquals(1, ticket.getInt("post_author"));
        assertEquals("pending", ticket.getString("post_status"));
        JSONObject meta = ticket.getJSONObject("post_meta");
        assertEquals("900000000", meta.getJSONArray("cp_price").getString(0));
        assertEquals("اصفهان", meta.getJSONArray("cp_state").getString(0));
        assertEquals("کاشان", meta.getJSONArray("cp_city").getString(0));
        assertEquals("بلوار قطب راوندی", meta.getJSONArray("cp_street").getString(0));
        // Going back to the category screen after the post finishes it too.
        Back(select, send);
        assertTrue(select.isFinishing());
    }

    @Test
    public void PostWithTheCategoryFormAndAPicture() throws Exception {
        Login("ali", "1234", 1);
        Act_Main main = Main("تهران");
        // The tickets fragment is kept so the end of the test can show that posting replaced it.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("Frg_Tickets");
        Act_Select_Cat select = Add(main);
        RecyclerView cats = (RecyclerView) select.findViewById(R.id.select_cat_lstview);
        // Row 1 and then child row 0 go two levels deep; back goes up only one level.
        Tap(cats, 1);
        Tap(cats, 0);
        assertEquals("خودرو", Text(select, R.id.bar_txt_title));
        select.onBackPressed(); // one level up: the grandparent's children under its name
        assertEquals("وسایل نقلیه", Text(select, R.id.bar_txt_title));
        // Rows 0 and 0 reach category 7, which has a form, so Act_Send_Tikets opens with the 5,000
        // price line.
        Tap(cats, 0);
        Tap(cats, 0);
        Act_Send_Tikets send = Next(select, Act_Send_Tikets.class);
        assertEquals("هزینه ثبت آگهی در این دسته: 5,000 تومان", Text(send, R.id.act_send_tickets_txt_price));
        ViewGroup form = (ViewGroup) send.findViewById(R.id.act_send_tickets_ln_form);
        List<Object> fields = new ArrayList<>();
        // Only children with a tag are counted, so the list holds the field keys in display order.
        for (int i = 0; i < form.getChildCount(); i++)
            if (form.getChildAt(i).getTag() != null)
                fields.add(form.getChildAt(i).getTag());
        assertEquals(Arrays.<Object>asList("post_title", "cp_price", "cp_state", "cp_phone", "cp_color", "cp_gearbox", "cp_features", "post_content"), fields);

        ((TextView) form.findViewWithTag("post_title")).setText("پژو پارس ۱۴۰۰");
        send.findViewById(R.id.act_send_tickets_btn_send).performClick();
        // With only the title filled, the price is the next field reported as missing.
        assertEquals("قیمت را وارد کنید", Toast());
        ((TextView) form.findViewWithTag("cp_price")).setText("700000000");
        Pick(send, "cp_state", 2);
        Pick(send, "cp_gearbox", 1);
        // Rows 0 and 2 of the features picker are saved below as one comma-joined value.
        Pick(send, "cp_features", 0, 2);
        ((TextView) form.findViewWithTag("post_content")).setText("دوگانه سوز، بدون تصادف.");

        send.findViewById(R.id.act_send_tickets_btn_pic).performClick();
        // The picture button starts a GET_CONTENT request for a result. The test answers it with
        // an 8x8 PNG registered for a content uri, so the screen can read the stream.
        Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/1");
        shadowOf(send.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        send.findViewById(R.id.act_send_tickets_btn_send).performClick();
        OwnerTest.Finished(send);

        JSONObject ticket = StandIn.Ticket(15);
        assertEquals("پژو پارس ۱۴۰۰", ticket.getString("post_title"));
        assertEquals(7, ticket.getInt("cat_id"));
        JSONObject meta = ticket.getJSONObject("post_meta");
        assertEquals("700000000", meta.getJSONArray("cp_price").getString(0));
        assertEquals("فارس", meta.getJSONArray("cp_state").getString(0));
        assertEquals("اتوماتیک", meta.getJSONArray("cp_gearbox").getString(0));
        assertEquals("کولر,سانروف", meta.getJSONArray("cp_features").getString(0));
        // One image was sent, stored under a path from ticket id 15 and index 0.
        assertEquals(1, ticket.getJSONArray("new_images").length());
        assertEquals("/img/15_0.jpg", ticket.getJSONArray("new_images").getString(0));

        // The send screen returns Result_Act_SendTickets, and the category screen then finishes
        // with result code 7.
        assertEquals(Act_Select_Cat.Result_Act_SendTickets, shadowOf(send).getResultCode());
        Back(select, send);
        assertEquals(7, shadowOf(select).getResultCode());
        Back(main, select);
        shadowOf(getMainLooper()).idle();
        // After main takes the result and the looper idles, Frg_Tickets is a new fragment
        // instance.
        assertNotSame(tab, main.getSupportFragmentManager().findFragmentByTag("Frg_Tickets"));
    }

    @Test
    public void CategoryPricesOnlyWhenAdsAreCharged() throws Exception {
        Login("ali", "1234", 1);
        Act_Main main = Main("تهران");
        Pref pref = new Pref(main);
        JSONObject settings = new JSONObject(pref.GetValue("pref_setting", ""));
        // cp_charge_ads is stored as the string "false" under cp_options before the category
        // screen opens. As a result, row labels lose the price and the send screen hides its price
        // line.
        settings.getJSONObject("cp_options").put("cp_charge_ads", "false");
        pref.SetValue("pref_setting", settings.toString());
        Act_Select_Cat select = Add(main);
        RecyclerView cats = (RecyclerView) select.findViewById(R.id.select_cat_lstview);
        Tap(cats, 0);
        assertEquals("آپارتمان", Row(cats, 0));
        Tap(cats, 0);
        Act_Send_Tikets2 send = Next(select, Act_Send_Tikets2.class);
        assertEquals(View.GONE, send.findViewById(R.id.act_send_tickets_txt_price).getVisibility());
    }
}
