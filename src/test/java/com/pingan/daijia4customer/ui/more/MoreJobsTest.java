/*
 * Robolectric test that walks from the main map through the mine screen to More and checks each
 * row there. It covers the pages those rows open and their title extras, the confirm dialog that
 * comes before a call intent, the toast from the version check, and the dialog that shows the push
 * client id. The helper open clicks a row and returns the activity Host hands back next.
 * dialogText reads dialog_content from whichever dialog was shown last, so it must follow the
 * click that raised that dialog.
 */
package com.pingan.daijia4customer.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.pingan.daijia4customer.Host;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {

    private static Activity open(Activity more, int row) {
        more.findViewById(row).performClick();
        return Host.next(5000);
    }

    private static String dialogText() {
        // ShadowDialog.getLatestDialog returns the most recently shown dialog, so a dialog raised
        // by any later action would be read instead.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString();
    }

    @Test
    public void moreOpensItsPagesDialogsAndVersionCheck() {
        Host.mainMap().findViewById(R.id.tv_mine).performClick();
        Host.next(5000).findViewById(R.id.rl_my_more).performClick();
        Activity more = Host.next(5000);
        assertEquals("V1.0", ((TextView) more.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(BusinessActivity.class, open(more, R.id.rl_business).getClass());
        assertEquals(AboutActivity.class, open(more, R.id.rl_about).getClass());
        Activity treaty = open(more, R.id.rl_treaty);
        assertEquals(AgreementActivity.class, treaty.getClass());
        assertEquals("使用规则和代驾服务协议", treaty.getIntent().getStringExtra("title"));
        // For the insurance row only the title extra is checked, not the class of the started
        // screen.
        assertEquals("保险说明", open(more, R.id.rl_safe_info).getIntent().getStringExtra("title"));

        more.findViewById(R.id.rl_service_phone).performClick();
        assertEquals("您确定需要拨打客服电话？", dialogText());
        // The call is started by confirming the dialog, not by the row click. The next queued
        // intent must therefore be an ACTION_CALL with a tel: URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_determine).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        more.findViewById(R.id.rl_version).performClick();
        // The version check answers asynchronously, so the toast text is polled for up to five
        // seconds instead of being read once.
        assertTrue(Host.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000));

        more.findViewById(R.id.rl_clientid).performClick();
        Dialog clientId = ShadowDialog.getLatestDialog();
        // The dialog must show exactly what PushManager reports for this context, and the next
        // check rules out both values being empty.
        assertEquals(PushManager.getInstance().getClientid(more), dialogText());
        assertTrue(dialogText().length() > 0);
        clientId.findViewById(R.id.dialog_determine).performClick();
        // The confirm button of this dialog has to dismiss it.
        assertTrue(!clientId.isShowing());
    }
}
