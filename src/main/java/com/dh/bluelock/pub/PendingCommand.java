/*
 * Holds one Bluetooth lock operation, chosen by opCode, together with its parameters, and acts as
 * the BlueLockPub callback that carries it out. Callers fill the parameters through the setters.
 * When servicefoundCallBack reports success, its switch calls the matching pub method with the
 * stored fields. Most result callbacks then disconnect the device and null the reference, and
 * disconnectDeviceCallBack unregisters pub.resultCallback and stops the board service. Key reads
 * chain index by index, and device-info replies are answered with a schedule frame written
 * straight to the service.
 */
package com.dh.bluelock.pub;

import android.bluetooth.BluetoothProfile;

import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.service.BluetoothBoardService;
import com.dh.bluelock.util.FrameCodec;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class PendingCommand implements BlueLockPubCallBack {
    final BlueLockPub pub;
    private LEDevice device;
    /**
     * Picks the branch in servicefoundCallBack; code 18 and codes with no case start nothing.
     */
    private int opCode;
    private String devicePsw;
    private String userId;
    private String userSign;

    /**
     * Read only by case 25, which passes it to Calendar.setTime, so it must be set before that
     * dispatch.
     */
    private Date clockTime;
    private int signIndex;
    private String cardKey;
    private int keyIndex;
    private int keyType;
    private int validStart;
    private int validEnd;
    private int deleteKeyIndex;
    private String newPassword;
    private String newName;
    private int openMode;
    /**
     * Both lists are passed as they are to flashAddKey in case 17 along with keyAddress; their
     * element type is not constrained here.
     */
    private List cardKeyList;
    private List passwordList;
    private int keyAddress;
    /**
     * Case 32 reads elements 0 through 3, so the array needs at least four entries when that case
     * runs.
     */
    private int[] serverConfig;
    private int serverPort;
    private String serverAddress;
    private String ibeaconUuid;
    private int ibeaconPower;
    private int ibeaconInterval;
    private int ibeaconMode;
    private int ibeaconFlag;
    private int configMode;
    private int configSetting;
    private int configFlag;
    private int configLevel;

    private int heartBeatInterval;
    private int heartBeatCount;

    /**
     * readIndex is the index of the last key entry reported, and case 6 starts reading from it;
     * keyTotal keeps the total from the latest read reply.
     */
    private int readIndex;
    private int keyTotal;
    private String keyData;

    /**
     * Full constructor, where op selects the operation and the user fields feed the open and key
     * cases.
     */
    public PendingCommand(BlueLockPub pub, LEDevice device, String psw, String userId, String userSign, int op) {
        this.pub = pub;

        this.device = device;
        this.devicePsw = psw;
        this.userId = userId;
        this.userSign = userSign;
        this.opCode = op;
        resetCounters();
    }

    /**
     * Short form for a device-info read: opCode 4 dispatches readDeviceInfo with only the device
     * and password.
     */
    public PendingCommand(BlueLockPub pub, LEDevice device, String psw) {
        this.pub = pub;

        this.device = device;
        this.devicePsw = psw;
        this.opCode = 4;
        resetCounters();
    }

    /**
     * Both constructors call this, so a new command's first key read requests index 0.
     */
    private void resetCounters() {
        this.readIndex = 0;
        this.keyTotal = 0;
    }

    /**
     * Index of the key entry that case 7 deletes.
     */
    public final void setDeleteKeyIndex(int deleteKeyIndex) {
        this.deleteKeyIndex = deleteKeyIndex;
    }

    public final void setDevice(LEDevice device) {
        this.device = device;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setClockTime(Date clockTime) {
        this.clockTime = clockTime;
    }

    public final void setCardKeyList(List cardKeyList) {
        this.cardKeyList = cardKeyList;
    }

    /**
     * Gates readDeviceInfoCallBack: while it is false, an info reply only triggers a disconnect
     * and no schedule frame is written.
     */
    private boolean infoReady;

    public final void setInfoReady(boolean infoReady) {
        this.infoReady = infoReady;
    }

    public final void setServerConfig(int[] serverConfig) {
        this.serverConfig = serverConfig;
    }

    /**
     * The result value is ignored and the session ends. The device is disconnected and the field
     * cleared, so a repeated callback does nothing.
     */
    @Override
    public final void addPaswdAndCardKeyCallBack(int result) {
        if (this.device != null) {
            this.pub.disconnectDevice(this.device);
            this.device = null;
        }
    }

    /**
     * Slot passed with userSign to openLockWithUserSign in case 10.
     */
    public final void setSignIndex(int signIndex) {
        this.signIndex = signIndex;
    }

    public final void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public final void setPasswordList(List passwordList) {
        this.passwordList = passwordList;
    }


    /**
     * keyType, cardKey, keyIndex and the validity range all feed addPaswdAndCardKey in case 5.
     */
    public final void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public final void setCardKey(String cardKey) {
        this.cardKey = cardKey;
    }

    @Override
    public final void configServerCallBack(int result) {
        if (this.device != null) {
            this.pub.disconnectDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public final void configWifiCallBack(int result) {
        if (this.device != null) {
            this.pub.disconnectDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public final void configWifiHeartBeatCallBack(int result) {
        if (this.device != null) {
            this.pub.disconnectDevice(this.device);
            this.device = null;
        }
    }

    /**
     * Connection progress and scan callbacks are ignored; work starts only from
     * servicefoundCallBack.
     */
    @Override
    public final void connectDeviceCallBack(int result, int status) {
    }

    @Override
    public final void connectingDeviceCallBack(int status) {
    }

    public final void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public final void setDevicePsw(String devicePsw) {
        this.devicePsw = devicePsw;
    }

    @Override
    public final void deletePaswdAndCardKeyCallBack(int result) {
        if (this.device != null) {
            this.pub.disconnectDevice(this.device);
            this.device = null;
        }
    }

    /**
     * Runs on every disconnect, whatever its status. It removes the pub's result callback and
     * stops the board service.
     */
    @Override
    public final void disconnectDeviceCallBack(int status, int newState) {
        this.pub.removeResultCallBack(this.pub.resultCallback);
        this.pub.stopBoardService();
    }

    /**
     * Start of the validity range, passed with validEnd to case 5; no ordering between the two is
     * checked here.
     */
    public final void setValidStart(int validStart) {
        this.validStart = validStart;
    }

    /**
     * New password sent by case 8.
     */
    public final void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public final void setValidEnd(int validEnd) {
        this.validEnd = validEnd;
    }

    public final void setNewName(String newName) {
        this.newName = newName;
    }

    @Override
    public final void flashAddKeyCallBack(int result) {
    }

    @Override
    public final void flashDeleteKeyCallBack(int result) {
    }

    @Override
    public final void flashReadKeyWithIndexCallBack(int result) {
    }

    public final void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    /**
     * Passed to flashDeleteKey in case 19 together with keyAddress.
     */
    public final void setKeyData(String keyData) {
        this.keyData = keyData;
    }

    /**
     * Also overwritten by readDeviceConfigCallBack after a successful read, as are setting, flag
     * and level.
     */
    public final void setConfigMode(int configMode) {
        this.configMode = configMode;
    }

    public final void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public final void setConfigSetting(int configSetting) {
        this.configSetting = configSetting;
    }

    /**
     * UUID string sent by case 22.
     */
    public final void setIbeaconUuid(String ibeaconUuid) {
        this.ibeaconUuid = ibeaconUuid;
    }

    public final void setConfigFlag(int configFlag) {
        this.configFlag = configFlag;
    }

    public final void setConfigLevel(int configLevel) {
        this.configLevel = configLevel;
    }

    /**
     * Paired with setHeartBeatCount; both feed configWifiHeartBeat in case 15.
     */
    public final void setHeartBeatInterval(int heartBeatInterval) {
        this.heartBeatInterval = heartBeatInterval;
    }

    public final void setHeartBeatCount(int heartBeatCount) {
        this.heartBeatCount = heartBeatCount;
    }

    @Override
    public final void modifyDeviceNamCallBack(int result) {
        if (this.device != null) {
            this.pub.disconnectDevice(this.device);
            this.device = null;
        }
    }


    @Override
    public final void modifyDevicePasswordCallBack(int result) {
        if (this.device != null) {
            this.pub.disconnectDevice(this.device);
            this.device = null;
        }
    }

    /**
     * Extra mode argument for case 16, the four-argument openDevice.
     */
    public final void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    public final void setKeyAddress(int keyAddress) {
        this.keyAddress = keyAddress;
    }

    @Override
    public final void onBleInit(int result) {
    }

    @Override
    public final void openCloseDeviceCallBack(int result, int status, String... uId) {
        // Type 2 devices stay connected after an open or close reply. The type string must parse
        // as a decimal integer, or parseInt throws NumberFormatException.
        if (this.device != null && 2 == Integer.parseInt(this.device.getDeviceType())) return;

        if (this.device != null) {
            this.pub.disconnectDevice(this.device);
            this.device = null;
        }
    }

    public final void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public final void setIbeaconPower(int ibeaconPower) {
        this.ibeaconPower = ibeaconPower;
    }

    public final void setIbeaconInterval(int ibeaconInterval) {
        this.ibeaconInterval = ibeaconInterval;
    }

    @Override
    public final void readClockCallBack(int result, int year, int month, int day, int hour, int min, int sec) {
        if (this.device != null) {
            this.pub.disconnectDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public final void readDeviceConfigCallBack(int result, int mode, int setting, int flag, int level) {
        // Only result 0 stores the reported values, so a later case-11 dispatch on this object
        // sends what the device reported. Other results leave the fields unchanged but still
        // disconnect.
        if (result == 0x0) {
            this.configSetting = setting;
            this.configFlag = flag;
            this.configLevel = level;
            this.configMode = mode;
        }
        if (this.device != null) {
            this.pub.disconnectDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public final void readDeviceInfoCallBack(int result, String data, int userFx) {
        // Without infoReady the reply only ends the connection, and the device field is not
        // cleared here.
        if (!this.infoReady) {
            this.pub.disconnectDevice(this.device);
            return;
        }
        // The service is copied to a local, so the null check and the later calls use the same
        // object even if the shared field is cleared in between.
        BluetoothBoardService boardService = this.pub.boardService;
        if (boardService == null) return;

        // The frame is written only while the board service reports STATE_CONNECTED. With no service,
        // nothing is sent and no disconnect happens here.
        if (BluetoothProfile.STATE_CONNECTED == boardService.getConnState()) {
            // The frame combines the info data, the stored password and the current local date and
            // time as hex text. It is then converted to bytes and written, and no disconnect
            // follows here.
            Calendar c = Calendar.getInstance();
            // The month is shifted to one-based, so March (2) is sent as 3.
            byte[] sendData = FrameCodec.hexToBytes(FrameCodec.buildScheduleFrame(data, this.devicePsw, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
            boardService.writeData(sendData);
        }
    }

    @Override
    public final void readInputStatusCallBack(int result, int status) {
        if (this.device != null) {
            this.pub.disconnectDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public final void readPaswdAndCardKeyCallBack(int result, int total, int index, String data, int k) {
        // Keeps requesting the next entry until all keys have been read
        if (total != 0) {
            // Example with total 3: index 0 requests 1, and index 1 requests 2. Index 2 fails the
            // index < 2 test and disconnects, and a total of 0 disconnects at once.
            this.readIndex = index;
            this.keyTotal = total;
            if (this.readIndex < total - 1) {
                BluetoothBoardService boardService = this.pub.boardService;
                if (boardService == null) return;

                // The request uses the device's own stored password rather than devicePsw. If the
                // service is missing or not connected, the method returns without a request or a
                // disconnect.
                if (BluetoothProfile.STATE_CONNECTED == boardService.getConnState())
                    this.pub.readPaswdAndCardKey(this.device, this.device.getDeviceId(), this.device.getDevicePsw(), this.readIndex + 1);
                return;
            }
        }
        this.pub.disconnectDevice(this.device);
    }

    @Override
    public final void readVerInfoCallBack(int result, String hardVer, String softVer, int sign) {
        if (this.device != null) {
            this.pub.disconnectDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public final void registeDeviceCallBack(int result) {
        if (this.device != null) {
            this.pub.disconnectDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public final void resetDeviceCallBack(int result) {
        if (this.device != null) {
            this.pub.disconnectDevice(this.device);
            this.device = null;
        }
    }

    public final void setIbeaconMode(int ibeaconMode) {
        this.ibeaconMode = ibeaconMode;
    }

    @Override
    public final void scanDeviceCallBack(LEDevice device, int rssi, int callbackType) {
    }

    @Override
    public final void scanDeviceEndCallBack(int result) {
    }

    @Override
    public final void servicefoundCallBack(int result, int state) {
        // Runs the pending operation once the device services have been found
        if (result != 0) {
            return;
        }
        // Only result 0 together with state 1 proceeds; any other pair returns and leaves the
        // connection as it is.
        if (state != 1) {
            return;
        }
        // Most cases call device.getDeviceId(), so device must be non-null for them. Each case
        // passes only the fields its operation needs, set earlier through the setters.
        switch (this.opCode) {
            case 1:
                this.pub.openDevice(this.device, this.device.getDeviceId(), this.devicePsw);
                return;
            case 2:
                this.pub.openDeviceUserId(this.device, this.device.getDeviceId(), this.devicePsw, this.userId);
                return;
            case 3:
                this.pub.openDeviceExt(this.device, this.userId, this.userSign);
                return;
            case 16:
                this.pub.openDevice(this.device, this.device.getDeviceId(), this.devicePsw, this.openMode);
                return;
            case 4:
                this.pub.readDeviceInfo(this.device, this.devicePsw);
                return;
            case 6:
                // Uses readIndex, which is 0 unless an earlier read chain on this object advanced
                // it, and the device's own stored password.
                this.pub.readPaswdAndCardKey(this.device, this.device.getDeviceId(), this.device.getDevicePsw(), this.readIndex);
                return;
            case 7:
                this.pub.deletePaswdAndCardKey(this.device, this.device.getDeviceId(), this.devicePsw, this.deleteKeyIndex, this.userId);
                return;
            case 5:
                this.pub.addPaswdAndCardKey(this.device, this.device.getDeviceId(), this.devicePsw, this.keyType, this.userId, this.cardKey, this.keyIndex, this.validStart, this.validEnd);
                return;
            case 8:
                this.pub.modifyDevicePassword(this.device, this.device.getDeviceId(), this.devicePsw, this.newPassword);
                return;
            case 9:
                this.pub.modifyDeviceName(this.device, this.device.getDeviceId(), this.devicePsw, this.newName);
                return;
            case 10:
                this.pub.openLockWithUserSign(this.device, this.userSign, this.signIndex);
                return;
            case 12:
                this.pub.closeDevice(this.device, this.device.getDeviceId(), this.devicePsw);
                return;
            case 14:
                this.pub.readVerInfo(this.device);
                return;
            case 17:
                this.pub.flashAddKey(this.device, this.device.getDeviceId(), this.devicePsw, this.keyAddress, this.cardKeyList, this.passwordList);
                return;
            case 18:
                // Code 18 is accepted but sends nothing.
                return;
            case 19:
                this.pub.flashDeleteKey(this.device, this.device.getDeviceId(), this.devicePsw, this.keyAddress, this.keyData);
                return;

            case 24:
                this.pub.readClock(this.device, this.device.getDeviceId(), this.devicePsw);
                return;
            case 25:
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(this.clockTime);
                // Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH, DAY_OF_MONTH,
                // HOUR_OF_DAY, MINUTE and SECOND. The zero-based month is raised by one, so
                // December (11) goes out as 12.
                this.pub.setClock(this.device, this.device.getDeviceId(), this.devicePsw, calendar.get(1), calendar.get(2) + 1, calendar.get(5), calendar.get(11), calendar.get(12), calendar.get(13));
                return;
            case 11:
                this.pub.setDeviceConfig(this.device, this.device.getDeviceId(), this.devicePsw, this.configMode, this.configSetting, this.configFlag, this.configLevel);
                return;
            case 23:
                this.pub.readDeviceConfig(this.device, this.device.getDeviceId(), this.devicePsw);
                return;
            case 20:
                this.pub.readIbeaconConfig(this.device, this.device.getDeviceId(), this.devicePsw);
                return;
            case 21:
                this.pub.setIbeaconConfig(this.device, this.device.getDeviceId(), this.devicePsw, this.ibeaconPower, this.ibeaconInterval, this.ibeaconMode, this.ibeaconFlag);
                return;
            case 22:
                this.pub.setIbeaconUUID(this.device, this.device.getDeviceId(), this.devicePsw, this.ibeaconUuid);
                return;
            case 33:
                this.pub.setDefaultDevice(this.device, this.device.getDeviceId());
                return;
            case 32:
                // serverConfig indices 0 to 3 become four separate arguments ahead of the address.
                this.pub.configServer(this.device, this.device.getDeviceId(), this.devicePsw, this.serverPort, this.serverConfig[0], this.serverConfig[1], this.serverConfig[2], this.serverConfig[3], this.serverAddress);
                return;
            case 15:
                this.pub.configWifiHeartBeat(this.device, this.device.getDeviceId(), this.devicePsw, this.heartBeatInterval, this.heartBeatCount);
                return;
            default:
        }
    }

    /**
     * Clock, default-device and config writes end like the other results: one disconnect, then the
     * reference is cleared.
     */
    @Override
    public final void setClockCallBack(int result) {
        if (this.device != null) {
            this.pub.disconnectDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public final void setDefaultDeviceCallBack(int result) {
        if (this.device != null) {
            this.pub.disconnectDevice(this.device);
            this.device = null;
        }
    }

    @Override
    public final void setDeviceConfigCallBack(int result) {
        if (this.device != null) {
            this.pub.disconnectDevice(this.device);
            this.device = null;
        }
    }

    /**
     * Read only by case 21, together with power, interval and mode.
     */
    public final void setIbeaconFlag(int ibeaconFlag) {
        this.ibeaconFlag = ibeaconFlag;
    }
}
