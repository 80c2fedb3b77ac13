/*
 * Drives the invoice flow end to end under Robolectric: a logged-in user goes from the map through
 * the personal screen into the invoice form, trips each validation rule, submits a valid request,
 * then reopens the form and the records list. Each screen is reached by a click followed by
 * Host.next. Each asynchronous check goes through Host.waitFor with a 5000 limit, and its result
 * is asserted. The personal screen stays open the whole time and is used again to reopen the form.
 */
package com.pingan.daijia4customer.ui.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pingan.daijia4customer.Host;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.map.Location3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvoiceJobsTest {

    /**
     * Compares only the newest toast with equals, so a matching toast from an older click no
     * longer counts once a newer toast has replaced it.
     */
    private static boolean toast(String text) {
        return Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /**
     * Sets the text directly on the field with no key events; an empty string clears it.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void applyForTheQuotaAndSeeTheApplication() {
        Location3Activity map = Host.loggedInMainMap("13800000001");
        map.findViewById(R.id.tv_mine).performClick();
        Activity my = Host.next(5000);
        my.findViewById(R.id.rl_my_invoice).performClick();
        final Activity bill = Host.next(5000);
        final TextView quota = (TextView) bill.findViewById(R.id.tv_max_invoice);
        assertTrue(Host.waitFor(() -> "250.0元代驾费".equals(quota.getText().toString()), 5000));
        // Paying with 平安币 takes 500 of them; the user has none, so the money option stays chosen.
        bill.findViewById(R.id.iv_circle).performClick();
        assertTrue(toast("平安币不足500"));
        assertTrue(((RadioButton) bill.findViewById(R.id.iv_circle2)).isChecked());
        // The title is cleared so the first submit fails on it.
        type(bill, R.id.et_company, "");
        bill.findViewById(R.id.btn_apply).performClick();
        assertTrue(toast("发票抬头不能为空"));
        type(bill, R.id.et_company, "示例科技有限公司");
        type(bill, R.id.et_name, "张先生");
        // Seven digits are too short for a phone number and cause the next refusal.
        type(bill, R.id.et_phone, "1390000");
        bill.findViewById(R.id.btn_apply).performClick();
        assertTrue(toast("手机号码输入不正确"));
        type(bill, R.id.et_phone, "13900000001");
        type(bill, R.id.et_remark, "寄到公司前台");
        bill.findViewById(R.id.btn_apply).performClick();
        // A valid request closes the form instead of showing a toast.
        assertTrue(Host.waitFor(bill::isFinishing, 5000));

        my.findViewById(R.id.rl_my_invoice).performClick();
        final Activity again = Host.next(5000);
        // After the request the quota reads 0.0, so the next submit is refused for being under the
        // 20 minimum even though a title is filled in.
        assertTrue(Host.waitFor(() -> "0.0元代驾费".equals(((TextView) again.findViewById(R.id.tv_max_invoice)).getText().toString()), 5000));
        type(again, R.id.et_company, "示例科技有限公司");
        again.findViewById(R.id.btn_apply).performClick();
        assertTrue(toast("发票额度不能小于20元"));
        again.findViewById(R.id.tv_info).performClick();
        Activity records = Host.next(5000);
        final ListView list = (ListView) records.findViewById(R.id.lv_applyrecod);
        // Exactly one record is expected: the request just made.
        assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
        // The row view is built directly from the adapter, with no recycled view, so its fields
        // can be read.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("示例科技有限公司", ((TextView) row.findViewById(R.id.tv_apply_head_name)).getText().toString());
        assertEquals("张先生(13900000001)", ((TextView) row.findViewById(R.id.tv_apply_name)).getText().toString());
        assertEquals("申请中", ((TextView) row.findViewById(R.id.tv_apply_state)).getText().toString());
    }
}
