package com.dh.bluelock.pub;

import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dh.bluelock.Receiver.MsgBroadCastReceiver;
import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.imp.AutoLockCallBack;
import com.dh.bluelock.imp.ScanConnectCallBack;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.scan.BlueScanner;
import com.dh.bluelock.service.BluetoothBoardService;
import com.dh.bluelock.util.FrameCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 门锁接口：扫描门锁、连接后按命令帧开锁和配置，结果通过 BlueLockPubCallBack 返回。
 * 命令帧的会话串为设备密码，应答帧为 "55AA" + 长度 + 命令码 + "ffcf" + 设备id + 结果 + 数据。
 */
public class BlueLockPub {
    private static BlueLockPub instance;

    private final Context context;
    /** 回调 -> 是否接收扫描结果 */
    private final HashMap callBackMap = new HashMap();
    private BlueScanner scanner;
    private PubBroadcastReceiver receiver;
    private BoardServiceConnection connection;
    /** 自动开锁或扫描连接模式下的回调 */
    private BlueLockPubCallBack modeCallback;
    private AutoLockCallBack autoLockCallBack;

    BluetoothBoardService boardService;
    /** 当前连接的待执行命令 */
    BlueLockPubCallBack resultCallback;

    private BlueLockPub(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BlueLockPub bleLockInit(Context context) {
        if (instance == null) {
            instance = new BlueLockPub(context);
        }
        return instance;
    }

    /**
     * @return 0 成功，-1 不支持BLE，-2 无蓝牙适配器
     */
    public int bleInit(Context ctx) {
        int result;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            result = -1;
        } else if (manager == null || manager.getAdapter() == null) {
            result = -2;
        } else {
            if (scanner == null) {
                scanner = BlueScanner.getInstance(context);
                scanner.setCallBackMap(callBackMap);
            }
            if (receiver == null) {
                receiver = new PubBroadcastReceiver(this);
                context.registerReceiver(receiver, MsgBroadCastReceiver.createFilter());
            }
            result = 0;
        }
        for (BlueLockPubCallBack cb : targets()) {
            cb.onBleInit(result);
        }
        return result;
    }

    public void addResultCallBack(BlueLockPubCallBack callBack) {
        callBackMap.put(callBack, true);
    }

    public void removeResultCallBack(BlueLockPubCallBack callBack) {
        callBackMap.remove(callBack);
    }

    public void scanDevice(int timeout) {
        scanBeaconDevice(timeout, false);
    }

    /**
     * @param onlyBeacon 只上报 iBeacon 广播
     */
    public void scanBeaconDevice(int timeout, boolean onlyBeacon) {
        if (scanner != null) {
            scanner.startScan(timeout, onlyBeacon);
        }
    }

    public void stopScanDevice() {
        if (scanner != null) {
            scanner.stopScan();
        }
    }

    public void finishScanConnect() {
        setModeCallback(null);
        stopScanDevice();
    }

    /**
     * 向回调报告开关锁结果，如扫描连接没有找到设备时的 -9
     */
    public void reportOpenCloseResult(int result, int status) {
        for (BlueLockPubCallBack cb : targets()) {
            cb.openCloseDeviceCallBack(result, status);
        }
    }

    /**
     * mode 1: 循环扫描配置的设备，等待 oneKeyOpenDevice 开锁；其他值停止
     */
    public void setLockMode(int mode, List<LEDevice> devices, boolean needCmpRssi) {
        if (autoLockCallBack != null) {
            autoLockCallBack.stopScanning();
            autoLockCallBack = null;
        }
        setModeCallback(null);
        if (mode == 1) {
            autoLockCallBack = new AutoLockCallBack(context, devices, needCmpRssi);
            setModeCallback(autoLockCallBack);
            autoLockCallBack.startScanning();
        }
    }

    /**
     * 开锁：已扫描到的设备直接连接；只知道id的设备先扫描再连接；
     * 不传设备时开启自动开锁模式下匹配到的设备，没有匹配时回调 -9
     */
    public void oneKeyOpenDevice(LEDevice device, String deviceId, String psw) {
        if (device == null) {
            LEDevice matched = autoLockCallBack == null ? null : autoLockCallBack.getMatchedDevice();
            if (matched == null) {
                reportOpenCloseResult(-9, 0);
            } else {
                connectAndOperate(matched, matched.getDevicePsw(), 1);
            }
            return;
        }
        device.setDeviceId(deviceId);
        device.setDevicePsw(psw);
        if (device.getDeviceAddr() != null && !device.getDeviceAddr().isEmpty()) {
            connectAndOperate(device, psw, 1);
            return;
        }
        List<LEDevice> list = new ArrayList<>();
        list.add(device);
        ScanConnectCallBack scanConnect = new ScanConnectCallBack(context, list, false);
        setModeCallback(scanConnect);
        scanConnect.startScanning(1);
    }

    /**
     * 连接设备，服务发现后执行操作：mode 2 关锁，其他开锁
     */
    public void connectAndOperate(LEDevice device, String psw, int mode) {
        device.setDevicePsw(psw);
        PendingCommand command = new PendingCommand(this, device, psw);
        command.setOpCode(mode == 2 ? 12 : 1);
        if (resultCallback != null) {
            removeResultCallBack(resultCallback);
        }
        resultCallback = command;
        callBackMap.put(command, false);
        if (boardService == null) {
            if (connection != null) {
                try {
                    context.unbindService(connection);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            connection = new BoardServiceConnection(this, device);
            context.bindService(new Intent(context, BluetoothBoardService.class), connection, Context.BIND_AUTO_CREATE);
        } else {
            boardService.connect(device.getDeviceAddr());
        }
    }

    public void disconnectDevice(LEDevice device) {
        if (boardService != null) {
            boardService.disconnect();
        }
    }

    void stopBoardService() {
        if (connection != null) {
            try {
                context.unbindService(connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            connection = null;
        }
        if (boardService != null) {
            boardService.close();
        }
        releaseResources();
        boardService = null;
    }

    void releaseResources() {
        if (resultCallback != null) {
            removeResultCallBack(resultCallback);
            resultCallback = null;
        }
    }

    void onDeviceConnStatus(int state) {
        for (BlueLockPubCallBack cb : targets()) {
            if (state == BluetoothProfile.STATE_CONNECTED) {
                cb.connectDeviceCallBack(0, state);
            } else if (state == BluetoothProfile.STATE_CONNECTING) {
                cb.connectingDeviceCallBack(state);
            } else {
                cb.disconnectDeviceCallBack(0, state);
            }
        }
    }

    void onServiceAction(String state) {
        int found = Integer.parseInt(state);
        for (BlueLockPubCallBack cb : targets()) {
            cb.servicefoundCallBack(0, found);
        }
    }

    /**
     * 解析应答帧，按命令码回调
     */
    void onDataArrived(String dataType, String frame) {
        String code = FrameCodec.extractFrameCode(frame).toUpperCase();
        List info = FrameCodec.parseBasicInfo(frame);
        String id = (String) info.get(0);
        int result = FrameCodec.parseHexInt((String) info.get(1));
        List detail = null;
        if ("30".equals(code) || "17".equals(code)) {
            detail = FrameCodec.parseDetailInfo(frame);
        }
        List values = "1B".equals(code) ? FrameCodec.parseRecordInfo(frame) : null;
        List version = "1C".equals(code) ? FrameCodec.parseVersionInfo(frame) : null;
        for (BlueLockPubCallBack cb : targets()) {
            switch (code) {
                case "7C":
                case "22":
                case "18":
                case "19":
                case "24":
                    cb.openCloseDeviceCallBack(result, 1, id);
                    break;
                case "7F":
                    cb.openCloseDeviceCallBack(result, 0, id);
                    break;
                case "1A":
                    cb.readDeviceInfoCallBack(result, id, 0);
                    break;
                case "30":
                    cb.readPaswdAndCardKeyCallBack(result, hex(detail, 2), hex(detail, 3), (String) detail.get(5), hex(detail, 4));
                    break;
                case "23":
                    cb.addPaswdAndCardKeyCallBack(result);
                    break;
                case "28":
                    cb.deletePaswdAndCardKeyCallBack(result);
                    break;
                case "1F":
                    cb.modifyDevicePasswordCallBack(result);
                    break;
                case "7E":
                    cb.modifyDeviceNamCallBack(result);
                    break;
                case "1C":
                    cb.readVerInfoCallBack(result, (String) version.get(2), (String) version.get(2), hex(version, 3));
                    break;
                case "27":
                    cb.flashAddKeyCallBack(result);
                    break;
                case "0B":
                    cb.flashDeleteKeyCallBack(result);
                    break;
                case "1B":
                    cb.readClockCallBack(result, 2000 + hex(values, 2), hex(values, 3), hex(values, 4), hex(values, 5), hex(values, 6), hex(values, 7));
                    break;
                case "7D":
                    cb.setClockCallBack(result);
                    break;
                case "16":
                    cb.setDeviceConfigCallBack(result);
                    break;
                case "17":
                    cb.readDeviceConfigCallBack(result, hex(detail, 2), hex(detail, 3), hex(detail, 4), hex(detail, 5));
                    break;
                case "20":
                    cb.setDefaultDeviceCallBack(result);
                    break;
                case "02":
                    cb.configServerCallBack(result);
                    break;
                case "07":
                    cb.configWifiHeartBeatCallBack(result);
                    break;
                default:
            }
        }
    }

    private static int hex(List values, int index) {
        return FrameCodec.parseHexInt((String) values.get(index));
    }

    private void setModeCallback(BlueLockPubCallBack callBack) {
        modeCallback = callBack;
        if (scanner != null) {
            scanner.setCallBack(callBack);
        }
    }

    private List<BlueLockPubCallBack> targets() {
        List<BlueLockPubCallBack> list = new ArrayList<BlueLockPubCallBack>(callBackMap.keySet());
        if (modeCallback != null && !list.contains(modeCallback)) {
            list.add(modeCallback);
        }
        return list;
    }

    private void send(String frame) {
        if (boardService != null && boardService.getConnState() == BluetoothProfile.STATE_CONNECTED) {
            boardService.writeData(FrameCodec.hexToBytes(frame));
        }
    }

    public void openDevice(LEDevice device, String id, String psw) {
        send(FrameCodec.buildUnlockFrame(id, psw));
    }

    public void openDevice(LEDevice device, String id, String psw, int mode) {
        send(FrameCodec.buildModeFrame(id, psw, mode));
    }

    public void openDeviceUserId(LEDevice device, String id, String psw, String userId) {
        send(FrameCodec.buildStringFrame(id, psw, userId));
    }

    public void openDeviceExt(LEDevice device, String userId, String userSign) {
        send(FrameCodec.buildPayloadFrame(device.getDeviceId(), userId, userSign));
    }

    public void openLockWithUserSign(LEDevice device, String userSign, int signIndex) {
        send(FrameCodec.buildTextFrame(device.getDeviceId(), device.getDevicePsw(), signIndex, userSign));
    }

    public void closeDevice(LEDevice device, String id, String psw) {
        send(FrameCodec.buildLockFrame(id, psw));
    }

    public void readDeviceInfo(LEDevice device, String psw) {
        send(FrameCodec.buildQueryFrame(device.getDeviceId(), psw));
    }

    public void readPaswdAndCardKey(LEDevice device, String id, String psw, int index) {
        send(FrameCodec.buildTimedFrame(id, psw, index));
    }

    public void deletePaswdAndCardKey(LEDevice device, String id, String psw, int index, String userId) {
        send(FrameCodec.buildTextFrameRaw(id, psw, index, userId));
    }

    /**
     * validEnd 为 yyyyMMdd 形式的有效截止日期
     */
    public void addPaswdAndCardKey(LEDevice device, String id, String psw, int keyType, String userId, String key,
                                   int keyIndex, int validStart, int validEnd) {
        send(FrameCodec.buildDatedFrame(id, psw, keyType, userId, key, validEnd / 10000, validEnd / 100 % 100, validEnd % 100));
    }

    public void modifyDevicePassword(LEDevice device, String id, String psw, String newPassword) {
        send(FrameCodec.buildInfoFrame(id, psw, newPassword));
    }

    public void modifyDeviceName(LEDevice device, String id, String psw, String newName) {
        send(FrameCodec.buildNamedFrame(id, psw, FrameCodec.bytesToHex(newName.getBytes())));
    }

    public void readVerInfo(LEDevice device) {
        send(FrameCodec.buildStatusFrame(device.getDeviceId(), device.getDevicePsw()));
    }

    public void flashAddKey(LEDevice device, String id, String psw, int keyAddress, List cardKeys, List validDates) {
        send(FrameCodec.buildBatchFrame(id, psw, keyAddress, cardKeys, validDates));
    }

    public void flashDeleteKey(LEDevice device, String id, String psw, int keyAddress, String keyData) {
        send(FrameCodec.buildBlobFrame(id, psw, keyData));
    }

    public void readClock(LEDevice device, String id, String psw) {
        send(FrameCodec.buildQueryAllFrame(id, psw));
    }

    public void setClock(LEDevice device, String id, String psw, int year, int month, int day, int hour, int minute, int second) {
        send(FrameCodec.buildScheduleFrame(id, psw, year, month, day, hour, minute, second));
    }

    public void setDeviceConfig(LEDevice device, String id, String psw, int mode, int setting, int flag, int level) {
        send(FrameCodec.buildConfigFrame(id, psw, mode, setting, flag, level));
    }

    public void readDeviceConfig(LEDevice device, String id, String psw) {
        send(FrameCodec.buildKeyFrame(id, psw));
    }

    public void readIbeaconConfig(LEDevice device, String id, String psw) {
        send(FrameCodec.buildRawFrame(id + psw));
    }

    public void setIbeaconConfig(LEDevice device, String id, String psw, int power, int interval, int mode, int flag) {
        send(FrameCodec.buildConfigFrameRaw(id, psw, power, interval, mode, flag));
    }

    public void setIbeaconUUID(LEDevice device, String id, String psw, String uuid) {
        send(FrameCodec.buildRawFrame(id + psw + uuid.replace("-", "")));
    }

    public void setDefaultDevice(LEDevice device, String id) {
        send(FrameCodec.buildLoginFrame(id, 1));
    }

    public void configServer(LEDevice device, String id, String psw, int port, int ip1, int ip2, int ip3, int ip4, String address) {
        send(FrameCodec.buildDataFrame(id, psw, FrameCodec.toPaddedHex(ip1, 2) + FrameCodec.toPaddedHex(ip2, 2)
                + FrameCodec.toPaddedHex(ip3, 2) + FrameCodec.toPaddedHex(ip4, 2), port, address));
    }

    public void configWifiHeartBeat(LEDevice device, String id, String psw, int interval, int count) {
        send(FrameCodec.buildSettingFrame(id, psw, count, interval));
    }
}
