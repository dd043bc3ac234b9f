package com.zallevan.virsical.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.MainActivity_;
import com.zallevan.virsical.activity.personal.PersonalSettingActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import backend.SettingsApi;

import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.next;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeSettingTest {

    private final Locale systemLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(systemLocale);
    }

    @Test
    public void aNewFontSizeIsAppliedToEveryScreenAfterTheRestart() {
        Activity main = login("alice", "alice123");
        assertEquals(sp(main, 14), new TextView(main).getTextSize(), 0.01f);
        Activity settings = open(new Intent(main, PersonalSettingActivity_.class));
        click(settings, R.id.fontsize_rl);
        Intent fontIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        Activity font = open(fontIntent);
        SeekBar bar = font.findViewById(R.id.font_seekbar);
        bar.setProgress(70);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(75, bar.getProgress());
        click(font, R.id.toolbar_return_bt);

        shadowOf(settings).receiveResult(fontIntent, shadowOf(font).getResultCode(), null);
        Activity restarted = next(settings);
        assertEquals(MainActivity_.class, restarted.getClass());
        assertEquals(ThemeSetting.THEME_36, ThemeSetting.getCurrTheme());
        assertEquals(sp(restarted, 18), new TextView(restarted).getTextSize(), 0.01f);
        assertEquals(sp(restarted, 18), new TextView(open(new Intent(main, FeedBackActivity_.class))).getTextSize(), 0.01f);
    }

    @Test
    public void requestsCarryTheLanguageOfTheDevice() {
        Locale.setDefault(Locale.CHINA);
        Activity feedback = open(new Intent(login("bob", "bob123"), FeedBackActivity_.class));
        int before = SettingsApi.feedbacks().size();
        type(feedback, R.id.user_detial_feedback_message_tv, "Language check");
        click(feedback, R.id.toolbar_right_text_bt);
        idleUntil(() -> SettingsApi.feedbacks().size() > before);
        assertEquals("zh_CN", SettingsApi.feedbacks().get(before).get("lang"));
    }

    private static float sp(Activity activity, int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }
}
