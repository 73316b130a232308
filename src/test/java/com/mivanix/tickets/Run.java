package com.mivanix.tickets;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.mivanix.tickets.Act.Act_Main;
import com.mivanix.tickets.Act.Act_Splash;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.standin.StandIn;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: a fresh server stand-in per test, and the moves a user makes. */
@RunWith(RobolectricTestRunner.class)
public abstract class Run {
    @Before
    public void Seed() {
        StandIn.Start();
        Act_Main.State_Frg_Curent = Act_Main.State_Frg_Tickets;
    }

    /** Runs the main looper until the condition holds; requests answer on background threads. */
    public static void Until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end)
                    fail("timed out waiting");
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the activity that "from" started last, as the system would. */
    public static <T extends Activity> T Next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result the finished child set back to its parent. */
    public static void Back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A finger tap on the row at this adapter position. */
    public static void Tap(final RecyclerView list, final int position) {
        Until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 4000);
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // past the double-tap timeout, so that a next tap is a tap of its own
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The launcher run through to the main screen, the province already chosen. */
    public static Act_Main Main(String province) {
        new Pref(RuntimeEnvironment.getApplication()).SetValue("pref_state_selected", province);
        final Act_Splash splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
        Until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return splash.isFinishing();
            }
        });
        return Next(splash, Act_Main.class);
    }

    public static void Login(String user, String pass, int id) {
        new Pref(RuntimeEnvironment.getApplication()).SetValue("pref_info_login",
                "{\"id\":" + id + ",\"username\":\"" + user + "\",\"email\":\"" + user + "@example.com\",\"pass\":\"" + pass + "\"}");
    }

    public static String Toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
