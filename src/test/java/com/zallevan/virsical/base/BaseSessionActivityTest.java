package com.zallevan.virsical.base;

import android.app.Activity;
import android.content.Intent;

import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.activity.LoginActivity_;
import com.zallevan.virsical.activity.setting.FeedBackActivity_;
import com.zallevan.virsical.mina.service.MinaMessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
public class BaseSessionActivityTest {

    @Test
    public void aSignedInScreenStartsThePushSocketWhenItComesToTheFront() {
        Activity main = login("carol", "carol123");
        TestApp.startServices();
        open(new Intent(main, FeedBackActivity_.class));
        assertEquals(MinaMessageService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getComponent().getClassName());
        TestApp.startServices();
        idleUntil(() -> backend().push.isOnline("carol"));
    }

    @Test
    public void withoutATokenAScreenClosesToTheLogin() {
        Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity_.class));
        assertEquals(LoginActivity_.class, next(screen).getClass());
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }
}
