/*
 * Robolectric tests of the profile screen reached from the user centre: reading the user's
 * details, editing name, sex and emergency contact, opening the level and VIP pages, and logging
 * out. Edits are checked three ways: by the edit screen's toast and finish, on the profile after
 * it resumes, and in the user info the server sends back. Logout is tried plainly, then blocked by
 * an order placed straight over HTTP, then with a token the server rejects.
 */
package com.pingan.daijia4customer.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.pingan.daijia4customer.Host;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.data.CouponsManager;
import com.pingan.daijia4customer.request.RequestUtil;
import com.pingan.daijia4customer.ui.AgreementActivity;
import com.pingan.daijia4customer.ui.LoginActivity;
import com.pingan.daijia4customer.ui.map.Location3Activity;
import com.pingan.daijia4customer.util.UserInfoUtil;
import com.pingan.data.DriverType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /** The profile screen, as the logged-in user opens it from the user centre. */
    private static Activity profile(String phone) {
        Host.loggedInMainMap(phone).findViewById(R.id.tv_mine).performClick();
        Host.next(5000).findViewById(R.id.rl_to_myinfo).performClick();
        return Host.next(5000);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheUserAndEditsNameSexAndEmergencyContact() {
        // A new user (its edits stay on the server); the seeded users' levels are in MyJobsTest.
        Activity profile = profile("13800000066");
        // A new user starts with the default name, no emergency contact, the common level and an
        // empty profile progress bar.
        assertEquals("13800000066", text(profile, R.id.tv_my_phone));
        assertEquals("先生", text(profile, R.id.tv_username));
        assertEquals("", text(profile, R.id.tv_emergency));
        assertEquals("平安代驾普通用户", text(profile, R.id.tv_level_type));
        assertEquals(0, ((ProgressBar) profile.findViewById(R.id.pb_userinfo)).getProgress());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_userinfo_progress1).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.tv_userinfo_progress4).getVisibility());

        profile.findViewById(R.id.rl_to_edit_name).performClick();
        final Activity name = Host.next(5000);
        assertEquals("先生", text(name, R.id.et_name));
        ((EditText) name.findViewById(R.id.et_name)).setText("张女士");
        name.findViewById(R.id.tv_women).performClick();
        // tv_info saves the edit: the edit screen closes once the server answers, and the earlier
        // tv_women click has set sex to 1.
        name.findViewById(R.id.tv_info).performClick();
        assertTrue(Host.waitFor(name::isFinishing, 5000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, UserInfoUtil.getInstance().getSex());

        profile.findViewById(R.id.rl_to_edit_emergency).performClick();
        final Activity emergency = Host.next(5000);
        EditText number = emergency.findViewById(R.id.et_emergegncy);
        // Seven digits are refused with a check-your-input toast, and the screen stays open.
        number.setText("1390000");
        emergency.findViewById(R.id.tv_info).performClick();
        assertEquals("请检查输入是否正确", ShadowToast.getTextOfLatestToast());
        assertFalse(emergency.isFinishing());
        Host.contacts("139 0000 0009");
        emergency.findViewById(R.id.btn_from_contact).performClick();
        // The contact button starts an ACTION_PICK for a result; the test answers with the URI of
        // contact 7, and the number appears with the spaces it was picked with.
        Intent pick = shadowOf(emergency).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(emergency).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("139 0000 0009", number.getText().toString());
        emergency.findViewById(R.id.tv_info).performClick();
        assertTrue(Host.waitFor(emergency::isFinishing, 5000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Resuming the profile redraws it from the saved edits, and the emergency number now shows
        // with its spaces removed.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(profile);
        assertEquals("张女士", text(profile, R.id.tv_username));
        assertEquals("13900000009", text(profile, R.id.tv_emergency));
        // The server holds them too: the user info it sends now has them.
        RequestUtil.getUserInfo("13800000066");
        // getUserInfo answers asynchronously, so the stored user info is polled until it holds the
        // new number, and only then are its fields read.
        assertTrue(Host.waitFor(() -> UserInfoUtil.getInstance().getUserInfo().contains("13900000009"), 5000));
        JSONObject info = JSONObject.parseObject(UserInfoUtil.getInstance().getUserInfo());
        assertEquals("张女士", info.getString("userName"));
        assertEquals(1, info.getIntValue("sex"));

        // The level-explanation link opens WdzlDjsmActivity, and the VIP link opens an
        // AgreementActivity titled VIP申请.
        profile.findViewById(R.id.tv_userinfo_djsm).performClick();
        Activity levels = Host.next(5000);
        assertEquals(WdzlDjsmActivity.class, levels.getClass());
        assertEquals("等级说明", text(levels, R.id.center));
        profile.findViewById(R.id.vip_apply).performClick();
        Activity vip = Host.next(5000);
        assertEquals(AgreementActivity.class, vip.getClass());
        assertEquals("VIP申请", vip.getIntent().getStringExtra("title"));
    }

    /** Places an order for the logged-in user, as the order screens do (their own jobs). */
    private static void unfinishedOrder() throws Exception {
        // Posts a new order as JSON, with the login token in a header; a resCode of 0 in the reply
        // means it was saved, so the next logout finds an unfinished order.
        HttpURLConnection c = (HttpURLConnection) new URL("http://user.service.example/order/save_new_order").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", UserInfoUtil.getInstance().getLoginToken());
        OutputStream out = c.getOutputStream();
        out.write(new JSONObject().fluentPut("fromLonLat", Host.LON + "," + Host.LAT).fluentPut("areaId", "上海市")
                .fluentPut("linkTel", UserInfoUtil.getInstance().getLogin()).toJSONString().getBytes("UTF-8"));
        out.close();
        assertEquals(0, JSONObject.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getIntValue("resCode"));
    }

    @Test
    public void logoutClearsTheLoginUnlessAnOrderIsUnfinishedOrTheLoginExpired() throws Exception {
        final Activity profile = profile("13800000001");
        profile.findViewById(R.id.btn_logout).performClick();
        assertTrue(Host.waitFor(profile::isFinishing, 5000));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserInfoUtil.getInstance().getLogin());
        // A plain logout clears the login, leaves no life-type coupons and starts LoginActivity.
        assertFalse(CouponsManager.instance.getData(DriverType.life).hasNext());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        final Activity busy = profile("13800000088");
        unfinishedOrder();
        busy.findViewById(R.id.btn_logout).performClick();
        // With the order still open, logout is refused by a toast: the screen stays, and the login
        // is kept.
        assertTrue(Host.waitFor(() -> "您当前有未完成的订单，请先完成订单".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(busy.isFinishing());
        assertEquals("13800000088", UserInfoUtil.getInstance().getLogin());

        // A token the server does not accept still logs out, with an account-expired toast, but it
        // starts Location3Activity instead of LoginActivity.
        UserInfoUtil.getInstance().setLoginToken("expired");
        busy.findViewById(R.id.btn_logout).performClick();
        assertTrue(Host.waitFor(busy::isFinishing, 5000));
        assertEquals("您的账号已过期，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserInfoUtil.getInstance().getLogin());
        assertEquals(Location3Activity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
