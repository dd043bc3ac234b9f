package com.zallevan.virsical.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.LoginActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import backend.SettingsApi;

import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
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
    public void theChosenFontSizeStylesEveryScreenInItsNightVariantAtNight() {
        Activity before = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity_.class));
        assertEquals(R.style.Theme_Normal, (int) shadowOf(before).callGetThemeResId());
        assertEquals(sp(before, 14), new TextView(before).getTextSize(), 0.01f);

        ThemeSetting.setTheme(ThemeSetting.THEME_36);
        Activity main = login("alice", "alice123");
        assertEquals(R.style.Theme_Super, (int) shadowOf(main).callGetThemeResId());
        assertEquals(sp(main, 18), new TextView(main).getTextSize(), 0.01f);

        RuntimeEnvironment.setQualifiers("+night");
        Activity night = open(new Intent(main, FeedBackActivity_.class));
        assertEquals(R.style.Theme_Super_Dark, (int) shadowOf(night).callGetThemeResId());
        assertEquals(sp(night, 18), new TextView(night).getTextSize(), 0.01f);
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
