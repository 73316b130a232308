package com.mivanix.tickets;

import android.support.v7.widget.RecyclerView;

import com.mivanix.tickets.Act.Act_Main;
import com.mivanix.tickets.Act.Act_ShowTickets;
import com.mivanix.tickets.standin.StandIn;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class TicketsTabTest extends Run {
    @Test
    public void ProvinceTicketsThenTapOpensOne() throws Exception {
        final Act_Main main = Main("اصفهان");
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.frg_tickets_lstview);
        Until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 3;
            }
        });
        Tap(list, 0);
        Act_ShowTickets show = Next(main, Act_ShowTickets.class);
        assertEquals(StandIn.Ticket(2).getString("post_title"), ((android.widget.TextView) show.findViewById(R.id.content_act_show_tickets_txttitle)).getText().toString());
    }
}
