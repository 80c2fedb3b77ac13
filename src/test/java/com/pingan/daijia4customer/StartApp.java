package com.pingan.daijia4customer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the stand-in server, launches the app under Robolectric, its
 * host here, follows it to the main map and prints what that screen shows. Not part of the test run
 * (its name ends in neither Test nor Tests).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Host.boot();
        Activity screen = Host.launch();
        System.out.println("Launched: " + screen.getClass().getSimpleName());
        screen = Host.next(10000);
        System.out.println("Then: " + screen.getClass().getSimpleName());
        if (screen.findViewById(R.id.btn_welcome_start) != null) {
            screen.findViewById(R.id.btn_welcome_start).performClick();
            screen = Host.next(10000);
            System.out.println("Then: " + screen.getClass().getSimpleName());
        }
        Host.waitFor(() -> false, 3000);
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    /** Prints the text of every visible TextView. */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
