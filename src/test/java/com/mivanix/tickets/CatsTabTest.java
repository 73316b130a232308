/*
 * Drives the categories tab of Act_Main under Robolectric. It opens the tab, taps down two levels
 * and at each level checks the header, the sub-category rows and the ticket rows. It then walks
 * back with onBackPressed one level at a time until the tickets tab is current. Rows reads list
 * texts after forcing a layout; Shows polls the ticket list with Until, since it fills later.
 */
package com.mivanix.tickets;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivanix.tickets.Act.Act_Main;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

public class CatsTabTest extends Run {
    @Test
    public void CategoryListsItsTicketsAndSubCategoriesThenBackClimbsToTicketsTab() {
        final Act_Main main = Main("تهران");
        main.findViewById(R.id.main_content_btn_cat).performClick();
        // Runs the transaction the click queued, so the category list is in the view tree before
        // Rows reads it.
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(Arrays.asList("املاک", "وسایل نقلیه"), Rows(main, R.id.frg_cat_lstview_cat, R.id.cell_cats_txt));

        Tap((RecyclerView) main.findViewById(R.id.frg_cat_lstview_cat), 1);
        Shows(main, "وسایل نقلیه", Arrays.asList("خودرو", "موتور سیکلت"), Arrays.asList("دوچرخه کوهستان"));
        Tap((RecyclerView) main.findViewById(R.id.frg_cat_lstview_cat), 0);
        Shows(main, "خودرو", Arrays.asList("سواری", "وانت"), Arrays.asList("خودروی کلاسیک"));

        // Each back step goes up one level: from the second level to the first, then to the top
        // list, then out to the tickets tab.
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals("وسایل نقلیه", ((TextView) main.findViewById(R.id.frg_cats_txt_menu)).getText().toString());
        assertEquals(Arrays.asList("خودرو", "موتور سیکلت"), Rows(main, R.id.frg_cat_lstview_cat, R.id.cell_cats_txt));
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(Arrays.asList("املاک", "وسایل نقلیه"), Rows(main, R.id.frg_cat_lstview_cat, R.id.cell_cats_txt));
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Frg_Tickets"));
        // State_Frg_Curent is static in Act_Main, so it is read from the class rather than the
        // activity instance.
        assertEquals(Act_Main.State_Frg_Tickets, Act_Main.State_Frg_Curent);

        // the categories tab button opens the top level, so back from it leaves for tickets
        main.findViewById(R.id.main_content_btn_cat).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        // Goes one level down before switching tabs, to show the deeper level is not kept when the
        // button is used again.
        Tap((RecyclerView) main.findViewById(R.id.frg_cat_lstview_cat), 1);
        main.findViewById(R.id.main_content_btn_tickets).performClick();
        main.findViewById(R.id.main_content_btn_cat).performClick();
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(Act_Main.State_Frg_Tickets, Act_Main.State_Frg_Curent);
    }

    private static void Shows(final Act_Main main, String header, List<String> cats, final List<String> tickets) {
        assertEquals(header, ((TextView) main.findViewById(R.id.frg_cats_txt_menu)).getText().toString());
        assertEquals(cats, Rows(main, R.id.frg_cat_lstview_cat, R.id.cell_cats_txt));
        // Header and category rows are asserted at once; only the ticket rows are polled until
        // they equal the expected list.
        Until(new Callable<Boolean>() {
            public Boolean call() {
                return Rows(main, R.id.frg_cat_lstview_ticket, R.id.cell_ticket_txt_tickets).equals(tickets);
            }
        });
    }

    /** The text each row of the list shows. */
    static List<String> Rows(android.app.Activity main, int list, int text) {
        RecyclerView view = (RecyclerView) main.findViewById(list);
        // A full layout at 480 by 4000 px binds every row; findViewHolderForAdapterPosition
        // returns null for an unbound row, so the chain below would throw.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getItemCount(); i++)
            rows.add(((TextView) view.findViewHolderForAdapterPosition(i).itemView.findViewById(text)).getText().toString());
        return rows;
    }
}
