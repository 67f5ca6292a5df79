/*
 * Drives the app as a device would, then reports what a user would see. Each round builds and
 * starts the activity for the current intent, runs the paused main looper forward, and takes the
 * next activity the app asked to start; the loop ends when none is pending, leaving the last
 * screen built as the one reported. Only visible views with non-empty text are printed, depth
 * first.
 */
package com.talvivik.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (not part of the test run): does the host's part, as Android would. It launches the
 * app's launcher activity against the backend (the stand-in, python3 stubs/server.py, unless
 * -Dtalvivik.server names another), lets the requests finish, starts the activities that the app
 * asks for, and prints the screen that is showing, any dialog, and their visible texts.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent names the app's entry activity, so the first round starts exactly
        // what a home-screen tap would.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity showing = null;
        while (intent != null) {
            // setup() takes the activity through create, start and resume, so work started in
            // those steps is already queued.
            showing = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            // Advances the paused main looper's clock by three seconds, running tasks that fall
            // due in that span, such as HttpPost results already posted to the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Takes one recorded start per round; null ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("activity: " + showing.getClass().getSimpleName());
        print(showing.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Resolves the intent's explicit component to a class; this needs an intent with a component
     * set, as startActivity with a class gives.
     */
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree, so its children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so they print when they hold text; each printed
        // line is indented by two spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
