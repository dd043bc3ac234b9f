package com.zallevan.virsical.activity.pattern;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.syveza.locus.LocusPassWordView;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.LoginActivity_;
import com.zallevan.virsical.activity.MainActivity_;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.next;
import static com.zallevan.virsical.TestApp.submitLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
}
