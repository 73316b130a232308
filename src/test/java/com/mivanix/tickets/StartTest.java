/*
 * Runs the first launch from the splash screen to a chosen province. The splash fetches the
 * settings into "pref_setting", waits a second and finishes into Act_Main, which holds eight
 * categories in its database. With no province chosen yet, main starts Act_Select_State, whose
 * rows and province ids are checked before a row is tapped. Back then hands the result to main,
 * which starts a new Act_Main showing the chosen province. The second test makes the server
 * unreachable and checks that the splash shows its error and stays put.
 */
package com.mivanix.tickets;

import android.view.View;
import android.widget.TextView;

import com.mivanix.tickets.Act.Act_Main;
import com.mivanix.tickets.Act.Act_Select_State;
import com.mivanix.tickets.Act.Act_Splash;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.database.SQLsource;
import com.mivanix.tickets.database_city.Ostan;
import com.mivanix.tickets.database_city.SQLsource_City;
import com.mivanix.tickets.standin.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

public class StartTest extends Run {
    @Test
    public void LauncherFetchesThenFirstRunAsksTheProvince() throws Exception {
        final Act_Splash splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
        final Pref pref = new Pref(splash);
        Until(new Callable<Boolean>() {
            public Boolean call() {
                // The settings arrive on a background thread, so the test runs the looper until
                // "pref_setting" is no longer empty.
                return !pref.GetValue("pref_setting", "").equals("");
            }
        });
        assertEquals("cp_phone", new JSONObject(pref.GetValue("pref_setting", "")).getJSONObject("app_setting").getString("str_tell_fields"));
        // The splash moves on only after a delay; idling one second lets that delayed step run.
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

        // No province is stored yet, so main starts the province picker.
        Act_Select_State state = Next(main, Act_Select_State.class);
        // Update's rows: the catch-all first, then cp_state's provinces with their one-based positions as ids
        assertEquals(Arrays.asList("همه استان ها", "تهران", "اصفهان", "فارس", "خراسان رضوی"), CatsTabTest.Rows(state, R.id.select_cat_lstview, R.id.cell_cats_txt));
        SQLsource_City city = new SQLsource_City(main);
        city.open();
        List<Integer> ids = new ArrayList<>();
        for (Ostan ostan : city.GetOstan2(""))
            ids.add(ostan.Get_Id());
        city.close();
        // Ids run 0 to 4: 0 for the catch-all and 1 to 4 for the provinces in list order.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), ids);
        // Row 2 is the second province after the catch-all.
        Tap((android.support.v7.widget.RecyclerView) state.findViewById(R.id.select_cat_lstview), 2);
        assertTrue(state.isFinishing());
        // Back hands the picker's result to main, which answers by starting a fresh Act_Main with
        // the chosen province.
        Back(main, state);
        Act_Main again = Next(main, Act_Main.class);
        assertEquals("اصفهان", ((TextView) again.findViewById(R.id.main_content_txt_tickets)).getText().toString());
    }

    @Test
    public void SplashShowsConnectionErrorWhenServerUnreachable() throws Exception {
        // Binding port 0 and closing it again yields a free port with no listener, and requests
        // sent through it fail to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            final Act_Splash splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
            final TextView error = (TextView) splash.findViewById(R.id.act_splash_txt_err);
            Until(new Callable<Boolean>() {
                public Boolean call() {
                    return error.getVisibility() == View.VISIBLE;
                }
            });
            // The error text is the internet error and the connection error, joined by a newline.
            assertEquals(splash.getString(R.string.internet_error) + "\n" + splash.getString(R.string.ErrorConnection), error.getText().toString());
            // Even two seconds after the error the splash must not finish, so it never moves on
            // without settings.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertFalse(splash.isFinishing());
        } finally {
            // StandIn.Start runs again in the finally so later tests start from the same setup
            // Seed gives them.
            StandIn.Start();
        }
    }
}
