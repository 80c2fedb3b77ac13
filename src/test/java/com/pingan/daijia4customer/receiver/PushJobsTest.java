/*
 * Logs a user in on the main map, then sends two message pushes built by StubServer.messagePush
 * through Host.push. The first push only raises the new-message tag on the map and sets
 * OtherInfoUtil's has-new flag. The second push, which differs in its last argument, runs the app
 * through FirstActivity, then the map, then MessageActivity.
 */
package com.pingan.daijia4customer.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pingan.daijia4customer.Host;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.FirstActivity;
import com.pingan.daijia4customer.ui.map.Location3Activity;
import com.pingan.daijia4customer.ui.personal.MessageActivity;
import com.pingan.daijia4customer.util.OtherInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Test
    public void messagePushMarksANewMessageOrOpensTheMessages() {
        final Location3Activity map = Host.loggedInMainMap("13800000077");
        assertEquals(View.GONE, map.findViewById(R.id.iv_tag_new_msg).getVisibility());
        Host.push(StubServer.messagePush("13800000077", "系统通知", "新年快乐", true));
        // The tag is set asynchronously after the push arrives, so the check polls for up to 3 s.
        assertTrue(Host.waitFor(() -> map.findViewById(R.id.iv_tag_new_msg).getVisibility() == View.VISIBLE, 3000));
        assertTrue(OtherInfoUtil.getInstance().getHasNew());

        Host.push(StubServer.messagePush("13800000077", "代驾券到账", "您获得一张代驾券", false));
        // Each Host.next returns the next screen started, so these three checks must stay in this
        // order.
        Activity start = Host.next(3000);
        assertEquals(FirstActivity.class, start.getClass());
        assertEquals(Location3Activity.class, Host.next(5000).getClass());
        assertEquals(MessageActivity.class, Host.next(5000).getClass());
    }
}
