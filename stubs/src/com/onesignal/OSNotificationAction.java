// Stand-in for OneSignal 4: how a notification was opened (a plain tap or one of its buttons).
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType { Opened, ActionTaken }

    private final ActionType type;
    private final String actionId;

    public OSNotificationAction(ActionType type, String actionId) {
        this.type = type;
        this.actionId = actionId;
    }

    public ActionType getType() { return type; }
    public String getActionId() { return actionId; }
}
