package com.zallevan.virsical.activity.pattern;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.syveza.locus.LocusPassWordView;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.LoginActivity_;
import com.zallevan.virsical.activity.MainActivity_;
import com.zallevan.virsical.activity.personal.PersonalTest;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.view.SlideSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.lastToast;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.next;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.submitLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    /** Draws a stroke through the given points (0..8, row by row) as a finger does. */
    private static void draw(Activity screen, int... nodes) {
        LocusPassWordView view = screen.findViewById(R.id.base_pattern_view);
        float side = Math.min(view.getWidth(), view.getHeight());
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < nodes.length; i++) {
            float x = (view.getWidth() - side) / 2f + side / 3f * (nodes[i] % 3) + side / 6f;
            float y = (view.getHeight() - side) / 2f + side / 3f * (nodes[i] / 3) + side / 6f;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == nodes.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static String tip(Activity screen) {
        return ((TextView) screen.findViewById(R.id.base_pattern_tip)).getText().toString();
    }

    /** Logs in as alice and sets the pattern 0-1-2-5-8 on the first-login set-up; returns the main screen's intent. */
    private static Activity setUpPattern() {
        Activity setUp = next(submitLogin("alice", "alice123"));
        assertEquals(PatternInitActivity.class, setUp.getClass());
        draw(setUp, 0, 1, 2);
        assertEquals(setUp.getString(R.string.pattern_password_lenth_error), tip(setUp));
        draw(setUp, 0, 1, 2, 5, 8);
        assertEquals(setUp.getString(R.string.pattern_re_input_tip), tip(setUp));
        draw(setUp, 0, 1, 2, 5, 7);
        assertEquals(setUp.getString(R.string.pattern_password_re_input_error), tip(setUp));
        draw(setUp, 0, 1, 2, 5, 8);
        draw(setUp, 0, 1, 2, 5, 8);
        assertEquals("01258", PatternUtil.getInstance().getPassword(setUp));
        return setUp;
    }

    /** Logs in as bob (no pattern yet) and opens Me, Settings, the pattern and fingerprint settings. */
    private static Activity patternSettings() {
        Activity main = login("bob", "bob123");
        PersonalTest.meTab(main).getView().findViewById(R.id.setting_ly).performClick();
        Activity settings = next(main);
        click(settings, R.id.gesture_rl);
        return next(settings);
    }

    /** Types the account password into the check that opens the pattern screens, and confirms. */
    private static void confirmPassword(String password) {
        android.app.Dialog check = ShadowDialog.getLatestDialog();
        ((TextView) check.findViewById(R.id.content_et)).setText(password);
        check.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void firstLoginSetsThePatternWhichThenUnlocksTheAppAfterAStart() {
        Activity main = next(setUpPattern());
        assertEquals(MainActivity_.class, main.getClass());
        Activity lock = next(main);
        assertEquals(PatternLoginActivity.class, lock.getClass());
        draw(lock, 0, 1, 2, 5, 7);
        assertEquals(lock.getString(R.string.pattern_password_error, 4), tip(lock));
        draw(lock, 0, 1, 2, 5, 8);
        assertTrue(lock.isFinishing());

        BaseApplication.cancelForceShowPattern();
        PreferencesUtils.getPref(main).edit().putLong(BaseActivityWithPattern.PREF_LONG_RUN_BACKGROUD_TIME,
                System.currentTimeMillis() - 60 * 1000).commit();
        shadowOf(main).clearNextStartedActivities();
        Robolectric.buildActivity(MainActivity_.class).setup();
        assertNull(shadowOf(main).getNextStartedActivity());
        PreferencesUtils.getPref(main).edit().putLong(BaseActivityWithPattern.PREF_LONG_RUN_BACKGROUD_TIME,
                System.currentTimeMillis() - BaseActivityWithPattern.RE_VERIFY_TIME_DURING).commit();
        Robolectric.buildActivity(MainActivity_.class).setup();
        assertEquals(PatternLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAccountPasswordUnlocksAndFiveWrongPatternsLogOff() {
        Activity lock = next(next(setUpPattern()));
        click(lock, R.id.base_pattern_forgot_tv);
        android.widget.ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        android.view.View first = rows.getAdapter().getView(0, null, rows);
        assertEquals(lock.getString(R.string.login_type_password), ((TextView) first.findViewById(R.id.text)).getText().toString());
        rows.performItemClick(first, 0, 0);
        AlertDialog passwordDialog = ShadowAlertDialog.getLatestAlertDialog();
        TextView password = passwordDialog.findViewById(R.id.passwd_et);
        password.setText("alice12");
        passwordDialog.findViewById(R.id.confirm).performClick();
        assertEquals(lock.getString(R.string.pattern_input_passwd_error), ShadowToast.getTextOfLatestToast());
        password.setText("alice123");
        passwordDialog.findViewById(R.id.confirm).performClick();
        assertTrue(lock.isFinishing());

        Activity again = Robolectric.buildActivity(PatternLoginActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            draw(again, 8, 7, 6, 3, 0);
        }
        assertEquals(again.getString(R.string.pattern_password_error_to_logoff), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity_.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(-1, PrefName.getTokenId());
        assertNull(PatternUtil.getInstance().getPassword(again));
    }

    @Test
    public void thePatternIsSetChangedAndTurnedOffInTheSettings() {
        Activity screen = patternSettings();
        SlideSwitch enable = screen.findViewById(R.id.enabel_switch);
        assertFalse(enable.isChecked());
        enable.performClick();
        assertFalse(enable.isChecked());
        confirmPassword("bob12");
        assertEquals(screen.getString(R.string.pattern_input_passwd_error), lastToast());
        confirmPassword("bob123");
        Intent toSet = shadowOf(screen).getNextStartedActivity();
        Activity set = open(toSet);
        assertEquals(PatternSetActivity.class, set.getClass());
        draw(set, 0, 3, 6, 7, 8);
        draw(set, 0, 3, 6, 7, 8);
        assertTrue(set.isFinishing());
        assertEquals("03678", PatternUtil.getInstance().getPassword(set));
        shadowOf(screen).receiveResult(toSet, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        assertTrue(((SlideSwitch) screen.findViewById(R.id.enabel_switch)).isChecked());
        assertTrue(PatternUtil.getInstance().needShowPattern(screen));

        click(screen, R.id.setting_pattern_ly);
        confirmPassword("bob123");
        Activity modify = next(screen);
        assertEquals(PatternModifyActivity.class, modify.getClass());
        draw(modify, 2, 4, 6, 7, 8);
        draw(modify, 2, 4, 6, 7, 8);
        assertTrue(modify.isFinishing());
        assertEquals("24678", PatternUtil.getInstance().getPassword(modify));

        click(screen, R.id.enabel_switch);
        assertNull(PatternUtil.getInstance().getPassword(screen));
        assertFalse(screen.findViewById(R.id.setting_pattern_ly).isEnabled());
    }

    @Test
    public void aFingerprintTurnedOnInTheSettingsUnlocksTheAppAfterALongTimeAway() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);

        Activity screen = patternSettings();
        assertTrue(screen.findViewById(R.id.finger_ly).isShown());
        click(screen, R.id.finger_switch);
        assertTrue(FingerHelper.INSTANCE.isFingerEnable());

        PreferencesUtils.getPref(app).edit().putLong(BaseActivityWithPattern.PREF_LONG_RUN_BACKGROUD_TIME,
                System.currentTimeMillis() - BaseActivityWithPattern.RE_VERIFY_TIME_DURING).commit();
        Robolectric.buildActivity(MainActivity_.class).setup();
        Intent toLock = shadowOf(screen).getNextStartedActivity();
        assertEquals(FingerLoginActivity.class.getName(), toLock.getComponent().getClassName());
        ActivityController<FingerLoginActivity> lock = Robolectric.buildActivity(FingerLoginActivity.class, toLock).setup();
        finger.authenticationFails();
        assertFalse(lock.get().isFinishing());
        lock.pause().stop();
        assertThrows(IllegalStateException.class, finger::authenticationSucceeds);
        lock.restart().resume();
        finger.authenticationSucceeds();
        assertTrue(lock.get().isFinishing());
        lock.pause();
        assertEquals(-1, PreferencesUtils.getLong(app, BaseActivityWithPattern.PREF_LONG_RUN_BACKGROUD_TIME, -1));
    }
}
