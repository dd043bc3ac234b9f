package com.zallevan.virsical.activity;

import com.zallevan.virsical.activity.pattern.PatternInitActivity;
import com.zallevan.virsical.constants.PrefName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zallevan.virsical.TestApp.login;
import static com.zallevan.virsical.TestApp.next;
import static com.zallevan.virsical.TestApp.submitLogin;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void firstLoginStoresTheUserAndAsksForAPattern() {
        assertEquals(PatternInitActivity.class, next(submitLogin("alice", "alice123")).getClass());
        assertEquals("alice", PrefName.getCurrUserId());
    }

    @Test
    public void laterLoginOpensTheMainScreen() {
        assertEquals(MainActivity_.class, login("bob", "bob123").getClass());
    }
}
