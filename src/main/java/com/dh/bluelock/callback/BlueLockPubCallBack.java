package com.dh.bluelock.callback;

import com.dh.bluelock.object.LEDevice;

/**
 * 门锁操作结果回调，result 为 0 表示成功
 */
public interface BlueLockPubCallBack {
    void onBleInit(int result);

    void scanDeviceCallBack(LEDevice device, int result, int rssi);

    void scanDeviceEndCallBack(int result);

    void connectingDeviceCallBack(int status);

    void connectDeviceCallBack(int result, int status);

    void disconnectDeviceCallBack(int result, int status);

    void servicefoundCallBack(int result, int state);

    void openCloseDeviceCallBack(int result, int status, String... uId);

    void readDeviceInfoCallBack(int result, String data, int userFx);

    void readPaswdAndCardKeyCallBack(int result, int total, int index, String data, int k);

    void addPaswdAndCardKeyCallBack(int result);

    void deletePaswdAndCardKeyCallBack(int result);

    void modifyDevicePasswordCallBack(int result);

    void modifyDeviceNamCallBack(int result);

    void readVerInfoCallBack(int result, String hardVer, String softVer, int sign);

    void flashAddKeyCallBack(int result);

    void flashDeleteKeyCallBack(int result);

    void flashReadKeyWithIndexCallBack(int result);

    void readClockCallBack(int result, int year, int month, int day, int hour, int min, int sec);

    void setClockCallBack(int result);

    void readDeviceConfigCallBack(int result, int mode, int setting, int flag, int level);

    void setDeviceConfigCallBack(int result);

    void readInputStatusCallBack(int result, int status);

    void setDefaultDeviceCallBack(int result);

    void configServerCallBack(int result);

    void configWifiCallBack(int result);

    void configWifiHeartBeatCallBack(int result);

    void registeDeviceCallBack(int result);

    void resetDeviceCallBack(int result);
}
