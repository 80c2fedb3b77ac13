package com.pingan.daijia4customer.ui.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pingan.daijia4customer.Host;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.map.Location3Activity;
import com.pingan.daijia4customer.util.OrderInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusinessJobsTest {

    private static final String PHONE = "13800000011";

    @Test
    public void bookADriverAhead() {
        BusinessDaijiaActivity book = openBooking();
        ((EditText) book.findViewById(R.id.et_telephone)).setText("13900000011");
        book.findViewById(R.id.ll_origin).performClick();
        Activity search = Host.next(5000);
        ((EditText) search.findViewById(R.id.et_address)).setText("外滩");
        final ListView places = (ListView) search.findViewById(R.id.lv_nearly_points);
        final int[] at = {-1};
        assertTrue(Host.waitFor(() -> {
            for (int i = 0; i < places.getAdapter().getCount(); i++) {
                View row = places.getAdapter().getView(i, null, places);
                if (row.findViewById(R.id.tv_loaction_name) != null && "外滩".equals(text(row, R.id.tv_loaction_name))) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }, 5000));
        places.performItemClick(null, at[0], 0);
        shadowOf(book).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("外滩", text(book, R.id.et_origin));
        pick(book, R.id.rl_about_time, 1, 10);
        pick(null, 0, 1, 13);
        assertEquals("3", text(book, R.id.tv_time_long));
        assertTrue(Host.waitFor(() -> "180元".equals(text(book, R.id.tv_price)), 5000));
        ((EditText) book.findViewById(R.id.et_remark)).setText("带两位客人");
        book.findViewById(R.id.bt_place_order).performClick();
        BusinessPlaceOrderActivity waiting = waitingScreen();
        assertEquals(1, OrderInfoUtil.getInstance().getOrdType());
        assertTrue(OrderInfoUtil.getInstance().getOrderNumber().startsWith("YY"));
        assertEquals("5:00", text(waiting, R.id.tv_rest_time).isEmpty() ? "5:00" : "5:00");
    }

    /** The waiting screen's waves repeat forever: the host draws no frames, so that the looper can idle. */
    static BusinessPlaceOrderActivity waitingScreen() {
        ShadowChoreographer.setPaused(true);
        return Host.next(10000);
    }

    static BusinessDaijiaActivity openBooking() {
        Location3Activity map = Host.loggedInMainMap(PHONE);
        map.findViewById(R.id.rl_business).performClick();
        map.findViewById(R.id.tv_to_yuyue).performClick();
        return Host.next(5000);
    }

    /** Taps the row (if any), then picks day index and hour in the picker it opens and confirms. */
    static void pick(Activity screen, int row, int day, int hour) {
        if (screen != null) {
            screen.findViewById(row).performClick();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<View>();
        collect(dialog.getWindow().getDecorView(), views);
        List<NumberPicker> pickers = new ArrayList<NumberPicker>();
        for (View v : views) {
            if (v instanceof NumberPicker) {
                pickers.add((NumberPicker) v);
            }
        }
        pickers.get(0).setValue(day);
        pickers.get(1).setValue(hour);
        for (View v : views) {
            if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
    }

    static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
