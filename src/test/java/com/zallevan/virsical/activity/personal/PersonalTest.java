package com.zallevan.virsical.activity.personal;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.zallevan.virsical.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.next;
import static com.zallevan.virsical.TestApp.texts;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    /** Logs in and opens the "Me" tab, the last one. */
    static Fragment meTab(Activity main) {
        ViewPager pager = main.findViewById(R.id.main_viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idleUntil(() -> true);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                return f;
            }
        }
        throw new AssertionError("no Me tab");
    }

    private static void save(Activity modify, String current, String fresh, String confirm) {
        type(modify, R.id.origin_password_et, current);
        type(modify, R.id.new_password_et, fresh);
        type(modify, R.id.confirm_password_et, confirm);
        click(modify, R.id.toolbar_right_text_bt);
        idleUntil(() -> true);
    }

    @Test
    public void passwordIsChangedFromTheMeTabSettingsWithinThePolicy() throws Exception {
        Activity main = login("carol", "carol123");
        Fragment me = meTab(main);
        idleUntil(() -> texts(me.getView()).contains("Carol Wang"));
        me.getView().findViewById(R.id.setting_ly).performClick();
        Activity settings = next(main);
        click(settings, R.id.security_rl);
        Activity modify = next(settings);
        idleUntil(() -> modify.findViewById(R.id.password_strength_view).isShown()); // the server's policy has come
        Store.User carol = backend().store.users.get("carol");

        save(modify, "carol123", "short1", "short1");
        save(modify, "carol123", "bluesky42", "bluesky43");
        save(modify, "carol123", "carolpass9", "carolpass9");
        save(modify, "wrong-one", "bluesky42", "bluesky42");
        Thread.sleep(500);
        idleUntil(() -> true);
        assertFalse(modify.isFinishing());
        assertEquals("carol123", carol.password);

        save(modify, "carol123", "bluesky42", "bluesky42");
        idleUntil(modify::isFinishing);
        assertEquals("bluesky42", carol.password);
        carol.password = "carol123";
    }

    @Test
    public void fontSizeStepIsKeptAndTheMainScreenRestyled() {
        Activity main = login("bob", "bob123");
        meTab(main).getView().findViewById(R.id.setting_ly).performClick();
        Activity settings = next(main);
        click(settings, R.id.fontsize_rl);
        Activity font = next(settings);
        android.widget.SeekBar bar = font.findViewById(R.id.font_seekbar);
        assertEquals(25, bar.getProgress());
        bar.setProgress(70);
        org.robolectric.Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("a drag snaps to the nearest step", 75, bar.getProgress());
        click(font, R.id.toolbar_return_bt);
        idleUntil(font::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(font).getResultCode());
        assertTrue(com.zallevan.virsical.util.PreferencesUtils.getInt(font, "themeId", 25) == 75);
    }
}
