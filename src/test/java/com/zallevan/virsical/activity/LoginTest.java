package com.zallevan.virsical.activity;

import android.view.View;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.helper.HelperActivity_;
import com.zallevan.virsical.activity.pattern.PatternInitActivity;
import com.zallevan.virsical.activity.personal.password.ResetPasswdActivity_;
import com.zallevan.virsical.activity.regist.RegistActivity_;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.click;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.next;
import static com.zallevan.virsical.TestApp.open;
import static com.zallevan.virsical.TestApp.settle;
import static com.zallevan.virsical.TestApp.submitLogin;
import static com.zallevan.virsical.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void firstLoginStoresTheUserAndAsksForAPattern() {
        assertEquals(PatternInitActivity.class, next(submitLogin("alice", "alice123")).getClass());
        assertEquals("alice", PrefName.getCurrUserId());
        assertEquals(backend().url(), PrefName.getServerUrl());
        assertEquals("alice123", PrefName.getCurrUserPasswd());
        assertEquals("no photo", "", PrefName.getCurrUserPhoto());
    }

    @Test
    public void laterLoginOpensTheMainScreenAndAStoredLoginGoesStraightOn() {
        assertEquals(MainActivity_.class, login("bob", "bob123").getClass());
        LoginActivity_ again = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        assertEquals(MainActivity_.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsAreRefused() {
        LoginActivity_ login = submitLogin("alice", "wrong");
        TextView tip = login.findViewById(R.id.login_tip_tv);
        idleUntil(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("Wrong user name or password", tip.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.login_password_et, "");
        click(login, R.id.login_bt);
        assertEquals(login.getString(R.string.login_input_empty), tip.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void firstRunShowsTheGuideAndTheLinksOpenRegistrationAndPasswordReset() {
        settle();
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ShadowActivity screen = shadowOf(login);
        assertEquals(HelperActivity_.class, open(screen.getNextStartedActivity()).getClass());
        assertTrue(PreferencesUtils.getPubBoolean("hasShowHelp", false));
        assertNull(shadowOf(Robolectric.buildActivity(LoginActivity_.class).setup().get()).getNextStartedActivity());

        type(login, R.id.login_server_et, backend().url() + "/");
        click(login, R.id.login_regist_tv);
        ShadowActivity.IntentForResult regist = screen.getNextStartedActivityForResult();
        assertEquals(RegistActivity_.class.getName(), regist.intent.getComponent().getClassName());
        assertEquals(backend().url(), PrefName.getServerUrl());
        click(login, R.id.login_forgot_tv);
        assertEquals(ResetPasswdActivity_.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
    }
}
