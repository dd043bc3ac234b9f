package com.zallevan.virsical.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.MessageActivity;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.LogUtil;
import com.zallevan.virsical.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import backend.Store;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.lastToast;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.next;
import static com.zallevan.virsical.TestApp.texts;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    /** Logs in and opens the "Me" tab, the last one. */
    public static Fragment meTab(Activity main) {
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

    @Test
    public void chatBackgroundIsAPickedPhotoOrABuiltInOneAndTheChatShowsIt() throws Exception {
        Activity main = login("bob", "bob123");
        meTab(main).getView().findViewById(R.id.setting_ly).performClick();
        Activity settings = next(main);
        boolean alert = PrefName.getDownloadAlert();
        click(settings, R.id.download_switch);
        assertEquals(!alert, PrefName.getDownloadAlert());
        click(settings, R.id.alertLy);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());

        click(settings, R.id.msgbg_rl);
        Activity background = next(settings);
        click(background, R.id.select_pic_rl);
        File picked = new File(background.getCacheDir(), "wall.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(background).receiveResult(shadowOf(background).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picked.getPath()))));
        assertEquals(-1, SettingMsgActivity.getCurrentSelectIndex());
        assertTrue(new File(PreferencesUtils.getString(main, SettingMsgActivity.PREF_USER_MSG_BG_FILE_NAME)).exists());

        click(background, R.id.msg_bg_rl);
        Activity builtIns = next(background);
        GridView grid = builtIns.findViewById(R.id.msgbg_gridview);
        assertFalse(builtIns.findViewById(R.id.toolbar_right_btn).isShown());
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 0);
        click(builtIns, R.id.toolbar_right_btn);
        assertTrue(builtIns.isFinishing());
        assertEquals(builtIns.getString(R.string.change_bg_success), lastToast());

        MessageActivity.start(main, "alice", "", "Alice Chen", false, 0);
        Activity chat = next(main);
        ImageView shown = chat.findViewById(R.id.message_bg);
        assertEquals(R.drawable.bnt_msg_bg4, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theThirdLongPressOpensThePrivateSettingsWhichKeepTheLogAndWebDebugSwitches() {
        Activity main = login("alice", "alice123");
        meTab(main).getView().findViewById(R.id.setting_ly).performClick();
        Activity settings = next(main);
        settings.findViewById(R.id.goneSettingLy).performLongClick();
        settings.findViewById(R.id.goneSettingLy).performLongClick();
        assertEquals(null, shadowOf(settings).peekNextStartedActivity());
        settings.findViewById(R.id.goneSettingLy).performLongClick();
        Activity hidden = next(settings);

        CompoundButton log = hidden.findViewById(R.id.log_switch);
        assertTrue(log.isChecked());
        log.performClick();
        assertFalse(LogUtil.getSaveToFile(hidden));
        hidden.findViewById(R.id.web_debug_switch).performClick();
        assertTrue(PreferencesUtils.getBoolean(hidden, PrivateSettingActivity.PREF_WEB_VIEW_DEBUG, false));
    }
}
