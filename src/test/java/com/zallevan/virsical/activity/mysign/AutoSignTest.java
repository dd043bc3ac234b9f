package com.zallevan.virsical.activity.mysign;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.device.DeviceSignManager;
import com.zallevan.virsical.activity.mysign.device.SignScheduleCache;
import com.zallevan.virsical.activity.mysign.mode.UserSignInfo;
import com.zallevan.virsical.activity.setting.BindService;
import com.zallevan.virsical.util.PreferencesUtils;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import static com.zallevan.virsical.TestApp.backend;
import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Automatic attendance: the alarm, its scans, the sign and the notification. The app reads the real clock, so the
 * backend's shift is set around "now". The manager lets one device check through a minute (real time), so the
 * test that signs through it runs first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignMainTest.StreetGeocoder.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AutoSignTest {

    private final JsonObject rules = backend().store.seed.getAsJsonObject("attendance");
    private final JsonElement workStart = rules.get("workStart");
    private final JsonElement workEnd = rules.get("workEnd");
    private final JsonElement workDays = rules.get("workDays");

    /** Every day is a work day whose nine-hour shift starts at the given time of day. */
    void shiftStartsAt(long time) {
        JsonArray everyDay = new JsonArray();
        for (int day = 1; day <= 7; day++) {
            everyDay.add(day);
        }
        rules.add("workDays", everyDay);
        rules.addProperty("workStart", new SimpleDateFormat("HH:mm").format(new Date(time)));
        rules.addProperty("workEnd", new SimpleDateFormat("HH:mm").format(new Date(time + 9 * 3600000L)));
    }

    /** Puts the shift back, and forgets the beacon heard and the Wi-Fi (as the app does when they go off) so later tests sign by place. */
    @After
    public void restoreShift() {
        DeviceSignManager.getInstance().clearIbeacon();
        DeviceSignManager.getInstance().disConnectSignWifi();
        rules.add("workStart", workStart);
        rules.add("workEnd", workEnd);
        rules.add("workDays", workDays);
    }

    /** The pending automatic-attendance alarm due by notAfter, or null. */
    static ShadowAlarmManager.ScheduledAlarm autoSignAlarm(long notAfter) {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.operation != null && AutoSignScanReceiver.ACTION_CHECK_TO_AUTO_SIGN.equals(shadowOf(alarm.operation).getSavedIntent().getAction())
                    && alarm.triggerAtTime <= notAfter) {
                return alarm;
            }
        }
        return null;
    }

    static void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        idleUntil(() -> true);
    }

    static BluetoothLeScanner scanner() {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        return adapter.getBluetoothLeScanner();
    }

    /** The office beacon's advert (iBeacon frame: uuid, major 10, minor 1), heard close by. */
    private static ScanResult officeBeacon() {
        byte[] advert = {0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15,
                (byte) 0xfd, (byte) 0xa5, 0x06, (byte) 0x93, (byte) 0xa4, (byte) 0xe2, 0x4f, (byte) 0xb1,
                (byte) 0xaf, (byte) 0xcf, (byte) 0xc6, (byte) 0xeb, 0x07, 0x64, 0x78, 0x25,
                0x00, 0x0a, 0x00, 0x01, (byte) 0xc5};
        return new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("0C:F3:EE:00:00:01"),
                ScanRecord.parseFromBytes(advert), -50, 0);
    }

    /** Logs in at the office and opens the attendance home once, which brings its rules; returns once the app has them and the bind state. */
    Activity openAttendanceAtTheOffice(String user, String password) {
        Activity home = SignMainTest.openAttendance(user, password, 31.2305, 121.4738);
        idleUntil(() -> PreferencesUtils.getPref(home).contains("pref_boolean_bind_device_status")
                && SignScheduleCache.getInstance().getCurrentTime() != null
                && new SimpleDateFormat("HH:mm").format(new Date(SignScheduleCache.getInstance().getCurrentTime().getStartTime()))
                .equals(rules.get("workStart").getAsString()));
        return home;
    }

    @Test
    public void a_theAlarmScansAndSignsInAtTheOfficeWithANotification() {
        shiftStartsAt(System.currentTimeMillis());
        Activity main = openAttendanceAtTheOffice("bob", "bob123");
        // the service that the manager starts keeps running in the app's process; this test's process is new
        Robolectric.buildService(AutoSignService.class).create().startCommand(0, 1);

        // not bound yet: the alarm comes, nothing is scanned, the next one is set
        fire(autoSignAlarm(Long.MAX_VALUE));
        assertTrue(shadowOf(scanner()).getScanCallbacks().isEmpty());
        ShadowAlarmManager.ScheduledAlarm next = autoSignAlarm(System.currentTimeMillis() + 5 * 60000);
        assertNotNull(next);

        BindService.setHadBind(true);
        fire(next);
        assertEquals(1, shadowOf(scanner()).getScanCallbacks().size());
        ScanCallback scan = shadowOf(scanner()).getScanCallbacks().iterator().next();
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, officeBeacon());

        idleUntil(() -> autoSignNotification() != null);
        Notification shown = autoSignNotification();
        assertEquals(SignMainActivity_.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("fda50693-a4e2-4fb1-afcf-c6eb07647825|10|1", DeviceSignManager.getInstance().getValidIbeacon().getPrincipalNum());

        Activity day = open(new Intent(main, SignDayDataActivity_.class));
        ListView list = day.findViewById(R.id.listView);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        UserSignInfo signIn = find(list.getAdapter(), "SignIn");
        assertEquals("1 People's Square", signIn.getAddress());
    }

    private static Notification autoSignNotification() {
        Context app = RuntimeEnvironment.getApplication();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (app.getString(R.string.auto_sign_notify_content).equals(String.valueOf(shadowOf(n).getContentText()))) {
                return n;
            }
        }
        return null;
    }

    static UserSignInfo find(ListAdapter records, String type) {
        for (int i = 0; i < records.getCount(); i++) {
            if (type.equals(((UserSignInfo) records.getItem(i)).getType())) {
                return (UserSignInfo) records.getItem(i);
            }
        }
        return null;
    }

    @Test
    public void b_outsideTheSignWindowTheAlarmWaitsWithoutScanning() {
        long now = System.currentTimeMillis();
        // the shift starts in three hours: the next look is in an hour at most
        shiftStartsAt(now + 3 * 3600000L);
        openAttendanceAtTheOffice("alice", "alice123");
        BindService.setHadBind(true);
        ShadowAlarmManager.ScheduledAlarm alarm = autoSignAlarm(Long.MAX_VALUE);
        assertTrue(alarm.triggerAtTime > now + 3500000L);
        fire(alarm);
        assertTrue(shadowOf(scanner()).getScanCallbacks().isEmpty());
        assertNull(autoSignAlarm(System.currentTimeMillis() + 3500000L));
    }

    @Test
    public void c_theLauncherShortcutOpensAttendance() {
        Context app = RuntimeEnvironment.getApplication();
        Intent ask = new Intent(Intent.ACTION_CREATE_SHORTCUT).setPackage(app.getPackageName());
        ResolveInfo maker = app.getPackageManager().resolveActivity(ask, 0);
        Activity made = Robolectric.buildActivity(CreateAttendanceShutcutActivity.class,
                ask.setClassName(app, maker.activityInfo.name)).setup().get();
        assertTrue(made.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(made).getResultCode());
        Intent shortcut = shadowOf(made).getResultIntent();
        assertEquals(app.getString(R.string.sign_alert_title), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent launch = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(SignMainActivity_.class.getName(), app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
    }

    @Test
    public void d_onTheOfficeWifiTheHomeSignsByWifi() {
        Activity home = SignMainTest.openAttendance("alice", "alice123", 31.2306, 121.4739);
        idleUntil(DeviceSignManager.getInstance()::hasSignLocation);
        assertEquals(View.GONE, home.findViewById(R.id.iv_sign_type).getVisibility());
        android.net.wifi.ScanResult office = new android.net.wifi.ScanResult();
        office.SSID = "Office-WiFi";
        office.BSSID = "a4:5e:60:12:34:56";
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(office));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> DeviceSignManager.getInstance().getValidWifi() != null); // the app scans for 10 s

        Activity again = open(new Intent(home, SignMainActivity_.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_sign_type).getVisibility());
        BindService.setHadBind(true);
        again.findViewById(R.id.lin_sign).performClick();
        idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        ListView list = open(shadowOf(again).getNextStartedActivity()).findViewById(R.id.listView);
        UserSignInfo signIn = find(list.getAdapter(), "SignIn");
        assertEquals(1, signIn.getSignMode());
        assertEquals("Office-WiFi", signIn.getAddress());
    }
}
