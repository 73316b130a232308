/*
 * Covers the owner's actions on a ticket screen opened from ali's my-tickets list: toggling sold,
 * deleting after confirming, editing through a category form or fixed fields, and two upgrade
 * choices that open a payment page. Open builds the list activity once per test instance, keeps it
 * in my, and on each call taps a row and returns the new ticket screen. Dialog finds the view of
 * the newest dialog fragment, and Finished passes isFinishing to Until. Saved results are read
 * back from StandIn.
 */
package com.mivanix.tickets;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mivanix.tickets.Act.Act_Edit_Tikets;
import com.mivanix.tickets.Act.Act_Edit_Tikets2;
import com.mivanix.tickets.Act.Act_MyTicket;
import com.mivanix.tickets.Act.Act_ShowTickets;
import com.mivanix.tickets.Act.Act_Webview;
import com.mivanix.tickets.Api.LinkMaker;
import com.mivanix.tickets.standin.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The owner's buttons on the ticket screen opened from my tickets (ali's, newest first: 13, 3, 14, 6, 12). */
public class OwnerTest extends Run {
    /**
     * Set on the first Open and reused, so a second Open in the same test taps the same list
     * without logging in again.
     */
    Act_MyTicket my;

    Act_ShowTickets Open(int position) {
        if (my == null) {
            Login("ali", "1234", 1);
            Main("تهران");
            // The list activity is built directly with Robolectric rather than through the profile
            // tab.
            my = Robolectric.buildActivity(Act_MyTicket.class).setup().get();
        }
        final RecyclerView list = (RecyclerView) my.findViewById(R.id.myticket_lstview);
        // Waiting for all five rows makes positions match the listed order: 1 is ticket 3 and 4 is
        // ticket 12.
        Until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 5;
            }
        });
        Tap(list, position);
        return Next(my, Act_ShowTickets.class);
    }

    /** The view of the dialog fragment shown last. */
    static android.view.View Dialog(FragmentActivity activity) {
        // Pending transactions run first, so a dialog fragment that was just shown is in the list.
        activity.getSupportFragmentManager().executePendingTransactions();
        List<Fragment> all = activity.getSupportFragmentManager().getFragments();
        // Scans from the end so the most recently added dialog fragment wins; with none, the test
        // fails with an AssertionError.
        for (int i = all.size() - 1; i >= 0; i--)
            if (all.get(i) instanceof DialogFragment)
                return all.get(i).getView();
        throw new AssertionError("no dialog");
    }

    static void Finished(final android.app.Activity activity) {
        Until(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void SoldOnThenOff() throws Exception {
        // Position 1 is ticket 3, which starts unsold.
        Act_ShowTickets show = Open(1);
        final TextView label = (TextView) show.findViewById(R.id.content_act_show_tickets_txtstatus);
        assertEquals("فروخته نشده", label.getText().toString());
        // Two clicks on the status row, to sold and back; after each, the label changes and
        // StandIn's sold flag follows with 1 and then 0.
        for (final String expected : new String[]{"فروخته شده", "فروخته نشده"}) {
            show.findViewById(R.id.content_act_show_tickets_rlstatus).performClick();
            Until(new Callable<Boolean>() {
                public Boolean call() {
                    return label.getText().toString().equals(expected);
                }
            });
            assertEquals(expected.equals("فروخته شده") ? 1 : 0, StandIn.Ticket(3).getInt("sold"));
        }
    }

    @Test
    public void DeleteAfterConfirmation() {
        Act_ShowTickets show = Open(1);
        show.findViewById(R.id.content_act_show_tickets_rldel).performClick();
        Dialog(show).findViewById(R.id.dlg_alert_txt_ok).performClick();
        Finished(show);
        // The ticket is gone from StandIn and the count drops to 13, so the list held 14 before.
        assertNull(StandIn.Ticket(3));
        assertEquals(13, StandIn.Tickets().length());
    }

    @Test
    public void EditWithTheFormOrTheFixedFieldsSavesAndCloses() throws Exception {
        // category 7 has a form
        Act_ShowTickets show = Open(1);
        show.findViewById(R.id.content_act_show_tickets_rledit).performClick();
        // Ticket 3's category has a form, so Act_Edit_Tikets opens, and its fields are found by
        // tag under the form layout.
        Act_Edit_Tikets edit = Next(show, Act_Edit_Tikets.class);
        TextView title = (TextView) edit.findViewById(R.id.act_send_tickets_ln_form).findViewWithTag("post_title");
        assertEquals("پژو ۲۰۶ مدل ۹۸", title.getText().toString());
        title.setText("پژو ۲۰۶ مدل ۹۹");
        edit.findViewById(R.id.act_send_tickets_ln_form).findViewWithTag("cp_color").performClick();
        android.view.View picker = Dialog(edit);
        // Row 3 of the color picker is chosen and confirmed; the saved cp_color is checked below.
        Tap((RecyclerView) picker.findViewById(R.id.frg_dropdown_recy), 3);
        picker.findViewById(R.id.frg_dropdown_txt_select).performClick();
        edit.findViewById(R.id.act_send_tickets_btn_send).performClick();
        Finished(edit);
        JSONObject saved = StandIn.Ticket(3);
        assertEquals("پژو ۲۰۶ مدل ۹۹", saved.getString("post_title"));
        assertEquals("قرمز", saved.getJSONObject("post_meta").getJSONArray("cp_color").getString(0));
        // The price was not edited, so it must come back unchanged in the saved meta.
        assertEquals("650000000", saved.getJSONObject("post_meta").getJSONArray("cp_price").getString(0));
        // Closing the finished edit screen also finishes the ticket screen, so the next Open
        // starts from the list again.
        Back(show, edit);
        assertTrue(show.isFinishing());

        // category 3 has none
        show = Open(4);
        show.findViewById(R.id.content_act_show_tickets_rledit).performClick();
        Act_Edit_Tikets2 edit2 = Next(show, Act_Edit_Tikets2.class);
        TextView title2 = (TextView) edit2.findViewById(R.id.act_send_tickets_edt_title);
        assertEquals("آپارتمان ۱۲۰ متری اصفهان", title2.getText().toString());
        title2.setText("آپارتمان ۱۲۰ متری نوساز");
        ((TextView) edit2.findViewById(R.id.act_send_tickets_edt_street)).setText("خیابان چهارباغ");
        edit2.findViewById(R.id.act_send_tickets_btn_send).performClick();
        Finished(edit2);
        saved = StandIn.Ticket(12);
        assertEquals("آپارتمان ۱۲۰ متری نوساز", saved.getString("post_title"));
        JSONObject meta = saved.getJSONObject("post_meta");
        assertEquals("خیابان چهارباغ", meta.getJSONArray("cp_street").getString(0));
        // State and price were not edited and must keep their values after the save.
        assertEquals("اصفهان", meta.getJSONArray("cp_state").getString(0));
        assertEquals("6000000000", meta.getJSONArray("cp_price").getString(0));
        Back(show, edit2);
        assertTrue(show.isFinishing());
    }

    @Test
    public void UpgradeFeaturedOrToTheTopOpensThePaymentPage() throws Exception {
        Act_ShowTickets show = Open(1);
        // The ticket's JSON is captured so the end of the test can show that neither upgrade
        // changed it.
        String before = StandIn.Ticket(3).toString();
        int[] buttons = {R.id.dlg_pay_txt_spici, R.id.dlg_pay_txt_ladder};
        // Featured sends order_id as the string "3", ladder sends id as the number 3, and both
        // must name ali.
        String[] order = {"\"order_id\":\"3\"", "\"id\":3"};
        for (int i = 0; i < 2; i++) {
            show.findViewById(R.id.content_act_show_tickets_rlupdate).performClick();
            Dialog(show).findViewById(buttons[i]).performClick();
            Act_Webview web = Next(show, Act_Webview.class);
            String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.act_webview_webview)).getLastLoadedUrl();
            // The loaded url is percent-decoded so the JSON fragments can be matched as plain
            // text.
            String sent = URLDecoder.decode(url, "UTF-8");
            assertTrue(sent, sent.contains(order[i]) && sent.contains("\"ali\""));
            // The page is fetched at the url re-encoded by LinkMaker.encodeString, read byte by
            // byte, decoded as UTF-8 and searched for the expected text.
            HttpURLConnection connection = (HttpURLConnection) new URL(LinkMaker.encodeString(url)).openConnection();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            for (int b = in.read(); b >= 0; b = in.read())
                page.write(b);
            in.close();
            assertTrue(page.toString("UTF-8").contains("پرداخت انجام نشد"));
        }
        // The ticket must match its earlier JSON exactly.
        assertEquals(before, StandIn.Ticket(3).toString());
    }
}
