package com.zallevan.virsical.push;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Map;

import backend.SettingsApi;

import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PushManageTest {

    @Test
    public void aXiaomiPhoneSavesItsPushIdToTheServer() {
        ShadowBuild.setManufacturer("Xiaomi");
        login("alice", "alice123");
        idleUntil(() -> SettingsApi.pushToken("alice") != null);
        Map<String, String> saved = SettingsApi.pushToken("alice");
        assertEquals("mipush", saved.get("pushType"));
        assertEquals("android", saved.get("deviceType"));
        assertFalse(saved.get("deviceToken").isEmpty());
    }

    @Test
    public void aHuaweiPhoneSavesItsPushTokenAndOtherPhonesNone() {
        login("carol", "carol123");
        ShadowBuild.setManufacturer("HUAWEI");
        login("bob", "bob123");
        idleUntil(() -> SettingsApi.pushToken("bob") != null);
        assertEquals("hmspush", SettingsApi.pushToken("bob").get("pushType"));
        assertNull(SettingsApi.pushToken("carol"));
    }
}
