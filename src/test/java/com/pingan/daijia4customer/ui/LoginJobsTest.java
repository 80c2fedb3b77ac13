/*
 * Drives the SMS-code login reached from the user centre. The tests cover requesting a code,
 * having the screen pick it up from an incoming SMS broadcast, logging in, and the profile stored
 * afterwards, plus the refusals for bad phone numbers and a wrong code. The code the server sent
 * is read with StubServer.lastSmsCode. It is wrapped by pdu into a hand-built message and sent as
 * an ordered SMS_RECEIVED broadcast, which the screen turns into the code field.
 */
package com.pingan.daijia4customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.Host;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.util.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** The login screen as the user centre opens it for nobody logged in. */
    private static Activity loginScreen() {
        Host.mainMap().findViewById(R.id.tv_mine).performClick();
        Host.next(5000).findViewById(R.id.rl_to_myinfo).performClick();
        return Host.next(5000);
    }

    /** A GSM SMS-DELIVER PDU (UCS2 text) as the radio hands it to the SMS broadcast. */
    private static byte[] pdu(String from, String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(4);
        // The address length counts digits, not bytes: 13 for "8613912345678".
        out.write(from.length());
        out.write(0x81);
        // An odd digit count is padded with F so that the digits pair up: "8613912345678" becomes
        // "8613912345678F".
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written with its two digits swapped and read as hex, so "86" becomes
            // the byte 0x68. Any non-hex character would throw NumberFormatException.
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0);
        out.write(8);
        // These seven fixed bytes are the same in every message built here.
        out.writeBytes(new byte[]{0x62, 0x21, 0x61, 0x01, 0x00, 0x00, 0x23});
        // UTF-16BE uses two bytes per character here.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The byte length is written as a single byte, so the text must stay within 127
        // characters.
        out.write(body.length);
        out.writeBytes(body);
        return out.toByteArray();
    }

    @Test
    public void logsInWithTheSmsCodeTheServerSent() {
        final Activity login = loginScreen();
        assertEquals(LoginActivity.class, login.getClass());
        String phone = "13800000002";
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_get_check).performClick();
        // The toast arrives only after the server answers, so the check polls for it.
        assertTrue(Host.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        Button getCheck = login.findViewById(R.id.btn_get_check);
        // The button label turns into a countdown ending in 秒 once the code is sent.
        assertTrue(Host.waitFor(() -> getCheck.getText().toString().endsWith("秒"), 2000));
        String code = StubServer.lastSmsCode(phone);

        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The code is embedded in ordinary message text, and the screen has to extract it from
        // that text.
        sms.putExtra("pdus", new Object[]{pdu("8613912345678", "【示例出行】您的验证码为：" + code + "，请勿泄露")});
        // The 3gpp format makes the platform parse the PDU as a GSM message.
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(sms, null);
        EditText check = login.findViewById(R.id.et_check);
        // The field is filled asynchronously from the broadcast.
        assertTrue(Host.waitFor(() -> code.equals(check.getText().toString()), 2000));
        assertEquals("获取验证码", getCheck.getText().toString());
        // The code stops the countdown: another can be asked for at once.
        assertTrue(getCheck.isClickable());

        check.requestFocus();
        // Sets focus on the view and also on the activity shadow, so getCurrentFocus returns the
        // code field.
        shadowOf(login).setCurrentFocus(check);
        login.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the screen. The server round trip is given up to 10 s.
        assertTrue(Host.waitFor(login::isFinishing, 10000));
        UserInfoUtil u = UserInfoUtil.getInstance();
        assertEquals(phone, u.getLogin());
        assertFalse(u.getLoginToken().isEmpty());
        assertEquals("李女士", u.getUserName());
        assertEquals(1, u.getSex());
        assertEquals("13900000002", u.getEmergency());
        assertEquals("1", u.getIsVip());
        // The messaging connection and the fetched user info arrive after the screen closes, so
        // the check polls for both.
        assertTrue(Host.waitFor(() -> App.rongIsConnect && !u.getUserInfo().isEmpty(), 5000));
        assertTrue(App.rongToken.startsWith("rong"));
        // The monthly order count is read from the stored user-info JSON.
        assertEquals(6, JSONObject.parseObject(u.getUserInfo()).getIntValue("ordNumMonth"));
    }

    @Test
    public void badInputAndWrongCodeStayOnTheScreen() {
        final Activity login = loginScreen();
        EditText phone = login.findViewById(R.id.et_phone);
        phone.setText("");
        login.findViewById(R.id.btn_get_check).performClick();
        // An empty phone is refused before any request is sent.
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
        // Ten digits starting with 2 fail the format check.
        phone.setText("2380000000");
        login.findViewById(R.id.btn_get_check).performClick();
        assertEquals("请检查输入是否正确", ShadowToast.getTextOfLatestToast());
        // The login tap shows the same message as the previous tap. Without the reset, the next
        // assertion would pass even if the login showed nothing.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请检查输入是否正确", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000003");
        login.findViewById(R.id.btn_get_check).performClick();
        assertTrue(Host.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        String code = StubServer.lastSmsCode("13800000003");
        ((EditText) login.findViewById(R.id.et_check)).setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(login.isFinishing());
        // A refused code stores no login.
        assertTrue(UserInfoUtil.getInstance().getLogin().isEmpty());

        login.findViewById(R.id.ll_agreement).performClick();
        Activity agreement = Host.next(5000);
        assertEquals(AgreementActivity.class, agreement.getClass());
        // The agreement link passes its title as an extra to AgreementActivity.
        assertEquals("使用规则和代驾服务协议", agreement.getIntent().getStringExtra("title"));
    }
}
