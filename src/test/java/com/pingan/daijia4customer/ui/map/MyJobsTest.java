/*
 * Robolectric tests of the screen opened by tapping tv_mine on the main map. With nobody logged
 * in, it shows the no-login label, sends the profile and account rows to LoginActivity and still
 * lets More open. With a user logged in, it shows the user's name, phone and level, and each row
 * starts its own screen. Each row is checked by the class named in the intent its click starts.
 * Host supplies the main map, plain or logged in for a phone, and the activity started next.
 */
package com.pingan.daijia4customer.ui.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pingan.daijia4customer.Host;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.AgreementActivity;
import com.pingan.daijia4customer.ui.LoginActivity;
import com.pingan.daijia4customer.ui.feedback.FeedBackActivity;
import com.pingan.daijia4customer.ui.invoice.EditBillActivity;
import com.pingan.daijia4customer.ui.more.InviteFriendsActivity;
import com.pingan.daijia4customer.ui.more.MoreActivity;
import com.pingan.daijia4customer.ui.personal.MyAccountActivity;
import com.pingan.daijia4customer.ui.userinfo.ShowUserinfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {

    /** The screen the row starts (checked by its intent; each screen has its own job). */
    private static String opened(Activity my, int row) {
        // getNextStartedActivity takes the oldest start still queued on the application shadow.
        // This only reflects this click if every earlier start in the test has already been taken.
        my.findViewById(row).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A row that starts nothing yields null. A started screen is compared by its fully
        // qualified class name, which assumes an explicit intent.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void nobodyLoggedInSeesTheLoginStateAndGoesToLogin() {
        Host.mainMap().findViewById(R.id.tv_mine).performClick();
        Activity my = Host.next(5000);
        // Both views are checked so that the logged-out state both shows the label and hides the
        // user block.
        assertEquals(View.VISIBLE, my.findViewById(R.id.tv_no_login).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.ll_user_info).getVisibility());
        // Without a login, the profile row and the account row both lead to LoginActivity, while
        // the More row still opens MoreActivity directly.
        assertEquals(LoginActivity.class.getName(), opened(my, R.id.rl_to_myinfo));
        assertEquals(LoginActivity.class.getName(), opened(my, R.id.rl_my_account));
        assertEquals(MoreActivity.class.getName(), opened(my, R.id.rl_my_more));
    }

    @Test
    public void loggedInUserSeesNameLevelAndEveryRowOpensItsScreen() {
        // The phone passed here is the one the phone label must echo below, after the "电话："
        // prefix.
        Host.loggedInMainMap("13800000001").findViewById(R.id.tv_mine).performClick();
        Activity my = Host.next(5000);
        assertEquals(View.GONE, my.findViewById(R.id.tv_no_login).getVisibility());
        assertEquals("张先生", ((TextView) my.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("电话：13800000001", ((TextView) my.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("白银用户", ((TextView) my.findViewById(R.id.tv_type)).getText().toString());
        assertEquals(ShowUserinfoActivity.class.getName(), opened(my, R.id.rl_to_myinfo));
        assertEquals(MyAccountActivity.class.getName(), opened(my, R.id.rl_my_account));
        assertEquals(EditBillActivity.class.getName(), opened(my, R.id.rl_my_invoice));
        assertEquals(FeedBackActivity.class.getName(), opened(my, R.id.rl_my_feedback));
        assertEquals(MoreActivity.class.getName(), opened(my, R.id.rl_my_more));
        assertEquals(InviteFriendsActivity.class.getName(), opened(my, R.id.rl_invite_friends));
        // The rl_my_im row starts no activity at all, so opened returns null for it.
        assertEquals(null, opened(my, R.id.rl_my_im));
        // This row is followed with Host.next rather than opened, because the test needs the
        // AgreementActivity instance itself to read its title extra.
        my.findViewById(R.id.rl_sjbm).performClick();
        Activity signUp = Host.next(5000);
        assertEquals(AgreementActivity.class, signUp.getClass());
        assertEquals("司机在线报名", signUp.getIntent().getStringExtra("title"));
    }
}
