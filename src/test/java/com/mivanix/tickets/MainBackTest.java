/*
 * Checks back handling on the main screen. Back from the find tab returns to the tickets fragment
 * without a toast. Leaving then takes two presses within two seconds, the first only showing a
 * toast.
 */
package com.mivanix.tickets;

import com.mivanix.tickets.Act.Act_Main;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MainBackTest extends Run {
    @Test
    public void BackFromOtherTabShowsTicketsThenExitNeedsSecondPressWithinTwoSeconds() throws Exception {
        Act_Main main = Main("فارس");
        main.findViewById(R.id.main_content_btn_find).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        // Back from another tab swaps in the fragment tagged Frg_Tickets instead of leaving.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Frg_Tickets"));
        assertEquals(0, ShadowToast.shownToastCount());

        main.onBackPressed();
        assertEquals("لطفا برای خروج کلید برگشت را مجدد فشار بدهید.", Toast());
        Thread.sleep(2100); // the app reads the wall clock
        // After 2.1 s the first press has expired, so this press only repeats the toast (count 2);
        // the next one comes within the window and finishes.
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
