package com.zallevan.virsical.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.zallevan.virsical.mina.service.MinaMessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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

    @Test
    public void installsAndRemovalsReachTheListeners() {
        List<String> changes = new ArrayList<>();
        AppInstallReciever.addListener("test", new AppInstallReciever.PackageInstallChange() {
            @Override
            public void install(String packageName) {
                changes.add("+" + packageName);
            }

            @Override
            public void uninstall(String packageName) {
                changes.add("-" + packageName);
            }
        });
        deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.old")));
        AppInstallReciever.removeListener("test");
        assertEquals("[+com.example.notes, -com.example.old]", changes.toString());
    }

    /** Hands a system broadcast to the receivers the manifest names for it, as the system does. */
    private void deliver(Intent intent) {
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
            receiver.onReceive(app, intent);
        }
    }
}
