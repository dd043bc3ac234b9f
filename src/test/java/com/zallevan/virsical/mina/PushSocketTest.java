package com.zallevan.virsical.mina;

import android.content.Intent;
import android.os.Looper;

import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.mina.service.MinaMessageService;
import com.zallevan.virsical.mina.utils.MinaParam;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushSocketTest {

    private ServiceController<MinaMessageService> service;

    @After
    public void stopService() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Logs in and runs the push service that the main screen starts, as the system would. */
    private void loginAndConnect(String user, String password) {
        TestApp.login(user, password);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(MinaMessageService.class, intent).create().startCommand(0, 1);
        TestApp.idleUntil(() -> TestApp.backend().push.isOnline(user));
    }

    @Test
    public void linkConnectsBeatsAndReconnects() throws Exception {
        MinaParam.IDLE_TIME = 1;
        loginAndConnect("alice", "alice123");
        long t0 = System.currentTimeMillis();
        Thread.sleep(2500);
        System.out.println("FAKE? " + (System.currentTimeMillis() - t0));
        ShadowLog.getLogs().stream().filter(l -> l.msg.contains("心跳") || l.msg.contains("HEARTBEAT")).forEach(l -> System.out.println("LOG " + l.msg));
        TestApp.backend().push.drop("alice");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        service.startCommand(0, 2);
        try { TestApp.idleUntil(() -> TestApp.backend().push.isOnline("alice")); } finally {
        ShadowLog.getLogs().stream().filter(l -> l.tag != null).forEach(l -> System.out.println("LOG2 " + l.msg));}
    }
}
