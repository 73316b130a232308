/*
 * Application class that starts crash reporting in attachBaseContext, before onCreate runs.
 * onCreate then sets up OneSignal push using the project number and app id read from manifest
 * meta-data, and initializes the Material theme manager. When a notification is opened and its
 * data carries an action equal to Action_Link, CustomNotificationOpenedHandler opens Act_Webview
 * with the notification's "value" field as the URL.
 */
package com.mivanix.tickets.Act;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.onesignal.OneSignal;
import com.rey.material.app.ThemeManager;
import com.squareup.leakcanary.RefWatcher;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;
import org.json.JSONObject;

/**
 * ACRA posts crash reports as JSON over HTTP and does not send pending reports at shutdown.
 */
@ReportsCrashes(
        formUri = "http://reports.example/acra/acra.php",
        reportType = HttpSender.Type.JSON,
        sendReportsAtShutdown = false
)

public class Aplication extends Application {
    private RefWatcher refWatcher;

    /**
     * Compared against the trimmed "action" field of notification data; only "1" opens a link.
     */
    public static String Action_Link = "1";
    public static String bl = "|``d.;;\u007fq`uvq{y}p:}f";
    Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Starting ACRA here means crashes thrown during onCreate are also reported.
        ACRA.init(this);

    }

    public static RefWatcher getRefWatcher(Context context) {
        Aplication application = (Aplication) context.getApplicationContext();
        return application.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //------------------------------------------------------One Signal
        this.context = this;
        // String.valueOf turns a missing key into the text "null" and a numeric meta-data value
        // into its decimal text.
        String Fcm_Project_Id = String.valueOf(getMetaData("onsignal_project_number"));
        String Fcm_App_Id = String.valueOf(getMetaData("onsignal_app_id"));
        OneSignal.init(this, Fcm_Project_Id, Fcm_App_Id, new CustomNotificationOpenedHandler());
        OneSignal.enableNotificationsWhenActive(true);
        //-----------------------------------------------------------------------Material Theme
        ThemeManager.init(this, 2, 0, null);
        //-----------------------------------------------------------------------------


    }

    /**
     * Returns the raw meta-data value for the key, or null when the app has no meta-data bundle,
     * lacks the key or its package lookup fails.
     */
    private Object getMetaData(String key) {
        Object value = null;
        PackageManager pm = getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                value = bundle.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    private class CustomNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(String message, JSONObject additionalData, boolean isActive) {
            if (additionalData != null) {
                try {

                    // All five keys are required: getString or getLong throws on any missing key
                    // before the action check, the Throwable handler prints it and no activity
                    // starts.
                    String url = additionalData.getString("value");
                    String action = additionalData.getString("action");
                    String title = additionalData.getString("title");
                    String alert = additionalData.getString("alert");
                    long time = additionalData.getLong("time");
                    if (action.trim().equals(Action_Link)) {
                        Intent intent = new Intent(context, Act_Webview.class);
                        // NEW_TASK is required because this starts from the Application context
                        // rather than an Activity; REORDER_TO_FRONT brings an existing Act_Webview
                        // forward instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(Act_Webview.Ext_Url, url);
                        startActivity(intent);
                    }

                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }

    }
}
