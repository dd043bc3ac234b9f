package com.zallevan.virsical.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zallevan.virsical.mina.service.MinaMessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theBootStartsThePushService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MinaMessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
