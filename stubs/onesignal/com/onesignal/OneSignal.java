// Stand-in for the OneSignal push SDK, which is not served in this build's registries. It keeps
// the handler given to init; openNotification hands that handler a notification as if the user had
// tapped it (tests and the start runner use it).
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {
    private static NotificationOpenedHandler openedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(String message, JSONObject additionalData, boolean isActive);
    }

    public static void init(Context context, String googleProjectNumber, String oneSignalAppId, NotificationOpenedHandler notificationOpenedHandler) {
        openedHandler = notificationOpenedHandler;
    }

    public static void enableNotificationsWhenActive(boolean enable) {
    }

    public static void openNotification(String message, JSONObject additionalData, boolean isActive) {
        openedHandler.notificationOpened(message, additionalData, isActive);
    }
}
