/*
 * Runs the app's phone side under Robolectric as a manual start. It makes sure a BackendServer is
 * listening, then opens the launcher activity. It follows each activity that gets started during a
 * fixed span of looper time. Finally it prints the text of the screen it ends on, and of any
 * dialog still showing. Control passes from start to open for each new screen, and to print, which
 * walks the view tree.
 */
package com.seldanor.primaryhospitalpatientregistration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.Socket;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (not part of the test run): does the phone's part under Robolectric. Starts the
 * backend stand-in unless it is running, opens the launcher activity that the manifest names, lets
 * the splash run its course and prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // A connection that succeeds means something already listens on the backend port;
        // try-with-resources closes the probe socket at once.
        try (Socket ignored = new Socket("127.0.0.1", BackendServer.DEFAULT_PORT)) {
            System.out.println("[start] backend already running");
        } catch (java.io.IOException notRunning) {
            // Reached only when the connection fails, so a second backend is not started on a port
            // that already answers.
            BackendServer.start(BackendServer.DEFAULT_PORT);
        }
        // The launcher intent is resolved from the manifest through the package manager, not from
        // a named activity class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launch);
        // 300 steps of 100 ms of looper time move the main clock 30 seconds, so delayed work
        // posted on the looper gets to run. The 20 ms real sleeps give network threads time to
        // post their replies.
        for (int step = 0; step < 300; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Each started activity becomes the current screen, so a chain of screens is followed
            // to its last one.
            if (next != null) screen = open(next);
        }
        System.out.println("[start] screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[start] dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        System.out.println("[start] opening " + intent.getComponent().getShortClassName());
        // asSubclass throws ClassCastException if the named class is not an Activity; setup then
        // takes the activity through its start-up to a visible state.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view, String indent) {
        // Returning here skips a hidden view together with everything under it.
        if (!view.isShown()) return;
        // EditText is checked first because it is also a TextView; a field prints its text, or its
        // hint when empty, in brackets.
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println(indent + "[" + (field.length() > 0 ? field.getText() : field.getHint()) + "]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children print at the same indent, so the output is a flat list in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
