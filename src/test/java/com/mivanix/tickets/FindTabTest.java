/*
 * Drives the find tab of the main screen: a search with no hits shows the alarm text, and a padded
 * search lists three matching tickets in a fixed order. Tapping the second row then opens the
 * ticket screen with that title. Each result check is handed to Until rather than asserted at
 * once.
 */
package com.mivanix.tickets;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivanix.tickets.Act.Act_Main;
import com.mivanix.tickets.Act.Act_ShowTickets;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class FindTabTest extends Run {
    @Test
    public void SearchTextListsMatchingTicketsThenTapOpensOne() {
        final Act_Main main = Main("تهران");
        main.findViewById(R.id.main_content_btn_find).performClick();
        // Runs the fragment swap from the find button now, so the find views looked up next exist.
        main.getSupportFragmentManager().executePendingTransactions();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.frg_main_find_lstview);

        ((EditText) main.findViewById(R.id.frg_main_find_edt)).setText("کامپیوتر");
        main.findViewById(R.id.frg_main_find_btn).performClick();
        Until(new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.frg_main_find_txtalarm).getVisibility() == View.VISIBLE;
            }
        });

        ((EditText) main.findViewById(R.id.frg_main_find_edt)).setText(" آپارتمان ");
        main.findViewById(R.id.frg_main_find_btn).performClick();
        Until(new Callable<Boolean>() {
            public Boolean call() {
                return CatsTabTest.Rows(main, R.id.frg_main_find_lstview, R.id.cell_ticket_txt_tickets).equals(
                        Arrays.asList("آپارتمان ۸۰ متری سعادت آباد", "آپارتمان نوساز در شیراز", "آپارتمان ۱۲۰ متری اصفهان"));
            }
        });
        // Once rows are shown, the alarm from the empty search must be hidden again, and GONE
        // rather than INVISIBLE.
        assertEquals(View.GONE, main.findViewById(R.id.frg_main_find_txtalarm).getVisibility());
        // Position 1 is the second row, so the ticket screen must carry that row's title.
        Tap(list, 1);
        Act_ShowTickets show = Next(main, Act_ShowTickets.class);
        assertEquals("آپارتمان نوساز در شیراز", ((TextView) show.findViewById(R.id.content_act_show_tickets_txttitle)).getText().toString());
    }
}
