package com.zallevan.virsical.base;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import com.zallevan.virsical.activity.MainActivity_;
import com.zallevan.virsical.activity.scanner.view.CaptureActivity;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.maintab.MainTabCacheManager;
import com.zallevan.virsical.maintab.dto.MainTabDto;
import com.zallevan.virsical.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.AccountApi;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static long networkReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)
                        && wrapper.broadcastReceiver instanceof com.zallevan.virsical.base.Receiver.NetworkStatusReceiver)
                .count();
    }

    @Test
    public void theMainScreenSetsUpTheSdksOnce() {
        assertEquals(0, networkReceivers());
        login("carol", "carol123");
        assertNotNull(BaseApplication.getMapManage());
        assertNotNull(BaseApplication.getLocManage());
        assertEquals(1, networkReceivers());

        Robolectric.buildActivity(CaptureActivity.class).create();
        assertEquals(1, networkReceivers());
    }

    @Test
    public void loginRefreshesAddressesAndTabsAndReportsTheDeviceOnlyWhenItChanged() {
        Map<String, String> before = AccountApi.reportedDevice("carol");
        assertEquals(MainActivity_.class, login("carol", "carol123").getClass());
        assertEquals(backend().url(), ServerUrlType.MEETING.getUrl());
        assertEquals(String.valueOf(backend().push.port()), ServerUrlType.MINA_PORT.getUrl());
        List<String> tabs = new ArrayList<>();
        for (MainTabDto tab : MainTabCacheManager.getInstance().getMainTabs()) {
            tabs.add(tab.getAppId());
        }
        assertEquals("[MSG, SMT, APP, COT, SET]", tabs.toString());
        assertFalse(PreferencesUtils.getBoolean(RuntimeEnvironment.getApplication(), "pref_use_default_main_tabs", true));

        idleUntil(() -> AccountApi.reportedDevice("carol") != before);
        Map<String, String> reported = AccountApi.reportedDevice("carol");
        assertEquals(Build.MODEL, reported.get("deviceModel"));
        idleUntil(() -> PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "pref_last_device_str") != null);

        boolean[] done = {false};
        new InitData(RuntimeEnvironment.getApplication()).startUpdate(() -> done[0] = true, true);
        idleUntil(() -> done[0]);
        com.zallevan.virsical.TestApp.settle();
        assertSame(reported, AccountApi.reportedDevice("carol"));
    }
}
