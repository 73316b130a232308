/*
 * Logs in as ali, opens my tickets from the profile tab and waits for all five rows. Tapping the
 * first row opens its ticket screen with the owner's edit row visible. The first four rows are
 * then checked against StandIn titles and their state labels. Pending, published and draft tickets
 * show their state text and hide the sold mark, while the sold ticket does the reverse.
 */
package com.mivanix.tickets;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivanix.tickets.Act.Act_Main;
import com.mivanix.tickets.Act.Act_MyTicket;
import com.mivanix.tickets.Act.Act_ShowTickets;
import com.mivanix.tickets.standin.StandIn;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class MyTicketTest extends Run {
    @Test
    public void MyTicketsShowTheirStateAndOpenWithOwnerButtons() throws Exception {
        Login("ali", "1234", 1);
        Act_Main main = ProfileTest.Profile("تهران");
        main.findViewById(R.id.frg_pfile_rl_myticket).performClick();
        Act_MyTicket mine = Next(main, Act_MyTicket.class);
        final RecyclerView list = (RecyclerView) mine.findViewById(R.id.myticket_lstview);
        Until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 5;
            }
        });
        Tap(list, 0);
        Act_ShowTickets show = Next(mine, Act_ShowTickets.class);
        // Row 0 is ticket 13, the newest, so its title is read from StandIn's copy of that ticket.
        assertEquals(StandIn.Ticket(13).getString("post_title"), ((TextView) show.findViewById(R.id.content_act_show_tickets_txttitle)).getText().toString());
        assertEquals(View.VISIBLE, show.findViewById(R.id.content_act_show_tickets_rl_edit).getVisibility());

        // newest first: 13 pending, 3 published, 14 draft, 6 sold
        int[] ids = {13, 3, 14, 6};
        String[] states = {mine.getString(R.string.cell_adp_tickets_poststatus_pending), mine.getString(R.string.cell_adp_tickets_poststatus_publish),
                mine.getString(R.string.cell_adp_tickets_poststatus_draft), null};
        for (int i = 0; i < ids.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(StandIn.Ticket(ids[i]).getString("post_title"), ((TextView) row.findViewById(R.id.cell_ticket_txt_tickets)).getText().toString());
            TextView state = (TextView) row.findViewById(R.id.cell_ticket_txt_status);
            if (states[i] != null)
                assertEquals(states[i], state.getText().toString());
            // These two checks mirror each other, so exactly one of the state label and the sold
            // mark is visible in each row.
            assertEquals(states[i] == null ? View.GONE : View.VISIBLE, state.getVisibility());
            assertEquals(states[i] == null ? View.VISIBLE : View.GONE, row.findViewById(R.id.cell_ticket_txt_sold).getVisibility());
        }
    }
}
