/*
 * Robolectric tests that drive the account, coupon and message screens as a logged-in user would,
 * by clicking views and waiting for the next screen or toast. Each test starts from a seeded phone
 * number's logged-in map screen and goes on through the user centre or the message button. The
 * helpers bound every wait at 5000 ms, so a missing screen, row or toast fails an assertion
 * instead of hanging. Toasts are read only as the latest one, so each expected toast is awaited
 * before the next click.
 */
package com.pingan.daijia4customer.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.daijia4customer.Host;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.SystemMessageDetailActivity;
import com.pingan.daijia4customer.constant.Constant;
import com.pingan.daijia4customer.ui.AgreementActivity;
import com.pingan.daijia4customer.ui.H5JdpayActivity;
import com.pingan.daijia4customer.ui.feedback.FeedBackActivity;
import com.pingan.daijia4customer.ui.map.Location3Activity;
import com.pingan.daijia4customer.ui.order.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Opens the account screen: the map, then the user centre via tv_mine, then rl_my_account;
     * each Host.next call waits up to 5000 ms for the screen its click opened.
     */
    private static Activity account(String phone) {
        Location3Activity map = Host.loggedInMainMap(phone);
        map.findViewById(R.id.tv_mine).performClick();
        Host.<Activity>next(5000).findViewById(R.id.rl_my_account).performClick();
        return Host.next(5000);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * True once the latest toast equals text within 5000 ms; an earlier toast that is replaced
     * before the check is not seen.
     */
    private static boolean toast(String text) {
        return Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /**
     * Returns the count rather than a boolean so that, when the wait times out, assertEquals
     * reports the count actually shown, e.g. 2 where 3 was expected.
     */
    private static int rows(final ListView list, int count) {
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count, 5000);
        return list.getAdapter().getCount();
    }

    /** Scrolls to the last row, again if a reload put the list back at its top, until count rows show. */
    private static int scrollToEnd(final ListView list, int count) {
        Host.waitFor(() -> {
            if (list.getAdapter().getCount() < count) {
                list.setSelection(list.getAdapter().getCount() - 1);
            }
            return list.getAdapter().getCount() == count;
        }, 5000);
        return list.getAdapter().getCount();
    }

    /**
     * Index of the first row whose ItemOne value equals title; when none matches it throws an
     * AssertionError carrying the title, so the failure names the missing row.
     */
    private static int row(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("ItemOne"))) {
                return i;
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void balanceShowsAndTopUpsStayUnpaidAndRecordsList() {
        Activity acc = account("13800000001");
        final TextView amount = (TextView) acc.findViewById(R.id.tv_amount);
        // Seeded user 13800000001 shows a balance of 200, and the top-ups below must leave it
        // there.
        assertTrue(Host.waitFor(() -> "200".equals(amount.getText().toString()), 5000));
        click(acc, R.id.text_100);
        click(acc, R.id.btn_lijichongzhi);
        // A 100 top-up by the default method ends in a payment-failed toast, and after choosing
        // layout_pay_weixin in a toast about the WeChat client; neither one credits the balance.
        assertTrue(toast("支付失败"));
        click(acc, R.id.layout_pay_weixin);
        click(acc, R.id.btn_lijichongzhi);
        assertTrue(toast("请安装或更新微信客户端"));
        // The condition never holds, so this serves as a 300 ms pause that gives a late balance
        // update time to appear before the check.
        Host.waitFor(() -> false, 300);
        assertEquals("200", amount.getText().toString());

        EditText custom = (EditText) acc.findViewById(R.id.et_custom_money);
        // Custom amounts are checked before any payment starts: 0 is below the 1-yuan minimum, and
        // 99999999999 is refused as too large.
        custom.setText("0");
        click(acc, R.id.btn_lijichongzhi);
        assertTrue(toast("最小充值1元"));
        custom.setText("99999999999");
        click(acc, R.id.btn_lijichongzhi);
        assertTrue(toast("您的充值额度过大，请重新输入！"));
        custom.setText("30");
        click(acc, R.id.layout_pay_yinlian);
        click(acc, R.id.btn_lijichongzhi);
        // With 30 and layout_pay_yinlian chosen, H5JdpayActivity opens, and its web view loads
        // reCharge4JD with the order as a JSON message carrying actualAmount 30.
        H5JdpayActivity jd = Host.next(5000);
        String url = shadowOf((android.webkit.WebView) jd.findViewById(R.id.wv_content)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Constant.reCharge4JD + "?message=") && url.contains("\"actualAmount\":30"));

        click(acc, R.id.right);
        Activity records = Host.next(5000);
        ListView list = (ListView) records.findViewById(R.id.listview);
        // The records screen lists three entries, the first an Alipay top-up, and keeps the empty
        // hint hidden.
        assertEquals(3, rows(list, 3));
        assertEquals("支付宝充值", ((Map<?, ?>) list.getAdapter().getItem(0)).get("ItemOne"));
        assertEquals(View.GONE, records.findViewById(R.id.rl_no_order).getVisibility());
    }

    @Test
    public void noRecordsShowTheEmptyHint() {
        Activity acc = account("13800000003");
        click(acc, R.id.right);
        final Activity records = Host.next(5000);
        // User 13800000003 has no records, so a no-data toast appears and, after a short pause,
        // the empty hint is shown.
        assertTrue(toast("暂时没有数据"));
        Host.waitFor(() -> false, 300);
        assertEquals(View.VISIBLE, records.findViewById(R.id.rl_no_order).getVisibility());
    }

    @Test
    public void couponsPageAndABoundCouponAppears() {
        Activity acc = account("13800000004");
        click(acc, R.id.tab_daijiaquan);
        ListView list = (ListView) acc.findViewById(R.id.listview);
        // The first load fills 10 rows; scrolling to the end then brings the total to 11.
        assertEquals(10, rows(list, 10));
        // The tab loads on start and again when shown; the user scrolls once both answers are in.
        Host.waitFor(() -> false, 1000);
        assertEquals(11, scrollToEnd(list, 11));

        click(acc, R.id.right);
        Activity bind = Host.next(5000);
        EditText code = (EditText) bind.findViewById(R.id.et_daijiaquan_num);
        code.setText("NOPE");
        // An unknown code gives a does-not-exist toast and leaves the bind screen open; BD2026
        // binds, and the screen closes.
        click(bind, R.id.btn_bunde);
        assertTrue(toast("代驾券不存在"));
        code.setText("BD2026");
        click(bind, R.id.btn_bunde);
        assertTrue(Host.waitFor(bind::isFinishing, 5000));

        ((zrc.widget.ZrcListView) list).refresh();
        assertEquals(10, rows(list, 10));
        assertEquals(12, scrollToEnd(list, 12));
        assertEquals("BD2026", ((com.pingan.daijia4customer.bean.Daijiaquan) list.getAdapter().getItem(11)).getCouponCode());
    }

    @Test
    public void messagesOpenByType() {
        Location3Activity map = Host.loggedInMainMap("13800000001");
        click(map, R.id.llMessage);
        Activity box = Host.next(5000);
        ListView list = (ListView) box.findViewById(R.id.listview);
        assertTrue(Host.waitFor(() -> list.getAdapter().getCount() >= 6, 5000));
        // The screen each message type opens, indexed by type minus 1: type 1 opens
        // MyAccountActivity, type 3 OrderListActivity and type 5 SystemMessageActivity.
        Class<?>[] opens = {MyAccountActivity.class, FeedBackActivity.class, OrderListActivity.class, AgreementActivity.class,
                SystemMessageActivity.class};
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
            list.performItemClick(null, i, i);
            // Robolectric's getNextStartedActivity removes the intent it returns, so each pass
            // checks only the intent started by its own click.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(opens[Integer.parseInt(row.get("type").toString()) - 1].getName(), started.getComponent().getClassName());
            if ("用户协议更新".equals(row.get("ItemOne"))) {
                assertEquals(Constant.agreetment, started.getStringExtra("contantUrl"));
            }
        }

        // Opening the coupon-arrival message leads to the coupon list, with its bind button and at
        // least one row.
        list.performItemClick(null, row(list, "代驾券到账"), 0);
        Activity coupons = Host.next(5000);
        assertEquals("绑定代驾券", ((TextView) coupons.findViewById(R.id.right_tvw)).getText().toString());
        assertTrue(Host.waitFor(() -> ((ListView) coupons.findViewById(R.id.listview)).getAdapter().getCount() > 0, 5000));

        list.performItemClick(null, row(list, "系统通知"), 0);
        Activity system = Host.next(5000);
        ListView sys = (ListView) system.findViewById(R.id.lv_message);
        assertEquals(2, rows(sys, 2));
        sys.performItemClick(null, 0, 0);
        // The first system message opens nothing; only the second, the service upgrade, opens
        // SystemMessageDetailActivity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        sys.performItemClick(null, 1, 1);
        Activity detail = Host.next(5000);
        assertEquals(SystemMessageDetailActivity.class, detail.getClass());
        assertEquals("服务升级", ((TextView) detail.findViewById(R.id.center)).getText().toString());
    }
}
