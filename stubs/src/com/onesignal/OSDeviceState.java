// Stand-in for OneSignal 4: this device's OneSignal user id and push token.
package com.onesignal;

public class OSDeviceState {
    private final String userId;
    private final String pushToken;

    OSDeviceState(String userId, String pushToken) {
        this.userId = userId;
        this.pushToken = pushToken;
    }

    public String getUserId() { return userId; }
    public String getPushToken() { return pushToken; }
    public boolean isSubscribed() { return userId != null && pushToken != null; }
}
