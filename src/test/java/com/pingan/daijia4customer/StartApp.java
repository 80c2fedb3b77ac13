package com.pingan.daijia4customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.pingan.ui.ActivityDebugger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the stand-in server, runs the app under Robolectric, its host
 * here, and prints what the screen shows. Not part of the test run (its name ends in neither Test
 * nor Tests).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        StubServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("package", BuildConfig.class.getPackage().getName());
        ActivityDebugger.openDebugPage(host, BuildConfig.DEBUG, bundle);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityDebugger screen = Robolectric.buildActivity(ActivityDebugger.class, intent).setup().get();
        System.out.println("Screen: " + screen.getClass().getName() + " \"" + screen.getTitle() + "\"");
        ListView list = screen.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("  " + list.getAdapter().getItem(i));
        }
    }
}
