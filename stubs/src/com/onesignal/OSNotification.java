// Stand-in for OneSignal 4: a received notification.
package com.onesignal;

import org.json.JSONObject;

/**
 * A plain holder that returns each value exactly as it was given to the constructor.
 */
public class OSNotification {
    private final String notificationId;
    private final String title;
    private final String body;
    private final JSONObject additionalData;

    public OSNotification(String notificationId, String title, String body, JSONObject additionalData) {
        this.notificationId = notificationId;
        this.title = title;
        this.body = body;
        this.additionalData = additionalData;
    }

    public String getNotificationId() { return notificationId; }
    public String getTitle() { return title; }
    public String getBody() { return body; }
    public JSONObject getAdditionalData() { return additionalData; }
}
