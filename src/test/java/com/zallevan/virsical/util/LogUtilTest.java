package com.zallevan.virsical.util;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.message.MessageActivity;
import com.zallevan.virsical.activity.personal.PersonalFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.zallevan.virsical.TestApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogUtilTest {

    /** The hidden private settings: Me, Settings, then three long presses on the settings screen's blank line. */
    private static Activity privateSettings(Activity main) {
        ViewPager pager = main.findViewById(R.id.main_viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idleUntil(() -> true);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                f.getView().findViewById(R.id.setting_ly).performClick();
            }
        }
        Activity settings = TestApp.next(main);
        for (int i = 0; i < 3; i++) {
            assertTrue(settings.findViewById(R.id.goneSettingLy).performLongClick());
        }
        return TestApp.next(settings);
    }

    private static void openChat(Activity main, String with) {
        MessageActivity.start(main, with, "", "", false, 0);
        TestApp.next(main);
    }

    @Test
    public void theAppsLinesGoToTheLogFileOnlyWhileTheSwitchIsOnAndTurningItOnNeedsStorage() {
        Activity main = TestApp.login("alice", "alice123");
        File log = new File(LogUtil.getLogDir(), "virsical.log");
        assertTrue(log.length() > 0); // on unless switched off

        Activity hidden = privateSettings(main);
        hidden.findViewById(R.id.log_switch).performClick();
        assertFalse(LogUtil.getSaveToFile(hidden));
        long before = log.length();
        openChat(main, "bob");
        // storage not granted and the user declines: the switch goes back off
        hidden.findViewById(R.id.log_switch).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(((android.widget.CheckBox) hidden.findViewById(R.id.log_switch)).isChecked());
        assertEquals(before, log.length());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        hidden.findViewById(R.id.log_switch).performClick();
        idleUntil(() -> LogUtil.getSaveToFile(hidden));
        openChat(main, "carol");
        assertTrue(log.length() > before);
    }
}
