package com.mivanix.tickets;

import android.content.Intent;

import com.mivanix.tickets.standin.StandIn;

import org.acra.ACRA;
import org.acra.sender.SenderService;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CrashReportTest extends Run {
    @Test
    public void ErrorIsPostedAsJsonToTheReportAddress() throws Exception {
        // ACRA keeps the application it was first started with in static fields, which outlive
        // Robolectric's application of one test; start it afresh, as a new process would.
        for (String name : new String[]{"mApplication", "configProxy", "errorReporterSingleton"}) {
            Field field = ACRA.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        ACRA.init(RuntimeEnvironment.getApplication());
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("crash report test"));
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SenderService.class.getName(), send.getComponent().getClassName());
        // ACRA's sender is an IntentService, which Robolectric does not start by itself
        Robolectric.buildService(SenderService.class, send).create().startCommand(0, 1);
        Until(new Callable<Boolean>() {
            public Boolean call() {
                return StandIn.CrashReports().size() == 1;
            }
        });
        JSONObject report = new JSONObject(StandIn.CrashReports().get(0));
        assertTrue(report.getString("STACK_TRACE").startsWith("java.lang.IllegalStateException: crash report test"));
        assertEquals("com.mivanix.tickets", report.getString("PACKAGE_NAME"));
    }
}
