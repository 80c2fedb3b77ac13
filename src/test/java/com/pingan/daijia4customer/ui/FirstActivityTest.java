/*
 * Boots the host and launches the app twice. The first run goes from FirstActivity to
 * WelcomeActivity and, after the start tap, to the map. The second launch goes straight to
 * Location3Activity, so the first run leaves behind what later launches read.
 */
package com.pingan.daijia4customer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pingan.daijia4customer.App;
import com.pingan.daijia4customer.Host;
import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.map.Location3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void firstRunPassesTheWelcomePageAndLaterRunsGoStraightToTheMap() {
        Host.boot();
        assertEquals(FirstActivity.class, Host.launch().getClass());
        Activity welcome = Host.next(10000);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        welcome.findViewById(R.id.btn_welcome_start).performClick();
        assertEquals(Location3Activity.class, Host.next(5000).getClass());
        // The map fills App.waitAddr from the location asynchronously, so the check polls for the
        // located place name.
        assertTrue(Host.waitFor(() -> App.waitAddr != null && App.waitAddr.contains("人民广场"), 5000));

        // No boot this time: the state from the first run has to survive for the welcome page to
        // be skipped.
        Host.launch();
        assertEquals(Location3Activity.class, Host.next(10000).getClass());
    }
}
