package com.zallevan.virsical.base.logoff;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.LoginActivity_;
import com.zallevan.virsical.activity.personal.PersonalSettingActivity_;
import com.zallevan.virsical.activity.setting.ShowBindDeviceActivity_;
import com.zallevan.virsical.constants.PrefName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.SettingsApi;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.next;
import static com.zallevan.virsical.TestApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogOffTest {

    @Test
    public void logoutEndsTheSessionOnBothSidesAndTheNextUserGetsThePush() {
        Activity main = login("alice", "alice123");
        TestApp.startServices();
        idleUntil(() -> backend().push.isOnline("alice"));
        Activity settings = open(new Intent(main, PersonalSettingActivity_.class));
        TestApp.click(settings, R.id.logout_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        Activity loginAgain = next(settings);
        assertEquals(LoginActivity_.class, loginAgain.getClass());
        assertTrue(settings.isFinishing());
        assertEquals("", PrefName.getToken());
        assertEquals(-1, PrefName.getTokenId());
        idleUntil(() -> backend().store.users.get("alice").token == null && !backend().push.isOnline("alice"));

        TestApp.type(loginAgain, R.id.login_user_et, "bob");
        TestApp.type(loginAgain, R.id.login_password_et, "bob123");
        TestApp.click(loginAgain, R.id.login_bt);
        idleUntil(() -> backend().push.isOnline("bob"));
    }

    @Test
    public void aTokenTheServerRefusesKicksBackToTheLoginWithItsMessage() {
        Activity main = login("bob", "bob123");
        backend().store.login("bob", "bob123");
        Activity screen = open(new Intent(main, ShowBindDeviceActivity_.class));
        Activity loginAgain = next(screen);
        assertEquals(LoginActivity_.class, loginAgain.getClass());
        assertEquals("Token invalid", ((TextView) loginAgain.findViewById(R.id.login_tip_tv)).getText().toString());
        assertEquals(-1, PrefName.getTokenId());
    }

    @Test
    public void aKickPushedByTheServerOpensTheLoginWithItsMessage() throws InterruptedException {
        Activity main = login("carol", "carol123");
        TestApp.startServices();
        idleUntil(() -> backend().push.isOnline("carol"));
        SettingsApi.kickOut("carol", "Signed in on another phone");
        // the push is handled on the socket's thread; answers to requests wait for the main looper
        waitWithoutIdling(() -> shadowOf(main).peekNextStartedActivity() != null);
        Activity loginAgain = open(shadowOf(main).getNextStartedActivity());
        assertEquals("Signed in on another phone", ((TextView) loginAgain.findViewById(R.id.login_tip_tv)).getText().toString());
        assertEquals("", PrefName.getToken());
        assertNull(backend().store.users.get("carol").token);
    }

    @Test
    public void aRemoteWipeDestroysTheAppsDataAndClosesIt() throws Exception {
        Activity main = login("bob", "bob123");
        TestApp.startServices();
        idleUntil(() -> backend().push.isOnline("bob"));
        File kept = new File(main.getFilesDir(), "kept.txt");
        assertTrue(kept.createNewFile());
        SettingsApi.wipe("bob");
        // the app ends its process from the main looper after the wipe: from here on the test must not idle it
        waitWithoutIdling(() -> !kept.exists() && main.isFinishing());
        assertEquals("", PrefName.getServerUrl());
        assertEquals(-1, PrefName.getTokenId());
    }

    private static void waitWithoutIdling(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
