// Stand-in for OneSignal 4: keeps the app id and the opened handler; the device state (user id and push token,
// made once per install and kept in shared preferences) exists from initWithContext + setAppId on.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

public class OneSignal {
    private static Context appContext;
    private static String appId;
    private static OSNotificationOpenedHandler notificationOpenedHandler;

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setAppId(String newAppId) { appId = newAppId; }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) { notificationOpenedHandler = handler; }

    public static OSDeviceState getDeviceState() {
        if (appContext == null || appId == null) return null;
        SharedPreferences prefs = appContext.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        if (!prefs.contains("userId")) {
            prefs.edit().putString("userId", UUID.randomUUID().toString())
                    .putString("pushToken", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        return new OSDeviceState(prefs.getString("userId", null), prefs.getString("pushToken", null));
    }

    /**
     * A tapped notification: data holds its payload(s) ("title", "alert", "custom": {"i": id, "a": additional data});
     * the opened handler gets the first.
     */
    public static void handleNotificationOpen(Context context, JSONArray data, String notificationId) {
        if (notificationOpenedHandler == null) return;
        JSONObject payload = data.optJSONObject(0);
        JSONObject custom = payload == null ? null : payload.optJSONObject("custom");
        OSNotification notification = new OSNotification(notificationId,
                payload == null ? null : payload.optString("title", null),
                payload == null ? null : payload.optString("alert", null),
                custom == null ? null : custom.optJSONObject("a"));
        notificationOpenedHandler.notificationOpened(
                new OSNotificationOpenedResult(notification, new OSNotificationAction(OSNotificationAction.ActionType.Opened, null)));
    }
}
