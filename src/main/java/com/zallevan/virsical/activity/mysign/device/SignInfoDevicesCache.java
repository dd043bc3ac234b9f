/*
 * Holds the office sign configuration: beacons, Wi-Fi access points, positions, unlock devices, a
 * distance offset and a sign name. A static copy is parsed from JSON in SharedPreferences when the
 * class is first loaded. updateConfigs replaces both that copy and the stored JSON with the result
 * of a GET to the attendance server. The static lookups match scanned beacons and Wi-Fi against
 * the copy and tag each hit with the sign name. The timestamp saved on each successful update lets
 * updateConfigsByTime skip fetching when nothing newer exists.
 */
package com.zallevan.virsical.activity.mysign.device;

import android.support.annotation.NonNull;

import com.zallevan.virsical.activity.mysign.device.dto.BlueUnlockDTO;
import com.zallevan.virsical.activity.mysign.device.dto.IBeaconDeviceDTO;
import com.zallevan.virsical.activity.mysign.device.dto.OfficePositionDTO;
import com.zallevan.virsical.activity.mysign.device.dto.OfficeWifiDTO;
import com.zallevan.virsical.activity.mysign.device.dto.SignDevicesResult;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.ibeacon.IBeaconDevice;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.List;

/**
 * 考勤设备的缓存
 */
public class SignInfoDevicesCache {

    public static final String SIGN_DEVICES_CACHE = "sign.devices.cache";
    private static final String PREF_LAST_UPDATE_SIGN_INFO_TIME = "pref_last_update_sign_info_time";
    private static SignInfoDevicesCache mSignInfoDevicesCache = null;
    /**
     * Loaded once at class initialization, so a config already in preferences is usable before any
     * network update; after that, only saveDatas changes it.
     */
    private static SignDevicesResult.SignDeviceObj mSignDeviceInfo = loadCachedInfo();

    public static SignInfoDevicesCache getInstance() {
        if (mSignInfoDevicesCache == null) {
            mSignInfoDevicesCache = new SignInfoDevicesCache();
        }
        return mSignInfoDevicesCache;
    }

    /**
     * Fetches only when the given time is strictly greater than the stored location timestamp; an
     * equal or older time just logs, and updateFinish is not called.
     */
    public void updateConfigsByTime(long lastUpdateTime, OnUpdateFinish updateFinish) {
        // 与上次更新时间比较
        if (lastUpdateTime > PreferencesUtils.getLong(BaseApplication.getContext(), PREF_LAST_UPDATE_SIGN_INFO_TIME)) {
            Util.print("达到更新考勤设备时间");
            updateConfigs(updateFinish);
        } else {
            Util.print("未达到更新考勤设备时间");
        }
    }

    public void updateConfigs(final OnUpdateFinish updateFinish) {
        ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(
                new RequestListener<SignDevicesResult>() {
                    @Override
                    public void success(@NonNull SignDevicesResult result) {
                        // The cache is overwritten even when resObj is null, but the timestamp is
                        // stored only for a non-null result, so a later updateConfigsByTime with
                        // the same time still fetches.
                        saveDatas(result.getResObj());
                        if (result.getResObj() != null) {
                            PreferencesUtils.putLong(BaseApplication.getContext(), PREF_LAST_UPDATE_SIGN_INFO_TIME,
                                    result.getResObj().getLocationTimestamp());
                        }
                        if (updateFinish != null) {
                            updateFinish.onFinish();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // On error the cached config and timestamp stay as they were; only the
                        // callback receives the message.
                        if (updateFinish != null) {
                            updateFinish.onFailed(errorMsg);
                        }
                    }
                });
        networkHelper.sendGETRequest(ServerUrlType.ATTENDANCE.getUrl() + "/smart/personal/conf/officeposition", null, this);
    }

    /**
     * Memory is updated first so lookups see the new config at once, while apply writes the
     * preferences asynchronously.
     */
    private void saveDatas(SignDevicesResult.SignDeviceObj signDeviceInfo) {
        SignInfoDevicesCache.mSignDeviceInfo = signDeviceInfo;
        cacheDeviceInfo(signDeviceInfo);
    }

    private static void cacheDeviceInfo(SignDevicesResult.SignDeviceObj devices) {
        PreferencesUtils.getPref(BaseApplication.getContext())
                .edit().putString(SIGN_DEVICES_CACHE, JSONUtils.toJsonString(devices)).apply();
    }

    private static SignDevicesResult.SignDeviceObj loadCachedInfo() {
        String devicesJson = PreferencesUtils.getPref(BaseApplication.getContext())
                .getString(SIGN_DEVICES_CACHE, "");
        if (StringUtil.isBlank(devicesJson)) {
            return null;
        }
        return JSONUtils.fromJson(devicesJson, SignDevicesResult.SignDeviceObj.class);
    }

    /**
     * Reads and parses the stored JSON on every call rather than checking the in-memory copy.
     */
    public boolean hadDevice() {
        return loadCachedInfo() != null;
    }

    /**
     * 从ibeacon字符串中获得考勤信标设备
     */
    public static IBeaconDeviceDTO getIBeaconDeviceByScan(IBeaconDevice iBeaconDevice) {
        if (mSignDeviceInfo == null || mSignDeviceInfo.getOfficeBluetooths() == null
                || mSignDeviceInfo.getOfficeBluetooths().size() == 0 || iBeaconDevice == null) {
            return null;
        }
        List<IBeaconDeviceDTO> devicesList = mSignDeviceInfo.getOfficeBluetooths();
        // Builds uuid|major|minor in lower case, so uuid AB with major 1 and minor 2 gives ab|1|2.
        // That string is compared with each configured principal number lowered the same way, and
        // the first match wins.
        String deviceIbeacon = (iBeaconDevice.proximityUuid + "|" + iBeaconDevice.major + "|" + iBeaconDevice.minor).toLowerCase();
        for (IBeaconDeviceDTO dto : devicesList) {
            if (deviceIbeacon.equals(dto.getPrincipalNum().toLowerCase())) {
                // The sign name is set on the matched DTO inside the cached list itself, so the
                // object keeps it after the call.
                dto.setName(SignInfoDevicesCache.getSignName());
                return dto;
            }
        }

        return null;
    }

    /**
     * 在本地缓存中查询wifi设备
     * <p/>
     * 同时匹配mac地址和ssid（不区分大小写）
     */
    public static OfficeWifiDTO findWifiDevice(String scanSsid, String scanMac) {
        if (mSignDeviceInfo == null || mSignDeviceInfo.getOfficeWifis() == null
                || mSignDeviceInfo.getOfficeWifis().size() == 0
                || StringUtil.isBlank(scanMac)) {
            return null;
        }
        List<OfficeWifiDTO> devices = mSignDeviceInfo.getOfficeWifis();
        for (OfficeWifiDTO device : devices) {
            // Null cached fields compare as blank strings. The MAC and the SSID must both match,
            // ignoring case, and the first match in list order is returned.
            String cacheMac = StringUtil.null2blank(device.getMacAddr()).toLowerCase();
            String scanStr = scanMac.toLowerCase();
            String cacheSsid = StringUtil.null2blank(device.getSsid()).toLowerCase();
            String scanS = scanSsid.toLowerCase();
            if (cacheMac.equals(scanStr) && cacheSsid.equals(scanS)) {
                device.setName(SignInfoDevicesCache.getSignName());
                return device;
            }
        }
        return null;
    }


    public static List<OfficePositionDTO> loadAllPosition() {
        if (mSignDeviceInfo == null) {
            return null;
        }
        return mSignDeviceInfo.getOfficePositions();
    }


    public static String getSignName() {
        if (mSignDeviceInfo == null) {
            return null;
        }
        return mSignDeviceInfo.getName();
    }

    /**
     * Returns the configured position offset, or 0 when nothing is cached.
     */
    public long getValidDistance() {
        if (mSignDeviceInfo == null) {
            return 0;
        }
        return mSignDeviceInfo.getOfficePositionOffset();
    }

    /**
     * 获得所有的设备编号，以及对应的wifi 和 位置
     */
    public static List<BlueUnlockDTO> getAutoUnlocks() {
        if (mSignDeviceInfo == null) {
            return null;
        }
        return mSignDeviceInfo.getOfficeEnterguards();
    }

    /**
     * True when either the beacon list or the unlock-device list has at least one entry.
     */
    public boolean isHadBlueDeviceToScan() {
        boolean hadBlue = false;
        if (mSignDeviceInfo != null) {
            boolean hadCustomIbeacon = mSignDeviceInfo.getOfficeBluetooths() != null
                    && !mSignDeviceInfo.getOfficeBluetooths().isEmpty();
            boolean hadBlueUnlocks = mSignDeviceInfo.getOfficeEnterguards() != null
                    && !mSignDeviceInfo.getOfficeEnterguards().isEmpty();
            if (hadBlueUnlocks || hadCustomIbeacon) {
                hadBlue = true;
            }
        }
        return hadBlue;
    }

    public boolean isHadWifiDeviceToScan() {
        return mSignDeviceInfo != null && mSignDeviceInfo.getOfficeWifis() != null
                && !mSignDeviceInfo.getOfficeWifis().isEmpty();
    }

    /**
     * Callback for updateConfigs: onFinish runs after a successful response, and onFailed runs
     * with the server message on error. Neither fires when updateConfigsByTime skips the fetch.
     */
    public interface OnUpdateFinish {
        void onFinish();

        void onFailed(String message);
    }
}
