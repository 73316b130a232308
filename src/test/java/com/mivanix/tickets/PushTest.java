/*
 * Checks that opening a push notification through OneSignal.openNotification starts Act_Webview
 * with the payload's "value" as its URL only for action "1" with every key present. Another
 * action, a payload without "time", or null data starts nothing. Data builds the payload and
 * Opened takes the next started activity from the application's shadow. Each Opened call uses up
 * one started intent, so every open is followed by exactly one check.
 */
package com.mivanix.tickets;

import android.content.Intent;
import android.webkit.WebView;

import com.mivanix.tickets.Act.Act_Webview;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends Run {
    static JSONObject Data(String action) throws Exception {
        return new JSONObject().put("value", "http://example.com/news").put("action", action)
                .put("title", "خبر").put("alert", "خبر تازه").put("time", 1718000000L);
    }

    /**
     * Returns null when nothing was started since the last call, which is what the negative test
     * asserts after each open.
     */
    static Intent Opened() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void PushWithActionOneOpensItsPage() throws Exception {
        OneSignal.openNotification("خبر تازه", Data("1"), false);
        Intent opened = Opened();
        assertEquals(Act_Webview.class.getName(), opened.getComponent().getClassName());
        // Builds the activity from the captured intent, as the system would, so the URL it loads
        // can be read from the WebView's shadow.
        Act_Webview page = Robolectric.buildActivity(Act_Webview.class, opened).setup().get();
        assertEquals("http://example.com/news", shadowOf((WebView) page.findViewById(R.id.act_webview_webview)).getLastLoadedUrl());
    }

    @Test
    public void PushWithOtherActionOrMissingKeyOpensNothing() throws Exception {
        OneSignal.openNotification("خبر تازه", Data("2"), false);
        assertNull(Opened());
        // Only "time" is removed and the action stays "1", so this case shows that the time key is
        // required on its own.
        JSONObject noTime = Data("1");
        noTime.remove("time");
        OneSignal.openNotification("خبر تازه", noTime, false);
        assertNull(Opened());
        // A null payload must be accepted without starting anything or throwing.
        OneSignal.openNotification("خبر تازه", null, false);
        assertNull(Opened());
    }
}
