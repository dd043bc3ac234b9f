/*
 * Collects the office signals the device currently sees, recently scanned beacons and the
 * connected office Wi-Fi, and turns each change into an auto-sign check. Scan and Wi-Fi events
 * call foundSignIbeacon, foundSignBlueUnlock, connectSignWifi or disConnectSignWifi. Each of these
 * updates state and then runs onDeviceValid, which stops when no login token is stored and
 * otherwise calls AutoSignService.checkAutoSignByDevice. Office positions and the sign name are
 * read from SignInfoDevicesCache.
 */
package com.zallevan.virsical.activity.mysign.device;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zallevan.virsical.activity.mysign.AutoSignService;
import com.zallevan.virsical.activity.mysign.device.dto.IBeaconDeviceDTO;
import com.zallevan.virsical.activity.mysign.device.dto.OfficePositionDTO;
import com.zallevan.virsical.activity.mysign.device.dto.OfficeWifiDTO;
import com.zallevan.virsical.activity.mysign.device.dto.SignLocation;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 在设备自动打卡的时候用到
 */
@SuppressWarnings("unused")
public class DeviceSignManager {

  private SignIbeaconQueue mIbeaconQueue = new SignIbeaconQueue();
  private OfficeWifiDTO mOfficeWifiDTO = null;
  private static DeviceSignManager mDeviceSignManager = null;

  /**
   * Creating the single instance schedules the daily alarm. Instance field initializers run before
   * the constructor body, so am is already set when setDayAlerm runs even though it is declared
   * below.
   */
  private DeviceSignManager() {
    setDayAlerm();
  }

  private AlarmManager am = (AlarmManager) BaseApplication.getContext().
          getSystemService(Context.ALARM_SERVICE);

  private void setDayAlerm() {
    final Intent intent = new Intent(ACTION_ENABLE_IBEACON_SCAN);
    PendingIntent pendingIntent = PendingIntent.getBroadcast(BaseApplication.getContext(), 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
    // Cancelling the matching PendingIntent first means a new instance replaces any earlier alarm
    // for this action instead of adding another.
    am.cancel(pendingIntent);
    Calendar calendar = Calendar.getInstance();
    // Targets the next local midnight: at 14:30 on day D this gives day D+1 at 00:00:00.000, after
    // which the alarm repeats every 86400000 ms, which is 24 hours.
    calendar.add(Calendar.DAY_OF_MONTH, 1);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 86400000L, pendingIntent);
  }

  /**
   * Creates the instance lazily on the first call, and that first call also schedules the alarm.
   */
  public static DeviceSignManager getInstance() {
    if (mDeviceSignManager == null) {
      mDeviceSignManager = new DeviceSignManager();
    }
    return mDeviceSignManager;
  }

  /**
   * 在有效时间内获取最早扫描到的有效信标。
   */
  public IBeaconDeviceDTO getValidIbeacon() {
    return mIbeaconQueue.getLastDevice();
  }

  /**
   * 不做时间控制了
   */
  public OfficeWifiDTO getValidWifi() {
    return mOfficeWifiDTO;
  }

  /**
   * Builds one SignLocation per cached office position from the device coordinates and the cached
   * sign name, sorts them by SignLocation's own ordering and returns the first. Returns null when
   * no positions are cached or the list is empty.
   */
  public SignLocation getNearLestSignLocation(double deviceLatitude, double deviceLongitude) {
    List<OfficePositionDTO> positionDTOS = SignInfoDevicesCache.loadAllPosition();
    String title = SignInfoDevicesCache.getSignName();
    if (positionDTOS == null) {
      return null;
    }
    List<SignLocation> signLocations = new ArrayList<>();
    for (OfficePositionDTO info : positionDTOS) {
      signLocations.add(new SignLocation(info, title, deviceLatitude, deviceLongitude));
    }
    if (signLocations.size() > 1) {
      Collections.sort(signLocations);
    }
    if (signLocations.size() > 0) {
      return signLocations.get(0);
    }
    return null;
  }

  public boolean hasSignLocation() {
    List<OfficePositionDTO> positionDTOS = SignInfoDevicesCache.loadAllPosition();
    return positionDTOS != null && !positionDTOS.isEmpty();
  }

  public void foundSignIbeacon(IBeaconDeviceDTO dto) {
    mIbeaconQueue.add(dto);
    onDeviceValid();
  }

  /**
   * The Wi-Fi is held until disConnectSignWifi clears it; unlike beacons, it never expires.
   */
  public void connectSignWifi(OfficeWifiDTO dto) {
    this.mOfficeWifiDTO = dto;
    onDeviceValid();
  }

  public void disConnectSignWifi() {
    this.mOfficeWifiDTO = null;
    onDeviceValid();
  }

  /**
   * 在有效设备被扫描到的时候调用，如果条件ok，则触发自动打卡
   */
  private void onDeviceValid() {
    Util.print("开始判断是否需要触发自动考勤");
    if (!isLogin()) {
      Util.print("未登录不需要考勤");
      return;
    }
    AutoSignService.checkAutoSignByDevice();
  }

  public void clearIbeacon() {
    mIbeaconQueue.clear();
  }

  private boolean isLogin() {
    Util.print("判断是否已登录");
    return StringUtil.isNotBlank(PrefName.getToken());
  }

  /**
   * An unlock device goes through the same beacon queue as a scanned beacon, keyed by its
   * principal number and named with the cached sign name.
   */
  public void foundSignBlueUnlock(String principalNum) {
    IBeaconDeviceDTO dto = new IBeaconDeviceDTO(principalNum);
    dto.setName(SignInfoDevicesCache.getSignName());
    foundSignIbeacon(dto);
  }

  private static final String PREF_LAST_NOTIFY_TIME = "pref_last_notify_time";
  private static final String ACTION_ENABLE_IBEACON_SCAN = "enable.ibeacon_scan";
}
