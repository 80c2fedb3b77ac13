// Stand-in for RongCloud IMLib's RongIMClient: the callback and listener types the app implements.
package io.rong.imlib;

import io.rong.imlib.model.Message;
import io.rong.notification.PushNotificationMessage;

public class RongIMClient {
    /**
     * ErrorCode has no constants here, unlike the SDK's, which names each error.
     */
    public enum ErrorCode {
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }
}
