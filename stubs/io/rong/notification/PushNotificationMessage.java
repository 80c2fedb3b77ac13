// Stand-in for RongCloud's PushNotificationMessage: a chat message that arrived as a push.
package io.rong.notification;

public class PushNotificationMessage {
    private String targetId;

    public String getTargetId() {
        return targetId;
    }
}
