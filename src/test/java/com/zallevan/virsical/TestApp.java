package com.zallevan.virsical;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zallevan.virsical.activity.LoginActivity_;
import com.zallevan.virsical.util.PreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in backend, waiting for answers, logging in as a user does, opening started screens. */
public final class TestApp {

    private TestApp() {
    }

    public static Backend backend() {
        try {
            return Backend.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (the backend answers on other threads); fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
    }

    /** Opens the login screen, types the backend's address and the user's name and password, and taps log in. */
    public static LoginActivity_ submitLogin(String user, String password) {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        shadowOf(login).clearNextStartedActivities(); // the guide pages shown on the first run
        type(login, R.id.login_server_et, backend().url());
        type(login, R.id.login_user_et, user);
        type(login, R.id.login_password_et, password);
        click(login, R.id.login_bt);
        return login;
    }

    /** Logs in, with the first-login pattern set-up already done, and returns the screen the login goes on to. */
    public static Activity login(String user, String password) {
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "has.setMeetingInfo.pattern.passwrod", true);
        return next(submitLogin(user, password));
    }

    /** Waits for the screen that an activity starts next, and starts it as the system would. */
    public static Activity next(Activity login) {
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return open(shadowOf(login).getNextStartedActivity());
    }

    /** Starts the activity that an intent names, as the system would. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
