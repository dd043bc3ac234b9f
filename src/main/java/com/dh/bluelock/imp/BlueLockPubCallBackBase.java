package com.dh.bluelock.imp;

import android.content.Context;

import com.dh.bluelock.callback.BlueLockPubCallBack;
import com.dh.bluelock.object.LEDevice;
import com.dh.bluelock.pub.BlueLockPub;

import java.util.List;

/**
 * 回调的空实现，子类只重写关心的结果
 */
public class BlueLockPubCallBackBase implements BlueLockPubCallBack {
    protected BlueLockPub blueLockPub;
    /** 配置的设备（含密码和信号强度阈值） */
    protected List deviceList;
    protected boolean needCmpRssi;
    /** 匹配到的设备 */
    protected LEDevice leDevice;
    protected int operateLockMode;

    public BlueLockPubCallBackBase() {
    }

    public BlueLockPubCallBackBase(Context context) {
        blueLockPub = BlueLockPub.bleLockInit(context);
    }

    @Override
    public void onBleInit(int result) {
    }

    @Override
    public void scanDeviceCallBack(LEDevice device, int result, int rssi) {
    }

    @Override
    public void scanDeviceEndCallBack(int result) {
    }

    @Override
    public void connectingDeviceCallBack(int status) {
    }

    @Override
    public void connectDeviceCallBack(int result, int status) {
    }

    @Override
    public void disconnectDeviceCallBack(int result, int status) {
    }

    @Override
    public void servicefoundCallBack(int result, int state) {
    }

    @Override
    public void openCloseDeviceCallBack(int result, int status, String... uId) {
    }

    @Override
    public void readDeviceInfoCallBack(int result, String data, int userFx) {
    }

    @Override
    public void readPaswdAndCardKeyCallBack(int result, int total, int index, String data, int k) {
    }

    @Override
    public void addPaswdAndCardKeyCallBack(int result) {
    }

    @Override
    public void deletePaswdAndCardKeyCallBack(int result) {
    }

    @Override
    public void modifyDevicePasswordCallBack(int result) {
    }

    @Override
    public void modifyDeviceNamCallBack(int result) {
    }

    @Override
    public void readVerInfoCallBack(int result, String hardVer, String softVer, int sign) {
    }

    @Override
    public void flashAddKeyCallBack(int result) {
    }

    @Override
    public void flashDeleteKeyCallBack(int result) {
    }

    @Override
    public void flashReadKeyWithIndexCallBack(int result) {
    }

    @Override
    public void readClockCallBack(int result, int year, int month, int day, int hour, int min, int sec) {
    }

    @Override
    public void setClockCallBack(int result) {
    }

    @Override
    public void readDeviceConfigCallBack(int result, int mode, int setting, int flag, int level) {
    }

    @Override
    public void setDeviceConfigCallBack(int result) {
    }

    @Override
    public void readInputStatusCallBack(int result, int status) {
    }

    @Override
    public void setDefaultDeviceCallBack(int result) {
    }

    @Override
    public void configServerCallBack(int result) {
    }

    @Override
    public void configWifiCallBack(int result) {
    }

    @Override
    public void configWifiHeartBeatCallBack(int result) {
    }

    @Override
    public void registeDeviceCallBack(int result) {
    }

    @Override
    public void resetDeviceCallBack(int result) {
    }
}
