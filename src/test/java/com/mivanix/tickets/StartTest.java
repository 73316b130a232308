package com.mivanix.tickets;

import android.widget.TextView;

import com.mivanix.tickets.Act.Act_Main;
import com.mivanix.tickets.Act.Act_Select_State;
import com.mivanix.tickets.Act.Act_Splash;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.database.SQLsource;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

public class StartTest extends Run {
    @Test
    public void LauncherFetchesThenFirstRunAsksTheProvince() {
        final Act_Splash splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
        final Pref pref = new Pref(splash);
        Until(new Callable<Boolean>() {
            public Boolean call() {
                return !pref.GetValue("pref_setting", "").equals("");
            }
        });
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Until(new Callable<Boolean>() {
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        Act_Main main = Next(splash, Act_Main.class);
        SQLsource db = new SQLsource(main);
        db.open();
        assertEquals(8, db.GetCats("").size());
        db.close();

        Act_Select_State state = Next(main, Act_Select_State.class);
        Tap((android.support.v7.widget.RecyclerView) state.findViewById(R.id.select_cat_lstview), 2);
        assertTrue(state.isFinishing());
        Back(main, state);
        Act_Main again = Next(main, Act_Main.class);
        assertEquals("اصفهان", ((TextView) again.findViewById(R.id.main_content_txt_tickets)).getText().toString());
    }
}
