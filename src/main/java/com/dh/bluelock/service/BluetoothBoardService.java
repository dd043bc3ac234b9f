package com.dh.bluelock.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.dh.bluelock.Receiver.MsgBroadCastReceiver;
import com.dh.bluelock.util.BlueLockUuids;
import com.dh.bluelock.util.FrameCodec;

import java.util.Arrays;
import java.util.UUID;

/**
 * 与门锁的 GATT 连接：连接状态、服务发现和收到的数据都以广播通知 BlueLockPub
 */
public class BluetoothBoardService extends Service {
    private static final String TAG = "BluetoothBoardService";
    /** BLE 单次写入的最大字节数 */
    private static final int PACKET_SIZE = 20;

    private final IBinder binder = new LocalBinder(this);
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic dataChar;
    private int connState = BluetoothProfile.STATE_DISCONNECTED;
    private byte[] pendingData;
    private int pendingOffset;

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connState = newState;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            }
            MsgBroadCastReceiver.send(BluetoothBoardService.this, MsgBroadCastReceiver.ACTION_CONN_DEVICE, "", String.valueOf(newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            dataChar = null;
            BluetoothGattService service = g.getService(UUID.fromString(BlueLockUuids.PRIMARY_FILTER_UUID));
            if (status == BluetoothGatt.GATT_SUCCESS && service != null) {
                dataChar = service.getCharacteristic(UUID.fromString(BlueLockUuids.DATA_CHAR_UUID));
            }
            if (dataChar != null) {
                g.setCharacteristicNotification(dataChar, true);
                BluetoothGattDescriptor descriptor = dataChar.getDescriptor(UUID.fromString(BlueLockUuids.CLIENT_CONFIG_UUID));
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    g.writeDescriptor(descriptor);
                }
            }
            MsgBroadCastReceiver.send(BluetoothBoardService.this, MsgBroadCastReceiver.ACTION_SERVICE, "", dataChar != null ? "1" : "0");
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (characteristic == dataChar) {
                writeNextChunk(null);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            MsgBroadCastReceiver.send(BluetoothBoardService.this, MsgBroadCastReceiver.ACTION_DATA,
                    characteristic.getUuid().toString(), FrameCodec.bytesToHex(characteristic.getValue()));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    public boolean initialize() {
        if (adapter == null) {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = manager == null ? null : manager.getAdapter();
        }
        return adapter != null;
    }

    public boolean connect(String address) {
        if (adapter == null || address == null) {
            return false;
        }
        close();
        try {
            gatt = adapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        } catch (Exception e) {
            Log.e(TAG, "connect " + address, e);
            return false;
        }
        connState = BluetoothProfile.STATE_CONNECTING;
        MsgBroadCastReceiver.send(this, MsgBroadCastReceiver.ACTION_CONN_DEVICE, "", String.valueOf(connState));
        return gatt != null;
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        dataChar = null;
        connState = BluetoothProfile.STATE_DISCONNECTED;
    }

    public int getConnState() {
        return connState;
    }

    /**
     * 按 20 字节分包写入命令帧
     */
    public void writeData(byte[] data) {
        if (gatt == null || dataChar == null || data == null) {
            return;
        }
        dataChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        writeNextChunk(data);
    }

    private synchronized void writeNextChunk(byte[] data) {
        if (data != null) {
            pendingData = data;
            pendingOffset = 0;
        }
        if (gatt == null || dataChar == null || pendingData == null || pendingOffset >= pendingData.length) {
            pendingData = null;
            return;
        }
        int end = Math.min(pendingData.length, pendingOffset + PACKET_SIZE);
        dataChar.setValue(Arrays.copyOfRange(pendingData, pendingOffset, end));
        pendingOffset = end;
        if (!gatt.writeCharacteristic(dataChar)) {
            pendingData = null;
        }
    }
}
