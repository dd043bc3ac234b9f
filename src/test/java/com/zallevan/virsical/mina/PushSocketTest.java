package com.zallevan.virsical.mina;

import android.content.Intent;

import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.mina.service.MinaMessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushSocketTest {

    @Test
    public void connects() {
        TestApp.login("alice", "alice123");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        System.out.println("STARTED " + intent);
        Robolectric.buildService(MinaMessageService.class, intent).create().startCommand(0, 1);
        TestApp.idleUntil(() -> TestApp.backend().push.isOnline("alice"));
    }
}
