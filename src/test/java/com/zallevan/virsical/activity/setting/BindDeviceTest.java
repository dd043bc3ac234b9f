package com.zallevan.virsical.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.personal.PersonalSettingActivity_;
import com.zallevan.virsical.util.PlatformUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.SettingsApi;

import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.lastToast;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.next;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindDeviceTest {

    @Test
    public void bindsThisDeviceWithTheSmsCodeAndUnbindsIt() {
        Activity main = login("carol", "carol123");
        Activity settings = open(new Intent(main, PersonalSettingActivity_.class));
        click(settings, R.id.bind_rl);
        Activity check = next(settings);
        Activity bind = next(check);
        assertTrue(check.isFinishing());
        assertEquals(BindDeviceActivity_.class, bind.getClass());

        click(bind, R.id.send_code_bt);
        idleUntil(() -> SettingsApi.bindCode("carol", 1) != null);
        type(bind, R.id.code_et, SettingsApi.bindCode("carol", 1));
        click(bind, R.id.bind_button);
        Activity shown = next(bind);
        String device = PlatformUtil.getSignString();
        assertEquals(device, SettingsApi.boundDevice("carol"));
        assertTrue(BindService.isHadBind());
        idleUntil(() -> ((TextView) shown.findViewById(R.id.bind_code_tv)).getText().toString().contains(device));

        click(shown, R.id.de_bind_button);
        Intent unbindIntent = shadowOf(shown).getNextStartedActivityForResult().intent;
        Activity unbind = open(unbindIntent);
        click(unbind, R.id.send_code_bt);
        idleUntil(() -> SettingsApi.bindCode("carol", 2) != null);
        type(unbind, R.id.code_et, SettingsApi.bindCode("carol", 2));
        click(unbind, R.id.bind_button);
        idleUntil(unbind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(unbind).getResultCode());
        assertNull(SettingsApi.boundDevice("carol"));
        assertFalse(BindService.isHadBind());
    }

    @Test
    public void aWrongOrMissingCodeDoesNotBind() {
        Activity main = login("bob", "bob123");
        Activity bind = open(new Intent(main, BindDeviceActivity_.class));
        assertFalse(bind.findViewById(R.id.bind_button).isEnabled());
        click(bind, R.id.send_code_bt);
        idleUntil(() -> SettingsApi.bindCode("bob", 1) != null);
        type(bind, R.id.code_et, "x" + SettingsApi.bindCode("bob", 1));
        click(bind, R.id.bind_button);
        idleUntil(() -> "Wrong verification code".equals(lastToast()));
        assertFalse(bind.isFinishing());
        assertNull(SettingsApi.boundDevice("bob"));
    }
}
