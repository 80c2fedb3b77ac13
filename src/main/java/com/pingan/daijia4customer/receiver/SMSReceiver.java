/*
 * Watches incoming SMS for verification messages and passes the extracted code to a registered
 * listener. A message qualifies if it comes from one of two fixed sender numbers, or if its body
 * contains both the app's signature and the code marker. Once a code is delivered, the broadcast
 * is aborted so receivers after this one do not get it.
 */
package com.pingan.daijia4customer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.pingan.daijia4customer.util.RegExpUtil;

public class SMSReceiver extends BroadcastReceiver {

    private OnMessageReceivedListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored; only the SMS-received action is processed.
        boolean isSMSReceiveAction = intent.getAction().equals(
                "android.provider.Telephony.SMS_RECEIVED");
        try {
            if (isSMSReceiveAction) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                // Each "pdus" element is one raw PDU byte array, and a multi-part message arrives
                // as several of them, each checked separately.
                Object[] smsObj = (Object[]) bundle.get("pdus");
                SmsMessage message = null;
                for (Object obj : smsObj) {
                    message = SmsMessage.createFromPdu((byte[]) obj);
                    // A PDU that cannot be decoded stops the loop, so the remaining parts are
                    // skipped.
                    if (message == null) {
                        return;
                    }
                    String phoneNumber = message.getOriginatingAddress();// 获得发信人的电话号码
                    String messageBody = message.getDisplayMessageBody();// 获得信息的内容
                    if (phoneNumber != null && messageBody != null) {
                        boolean needParse = false;
                        if ("106900000000000001".equals(phoneNumber.trim())
                                || "10690000000000002".equals(phoneNumber.trim())) {
                            needParse = true;// 如果是验证码短信的发送号码，那么就解析这个短信
                        } else {// 其他号码发来的短信也需要验证内容
                            if (messageBody.contains("【示例出行】")
                                    && messageBody.contains("验证码为：")) {
                                needParse = true;
                            }
                        }
                        if (needParse) {
                            parseBody(messageBody);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseBody(String body) {
        if (body != null) {
            // The regex result is only a fallback; it is replaced whenever the body splits into
            // exactly two parts around the marker.
            String result = RegExpUtil.getNumber(body);// 通过正则表达式匹配短信验证码
            String[] pArray = body.trim().split("验证码为：");
            if (pArray != null && pArray.length == 2) {
                // The code is taken as the first six characters after the marker. Fewer than six
                // throws, and the exception is caught in onReceive.
                result = pArray[1].substring(0, 6);
            }
            // Without a listener, no code is reported and the broadcast is not aborted.
            if (listener != null) {
                listener.onReceive(result);

                // 中断短息广播向其他软件发送
                abortBroadcast();
            }
        }
    }

    public void setOnMessageReceivedListener(OnMessageReceivedListener listener) {
        this.listener = listener;
    }

    public interface OnMessageReceivedListener {
        public void onReceive(String message);
    }
}
