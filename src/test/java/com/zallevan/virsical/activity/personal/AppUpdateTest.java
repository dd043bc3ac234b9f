package com.zallevan.virsical.activity.personal;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.TestApp;
import com.zallevan.virsical.mydownload.FileDownLoad;
import com.zallevan.virsical.util.ProviderUtil;
import com.zallevan.virsical.view.AppNewVersionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.file.Files;
import java.util.Random;

import backend.SettingsApi;

import static com.zallevan.virsical.TestApp.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void aPublishedVersionIsOfferedDownloadedUnderItsNotificationAndInstalled() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        byte[] apk = new byte[50000];
        new Random(7).nextBytes(apk);
        TestApp.backend();
        String url = SettingsApi.publishVersion("9.9", "Faster sync", false, apk);
        try {
            TestApp.login("alice", "alice123");
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AppNewVersionDialog);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals("Faster sync", ((TextView) offer.findViewById(R.id.content_tv)).getText().toString());
            offer.findViewById(R.id.confirm).performClick();
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(1, shadowOf(notifications).getAllNotifications().size());

            idleUntil(() -> {
                TestApp.startServices();
                return shadowOf(notifications).getAllNotifications().isEmpty();
            });
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals(ProviderUtil.getUriFromFile(FileDownLoad.getDownloadFile(url)), install.getData());
            assertArrayEquals(apk, Files.readAllBytes(FileDownLoad.getDownloadFile(url).toPath()));
        } finally {
            SettingsApi.withdrawVersion();
        }
    }
}
