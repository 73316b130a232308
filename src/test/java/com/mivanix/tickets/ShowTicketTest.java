/*
 * Walks the ticket detail screen as a user reaches it from the main list. Open starts the app with
 * all provinces chosen, waits for the 12 tickets, taps a row and opens Act_ShowTickets from the
 * intent it started. The tests read the title, category and HTML body, then the image pager and
 * gallery, which follow each other's selection. They also cover how field markup is escaped, where
 * links open, and that destroying the screen cancels the slider timer. Further checks cover the
 * call dialog's dial and SMS intents, sharing, video links, and the list of similar tickets. Next
 * and Dial each use up one started intent, so their calls follow the order the screen starts
 * activities.
 */
package com.mivanix.tickets;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.TextView;

import com.mivanix.tickets.Act.Act_Main;
import com.mivanix.tickets.Act.Act_Pgallery;
import com.mivanix.tickets.Act.Act_ShowContent;
import com.mivanix.tickets.Act.Act_ShowTickets;
import com.mivanix.tickets.Act.Act_Webview;
import com.mivanix.tickets.Frg.MyDialogCall;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class ShowTicketTest extends Run {
    /**
     * The catch-all province name, the same text as the first row of the province picker.
     */
    static final String All = "همه استان ها";

    /** The ticket at this row of the tickets tab (all provinces, newest first: 9, 1, 3, 2, ...). */
    static Act_ShowTickets Open(int position) {
        final Act_Main main = Main(All);
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.frg_tickets_lstview);
        Until(new Callable<Boolean>() {
            public Boolean call() {
                // 12 is every published ticket the server holds; waiting for all of them keeps the
                // row positions fixed before a tap.
                return list.getAdapter().getItemCount() == 12;
            }
        });
        Tap(list, position);
        return Next(main, Act_ShowTickets.class);
    }

    static String Text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String Html(Act_ShowTickets show) {
        // Reads the data last passed to loadDataWithBaseURL, which is how the screen fills its
        // WebView.
        return shadowOf((WebView) show.findViewById(R.id.content_act_show_tickets_webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void TicketShowsFieldsAndPicturesThenGalleryKeepsOneIndex() throws Exception {
        Act_ShowTickets show = Open(0);
        assertEquals("خودروی کلاسیک", Text(show.findViewById(R.id.content_act_show_tickets_txttitle)));
        String date = Text(show.findViewById(R.id.content_act_show_tickets_txtdate));
        assertTrue(date, date.endsWith("پیش"));
        assertEquals("خودرو", Text(show.findViewById(R.id.content_act_show_tickets_txtcat)));
        String html = Html(show);
        // The body is built as "label : value" lines from the ticket's meta fields, followed by
        // its post content.
        assertTrue(html, html.contains("قیمت : 900000000") && html.contains("شهر : ری") && html.contains("مدل قدیمی، مناسب کلکسیون."));
        final ViewPager pager = (ViewPager) show.findViewById(R.id.act_show_tickets_pager);
        // Three images give three pager pages and a visible indicator; the one-image ticket below
        // gets an invisible indicator instead.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, show.findViewById(R.id.act_show_tickets_indicator).getVisibility());

        // The pager creates its pages only when the looper runs, so the click waits until one
        // exists.
        Until(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getChildCount() > 0;
            }
        });
        // Tapping the slider image starts Act_Pgallery, which Gallery then opens.
        pager.getChildAt(0).findViewById(R.id.fragment_main_slider_img).performClick();
        // Robolectric's spinner shadow reports every setSelection, even an unchanged one, which
        // the platform does not; without this the gallery and pager would report back forever.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The finally clears the property even if an assertion fails, so later tests get the
        // default spinner shadow.
        try {
            Gallery(show);
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }

        // a field's markup shows as text, the ticket's own links open in the app with no script
        // run; leaving the screen stops the slider's timer
        JSONObject json = new JSONObject(show.getIntent().getStringExtra("ext_json_tickets"));
        // The content gets an anchor tag and the city a markup tag, to see how each is rendered.
        json.put("post_content", "نقشه: <a href=\"https://www.example.org/lavasan/plan.pdf\">دریافت</a>");
        json.getJSONObject("post_meta").put("cp_city", new JSONArray().put("<i>ری</i>"));
        ActivityController<Act_ShowTickets> markup = Robolectric.buildActivity(Act_ShowTickets.class,
                new Intent(show.getIntent()).putExtra("ext_json_tickets", json.toString())).setup();
        html = Html(markup.get());
        Matcher link = Pattern.compile("<a href=\"([^\"]+)\">دریافت</a>").matcher(html);
        // Field values are HTML-escaped, while the post content keeps its anchor as a working
        // link.
        assertTrue(html, html.contains("شهر : &lt;i&gt;ری&lt;/i&gt;") && link.find());
        WebView web = (WebView) markup.get().findViewById(R.id.content_act_show_tickets_webview);
        assertFalse(web.getSettings().getJavaScriptEnabled());
        // Calling the client's shouldOverrideUrlLoading stands for a tap on the link; the app
        // answers by starting Act_Webview with that URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        Act_Webview page = Next(markup.get(), Act_Webview.class);
        assertEquals("https://www.example.org/lavasan/plan.pdf", shadowOf((WebView) page.findViewById(R.id.act_webview_webview)).getLastLoadedUrl());
        // After destroy the slider's java.util.Timer must be cancelled, and a cancelled Timer
        // throws IllegalStateException on schedule, which the catch below expects.
        markup.destroy();
        // Reads the activity's private field named "timer" by reflection.
        Timer slider = ReflectionHelpers.getField(markup.get(), "timer");
        try {
            slider.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            fail("the slider still runs");
        } catch (IllegalStateException cancelled) {
        }
    }

    static void Gallery(Act_ShowTickets show) {
        Act_Pgallery gallery = Next(show, Act_Pgallery.class);
        // The gallery receives every image URL in the "images" extra, in the same order as the
        // pager.
        assertEquals(3, gallery.getIntent().getStringArrayListExtra("images").size());
        assertTrue(gallery.getIntent().getStringArrayListExtra("images").get(2).endsWith("/img/green.png"));
        assertEquals("خودروی کلاسیک", Text(gallery.findViewById(R.id.bar_txt_gallery)));
        final Gallery thumbs = (Gallery) gallery.findViewById(R.id.actgallery_gallery);
        final ViewPager big = (ViewPager) gallery.findViewById(R.id.actgallery_view_pager);
        // Selecting thumbnail 2 must move the big pager to page 2; then paging to 1 must move the
        // thumbnail selection back to 1.
        thumbs.setSelection(2);
        Until(new Callable<Boolean>() {
            public Boolean call() {
                return big.getCurrentItem() == 2;
            }
        });
        big.setCurrentItem(1);
        Until(new Callable<Boolean>() {
            public Boolean call() {
                return thumbs.getSelectedItemPosition() == 1;
            }
        });
    }

    @Test
    public void FormTicketCallSmsShareAndLinks() throws Exception {
        Act_ShowTickets show = Open(2);
        String html = Html(show);
        // This ticket's body lists its form fields, phone number included.
        assertTrue(html, html.contains("رنگ : سفید") && html.contains("گیربکس : دستی") && html.contains("تلفن : 09122222222"));
        assertEquals(1, ((ViewPager) show.findViewById(R.id.act_show_tickets_pager)).getAdapter().getCount());
        assertEquals(View.INVISIBLE, show.findViewById(R.id.act_show_tickets_indicator).getVisibility());

        // The call button gives a tel: URI; the SMS button gives ACTION_SENDTO with an smsto: URI
        // for the same number.
        assertEquals("tel:09122222222", Dial(show, R.id.dlg_call_txt_call).getData().toString());
        Intent sms = Dial(show, R.id.dlg_call_txt_sms);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:09122222222", sms.getData().toString());

        show.findViewById(R.id.content_act_show_tickets_imgshare).performClick();
        // Sharing starts a chooser, so the actual share intent is read from its EXTRA_INTENT.
        Intent share = shadowOf(show).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("پژو ۲۰۶ مدل ۹۸", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text ends with the ticket's guid, "?p=3" for this ticket.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/?p=3"));

        WebView web = (WebView) show.findViewById(R.id.content_act_show_tickets_webview);
        // An ordinary web link opens inside the app in Act_Webview.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/page");
        Act_Webview page = Next(show, Act_Webview.class);
        assertEquals("http://example.com/page", shadowOf((WebView) page.findViewById(R.id.act_webview_webview)).getLastLoadedUrl());
        // An aparat video link goes to Act_ShowContent instead, with HTML that embeds the video by
        // its id.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.aparat.com/v/abc12");
        Intent video = shadowOf(show).getNextStartedActivity();
        assertEquals(Act_ShowContent.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra(Act_ShowContent.Ext_Html).contains("aparat.com/embed/abc12?"));
    }

    /** Taps the phone button, then this button of the call dialog; returns what was started. */
    static Intent Dial(Act_ShowTickets show, int button) {
        // The click shows MyDialogCall, and executePendingTransactions is needed so the fragment
        // is in the manager before the loop looks for it.
        show.findViewById(R.id.content_act_show_tickets_txtcall).performClick();
        show.getSupportFragmentManager().executePendingTransactions();
        for (Fragment fragment : show.getSupportFragmentManager().getFragments())
            if (fragment instanceof MyDialogCall) {
                // The dialog must show the ticket's phone number before the chosen button is
                // clicked.
                assertEquals("09122222222", Text(fragment.getView().findViewById(R.id.dlg_call_txt_phone)));
                fragment.getView().findViewById(button).performClick();
            }
        // Returns whatever the dialog's button started, using up that intent.
        return shadowOf(show).getNextStartedActivity();
    }

    @Test
    public void SimilarTicketsOfTheCategoryWithoutTheShownOne() {
        // Row 1 of the newest-first list is ticket 1.
        final Act_ShowTickets show = Open(1);
        Until(new Callable<Boolean>() {
            public Boolean call() {
                // The similar tickets list is inflated later, after its own request answers, so
                // the test waits for the view to exist.
                return show.findViewById(R.id.inflate_recyclerview_reclist) != null;
            }
        });
        RecyclerView similar = (RecyclerView) show.findViewById(R.id.inflate_recyclerview_reclist);
        // Two tickets share the category, and the ticket on screen is not among them.
        assertEquals(2, similar.getAdapter().getItemCount());
        Tap(similar, 0);
        assertEquals("آپارتمان ۱۲۰ متری اصفهان", Text(similar.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cell_ticket_txt_tickets)));
        Act_ShowTickets next = Next(show, Act_ShowTickets.class);
        assertEquals("آپارتمان نوساز در شیراز", Text(next.findViewById(R.id.content_act_show_tickets_txttitle)));
        // The shown ticket stays open; the similar one opens on top of it.
        assertFalse(show.isFinishing());
    }
}
