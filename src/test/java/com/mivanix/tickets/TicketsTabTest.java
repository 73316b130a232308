/*
 * Covers the tickets tab of Act_Main and paging on it and on the categories tab. Tests open the
 * main screen for one province or for all of them and wait for the expected row count. They then
 * tap a row, pull to refresh after tickets were deleted, or drag past the end of the list to see
 * whether another page is requested. The last test routes requests to a socket that never answers,
 * leaves the tabs, and then lets the requests fail. A list whose first page failed must ask again
 * when the user drags it. Drag and Pull stand in for a finger with MotionEvents; Count waits for
 * the adapter to reach a row count.
 */
package com.mivanix.tickets;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.mivanix.tickets.Act.Act_Main;
import com.mivanix.tickets.Act.Act_ShowTickets;
import com.mivanix.tickets.Api.LinkMaker;
import com.mivanix.tickets.Frg.Frg_Main_Cats;
import com.mivanix.tickets.Frg.Frg_Main_Tickets;
import com.mivanix.tickets.standin.StandIn;

import org.junit.Test;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

public class TicketsTabTest extends Run {
    @Test
    public void ProvinceTicketsThenTapOpensOne() throws Exception {
        // This province has three tickets, and the first row is ticket 2.
        final Act_Main main = Main("اصفهان");
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.frg_tickets_lstview);
        Count(list, 3);
        Tap(list, 0);
        Act_ShowTickets show = Next(main, Act_ShowTickets.class);
        assertEquals(StandIn.Ticket(2).getString("post_title"), ((android.widget.TextView) show.findViewById(R.id.content_act_show_tickets_txttitle)).getText().toString());
    }

    @Test
    public void PullToRefreshReloadsThenShowsEmptyNotice() throws Exception {
        final Act_Main main = Main("خراسان رضوی");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.frg_tickets_lstview);
        Count(list, 2);
        assertEquals(View.GONE, main.findViewById(R.id.frg_tickets_txtalarm).getVisibility());
        for (String id : new String[]{"5", "8"}) // the province's two tickets go from the server
            new URL(LinkMaker.encodeString(LinkMaker.Link_GetDelTickets(id))).openStream().close();

        // The pull reloads page one, which now comes back empty, so the empty notice appears and
        // the list has no rows.
        Pull((SwipeRefreshLayout) main.findViewById(R.id.frg_tickets_sw));
        Until(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.frg_tickets_txtalarm).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void AllProvincesListsEveryTicketAndAShortPageEndsPaging() throws Exception {
        final Act_Main main = Main("همه استان ها");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.frg_tickets_lstview);
        Count(list, 12); // the catch-all sends an empty province: every published ticket
        // a finger drags the list to its end; the page of 12 was short of 50, so no more is asked for
        Drag(list);
        assertFalse(list.canScrollVertically(1));
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.frg_tickets_sw)).isRefreshing());

        // The categories tab loads its first page and moves Page to 2; scrolling to its bottom
        // must not ask for a third.
        main.findViewById(R.id.main_content_btn_cat).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        final Frg_Main_Cats cats = (Frg_Main_Cats) main.getSupportFragmentManager().findFragmentByTag("Frg_Cats");
        Until(new Callable<Boolean>() {
            public Boolean call() {
                return cats.Page == 2;
            }
        });
        main.findViewById(R.id.frg_cat_scroll).scrollTo(0, 100000); // the categories tab, the same rule
        // The sleep gives a wrongly started request time to answer before the looper runs and Page
        // is checked again.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, cats.Page);
    }

    @Test
    public void AFailedFirstPageIsAskedAgainOnScrollAndAFailureAfterLeavingIsQuiet() throws Exception {
        final Act_Main main = Main("همه استان ها");
        // A backlog of 50 with no accept call leaves connections pending, so requests neither
        // answer nor fail until the socket closes.
        ServerSocket waiting = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1")); // accepts none: answers wait
        // The current proxy port is kept so the finally can restore it for the rest of the test.
        String standIn = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(waiting.getLocalPort()));
        try {
            // the tickets and categories tabs ask, the user moves on, then both requests fail
            for (int tab : new int[]{R.id.main_content_btn_tickets, R.id.main_content_btn_cat, R.id.main_content_btn_find}) {
                // executePendingTransactions after each click makes each tab's fragment start, and
                // send its request, before the next tab replaces it.
                main.findViewById(tab).performClick();
                main.getSupportFragmentManager().executePendingTransactions();
            }
            // Closing the socket makes every pending request fail at once; the connection error
            // must show as a toast.
            waiting.close();
            LoginTest.ToastIs(main.getString(R.string.internet_error) + "\n" + main.getString(R.string.ErrorConnection));

            main.findViewById(R.id.main_content_btn_tickets).performClick(); // its first page fails
            main.getSupportFragmentManager().executePendingTransactions();
            final Frg_Main_Tickets tickets = (Frg_Main_Tickets) main.getSupportFragmentManager().findFragmentByTag("Frg_Tickets");
            // Waiting until the refresh spinner stops shows the failure was handled, with the list
            // left empty.
            Until(new Callable<Boolean>() {
                public Boolean call() {
                    return !((SwipeRefreshLayout) tickets.getView().findViewById(R.id.frg_tickets_sw)).isRefreshing();
                }
            });
        } finally {
            // Restoring the port in the finally keeps the server reachable for the drag below,
            // even if an assertion failed.
            System.setProperty("http.proxyPort", standIn);
        }
        RecyclerView list = (RecyclerView) main.findViewById(R.id.frg_tickets_lstview);
        assertEquals(0, list.getAdapter().getItemCount());
        // Dragging an empty list whose first page failed must request that page again, and all 12
        // tickets arrive.
        Drag(list);
        Count(list, 12);
    }

    /** A finger drags the list up past its end. */
    static void Drag(RecyclerView list) {
        // Event times are 0, 100, 400 and 900 ms. The finger goes down at y 300, moves to 250,
        // then to -5000, and lifts there, which carries the list well past its end.
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * i * 100, i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, i == 0 ? 300 : i == 1 ? 250 : -5000, 0));
        // The scroll state must be idle again once the finger lifts, so no fling keeps moving the
        // list.
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.getScrollState());
    }

    /**
     * A finger pulls the list down. Robolectric draws no spinner, so the end of the spinner's
     * animation, which tells the listener, is called as the drawing would.
     */
    static void Pull(SwipeRefreshLayout swipe) throws Exception {
        long now = SystemClock.uptimeMillis();
        // Five events 50 ms apart move the finger from y 50 to y 650, 600 px down, enough to start
        // a refresh.
        for (int i = 0; i < 5; i++)
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 50, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 50 + i * 150, 0));
        assertTrue(swipe.isRefreshing());
        // mRefreshListener is a private field of SwipeRefreshLayout, so it is read by reflection
        // after setAccessible.
        Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        end.setAccessible(true);
        ((Animation.AnimationListener) end.get(swipe)).onAnimationEnd(null);
    }

    /**
     * Waits, running the looper, until the adapter holds exactly count rows; it fails after
     * Until's timeout otherwise.
     */
    private static void Count(final RecyclerView list, final int count) {
        Until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
    }
}
