/*
 * Robolectric tests of ActivityDebugger.openDebugPage. With its flag true, it starts
 * ActivityDebugger with the given extras, which lists them as rows and finishes on the home item.
 * With the flag false, it starts nothing.
 */
package com.pingan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ActivityDebuggerTest {

    @Test
    public void opensTheExtrasAsRowsAndHomeFinishes() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("city", "上海");
        ActivityDebugger.openDebugPage(caller, true, extras);

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(ActivityDebugger.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch a started intent by itself, so the debugger is built from
        // the captured intent.
        ActivityController<ActivityDebugger> controller = Robolectric.buildActivity(ActivityDebugger.class, started).setup();
        ActivityDebugger debugger = controller.get();
        ListAdapter rows = debugger.getListView().getAdapter();
        assertEquals(2, rows.getCount());
        // The first row names the development build, and each extra follows as key:value, so one
        // extra gives 2 rows.
        assertEquals("当前是:开发版", rows.getItem(0));
        assertEquals("city:上海", rows.getItem(1));

        // Selecting android.R.id.home is reported as handled and finishes the screen.
        assertTrue(debugger.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(debugger.isFinishing());
    }

    @Test
    public void opensNothingOutsideTheDebugModel() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityDebugger.openDebugPage(caller, false, new Bundle());
        assertNull(shadowOf(caller).getNextStartedActivity());
    }
}
