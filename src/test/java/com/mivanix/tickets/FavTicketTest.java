/*
 * Checks favourites end to end under Robolectric. The first test toggles hearts on ticket screens,
 * including a similar ticket opened from another ticket's screen, and counts what is kept under
 * pref_info_fav; it then lists, deletes and opens favourites in Act_FavTicket and checks the list
 * after pause and resume. The second checks that the add button asks for a login first and goes to
 * category selection once logged in. Start sets main and tickets, which the other steps read.
 */
package com.mivanix.tickets;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivanix.tickets.Act.Act_FavTicket;
import com.mivanix.tickets.Act.Act_Login;
import com.mivanix.tickets.Act.Act_Main;
import com.mivanix.tickets.Act.Act_Select_Cat;
import com.mivanix.tickets.Act.Act_ShowTickets;
import com.mivanix.tickets.Object.Obj_Tickets;
import com.mivanix.tickets.Pref.Pref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FavTicketTest extends Run {
    Act_Main main;
    RecyclerView tickets;

    /** The tickets tab of all provinces (newest first: 9, 1, 3, ...). */
    void Start() {
        main = Main(ShowTicketTest.All);
        tickets = (RecyclerView) main.findViewById(R.id.frg_tickets_lstview);
        Until(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends once the list holds 12 rows, so later taps by position land on
                // loaded rows.
                return tickets.getAdapter().getItemCount() == 12;
            }
        });
    }

    /** Profile tab, then its favourites row. */
    ActivityController<Act_FavTicket> Favourites() {
        main.findViewById(R.id.main_content_btn_pfile).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.frg_pfile_rl_fav).performClick();
        // The click only records the intent it starts; the favourites activity is built from that
        // intent and brought to resumed by setup.
        return Robolectric.buildActivity(Act_FavTicket.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Taps the heart of the ticket screen; returns the icon it then shows. */
    static String Heart(Act_ShowTickets show) {
        TextView heart = (TextView) show.findViewById(R.id.content_act_show_tickets_imgfav);
        heart.performClick();
        // The icon is a font glyph held as the view's text, so the heart's state is read by
        // comparing it with the font_awesome_fav strings.
        return heart.getText().toString();
    }

    static View Row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // A full layout binds the rows, so the view holder for position is not null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    List<Obj_Tickets> Saved() throws Exception {
        return Obj_Tickets.GetTickets(new Pref(main).GetValue("pref_info_fav", ""));
    }

    @Test
    public void FavouritesSavedListedOpenedAndDeleted() throws Exception {
        Start();
        // on is the filled heart and off the outline; each Heart call toggles and returns the new
        // icon.
        String on = main.getString(R.string.font_awesome_fav), off = main.getString(R.string.font_awesome_fav_O);

        Tap(tickets, 0);
        assertEquals(on, Heart(Next(main, Act_ShowTickets.class)));
        Tap(tickets, 2);
        final Act_ShowTickets third = Next(main, Act_ShowTickets.class);
        // a heart on its similar ticket's screen, then back on this one: both are kept
        Until(new Callable<Boolean>() {
            public Boolean call() {
                return third.findViewById(R.id.inflate_recyclerview_reclist) != null;
            }
        });
        Tap((RecyclerView) third.findViewById(R.id.inflate_recyclerview_reclist), 0);
        Act_ShowTickets similar = Next(third, Act_ShowTickets.class);
        assertEquals(on, Heart(similar));
        assertEquals(on, Heart(third));
        // Three kept: tab positions 0 and 2 and the similar ticket.
        assertEquals(3, Saved().size());
        // These two taps remove the third and the similar ticket; saving position 1 then brings
        // the count back to two.
        assertEquals(off, Heart(third));
        assertEquals(off, Heart(similar));
        Tap(tickets, 1);
        assertEquals(on, Heart(Next(main, Act_ShowTickets.class)));
        assertEquals(2, Saved().size());

        ActivityController<Act_FavTicket> favourites = Favourites();
        RecyclerView list = (RecyclerView) favourites.get().findViewById(R.id.myticket_lstview);
        assertEquals(View.GONE, favourites.get().findViewById(R.id.myticket_txtalarm).getVisibility());
        assertEquals("خودروی کلاسیک", ((TextView) Row(list, 0).findViewById(R.id.cell_ticket_txt_tickets)).getText().toString());
        // Row 0 is the first saved, tab position 0 (id 9 in the order 9, 1, 3); deleting it leaves
        // only id 1, in the adapter and in pref_info_fav.
        Row(list, 0).findViewById(R.id.cell_adp_favticket_rldel).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, Saved().get(0).GetId());

        Row(list, 0).findViewById(R.id.cell_ticket_rlmain).performClick();
        Act_ShowTickets opened = Next(favourites.get(), Act_ShowTickets.class);
        assertEquals("آپارتمان ۸۰ متری سعادت آباد", ((TextView) opened.findViewById(R.id.content_act_show_tickets_txttitle)).getText().toString());
        assertEquals("آپارتمان", ((TextView) opened.findViewById(R.id.content_act_show_tickets_txtcat)).getText().toString());
        assertEquals(2, ((ViewPager) opened.findViewById(R.id.act_show_tickets_pager)).getAdapter().getCount());
        // Turning the heart off removes the last favourite; after pause and resume the list must
        // be empty and the notice shown.
        assertEquals(off, Heart(opened));
        favourites.pause().resume();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, favourites.get().findViewById(R.id.myticket_txtalarm).getVisibility());
    }

    @Test
    public void AddButtonAsksLoginFirst() {
        Start();
        Act_FavTicket favourites = Favourites().get();
        favourites.findViewById(R.id.bar_ln_addtikets).performClick();
        // Without a login the add button shows this alert instead of starting an activity.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.frg_pfile_alert_login), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so any work queued by the button has run before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Act_Login.class.getName(), shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());

        // With a stored login the same button skips the alert and opens Act_Select_Cat.
        Login("ali", "1234", 1);
        favourites.findViewById(R.id.bar_ln_addtikets).performClick();
        assertEquals(Act_Select_Cat.class.getName(), shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());
    }
}
