package com.zallevan.virsical.activity.mysign;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ListView;

import com.dh.bluelock.service.BluetoothBoardService;
import com.dh.bluelock.util.BlueLockUuids;
import com.dh.bluelock.util.FrameCodec;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.mode.UserSignInfo;
import com.zallevan.virsical.activity.setting.BindService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;

import static com.zallevan.virsical.TestApp.idleUntil;
import static com.zallevan.virsical.TestApp.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Bluetooth door: the alarm's scan hears the seed's door beacon, the lock library scans for the door's lock and
 * writes its open command to the lock's GATT characteristic, and the door signs in. The lock's side is played here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignMainTest.StreetGeocoder.class)
public class DoorUnlockTest {

    /** Every running scan hears the door's beacon (uuid e2c56db5-..., major 20, minor 1) at the given strength. */
    private static void hearTheDoor(int rssi) {
        byte[] advert = FrameCodec.hexToBytes("0201061aff4c000215e2c56db5dffb48d2b060d0f5a71096e000140001c5");
        ScanResult beacon = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("0C:F3:EE:00:00:02"),
                ScanRecord.parseFromBytes(advert), rssi, 0);
        for (ScanCallback scan : shadowOf(AutoSignTest.scanner()).getScanCallbacks()) {
            scan.onScanResult(1, beacon);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theDoorBeaconNearOpensTheLockAndSignsIn() {
        Application app = RuntimeEnvironment.getApplication();
        // a phone with BLE, whose system binds the lock library's service in the app's process
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).setComponentNameAndServiceForBindService(null, Robolectric.setupService(BluetoothBoardService.class).onBind(null));
        // the lock advertises its id DA000001 (maker data after the company code) to every scan
        BluetoothDevice lock = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("0C:F3:EE:00:00:03");
        shadowOf(AutoSignTest.scanner()).addScanResult(new ScanResult(lock, ScanRecord.parseFromBytes(FrameCodec.hexToBytes("02010607ffffffda000001")), -60, 0));
        AutoSignTest office = new AutoSignTest();
        office.shiftStartsAt(System.currentTimeMillis());
        Activity main = office.openAttendanceAtTheOffice("carol", "carol123");
        BindService.setHadBind(true);

        AutoSignTest.fire(AutoSignTest.autoSignAlarm(Long.MAX_VALUE));
        hearTheDoor(-80); // about 9 m away: nothing opens
        assertTrue(shadowOf(lock).getBluetoothGatts().isEmpty());

        // the next alarm: the system gives each a new receiver (Robolectric keeps one, whose scan heard the beacon already)
        new AutoSignScanReceiver().onReceive(app, shadowOf(AutoSignTest.autoSignAlarm(Long.MAX_VALUE).operation).getSavedIntent());
        Robolectric.buildService(AutoSignService.class).create().startCommand(0, 1);
        hearTheDoor(-50);
        idleUntil(() -> !shadowOf(lock).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(lock).getBluetoothGatts().get(0);
        BluetoothGattService serial = new BluetoothGattService(UUID.fromString(BlueLockUuids.PRIMARY_FILTER_UUID), 0);
        serial.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(BlueLockUuids.DATA_CHAR_UUID),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, 0));
        shadowOf(gatt).addDiscoverableService(serial);
        shadowOf(gatt).notifyConnection(lock.getAddress());
        byte[] command = FrameCodec.hexToBytes(FrameCodec.buildUnlockFrame("DA000001", "12345678"));
        idleUntil(() -> Arrays.equals(command, shadowOf(gatt).getLatestWrittenBytes()));

        ListView list = open(new Intent(main, SignDayDataActivity_.class)).findViewById(R.id.listView);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        UserSignInfo signIn = AutoSignTest.find(list.getAdapter(), "SignIn");
        assertEquals(2, signIn.getSignMode());
        assertTrue(signIn.getOriginalData().contains("e2c56db5-dffb-48d2-b060-d0f5a71096e0|20|1"));
        assertTrue(signIn.getOriginalData().contains("\"judgment\":true"));
    }
}
