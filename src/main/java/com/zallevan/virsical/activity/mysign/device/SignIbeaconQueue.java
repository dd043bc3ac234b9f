/*
 * Keeps the beacons reported within the last 60 seconds, one entry per principal number, each
 * stamped with the time it was last added. getLastDevice drops expired entries and returns the one
 * with the oldest stamp among those still valid.
 */
package com.zallevan.virsical.activity.mysign.device;

import android.support.annotation.NonNull;

import com.zallevan.virsical.activity.mysign.device.dto.IBeaconDeviceDTO;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 打卡的ibeacon, 自动打卡的时候使用
 */
public class SignIbeaconQueue {

  /**扫描有效时间：60秒*/
  private static final long IBEACON_VALID_TIME = 60000L;

  private Map<String, IbeaconItem> dtos = new HashMap<>();

  public void add(IBeaconDeviceDTO dto) {
    if (dto != null) {
      Util.print("ibeacon 设备加入队列："+dto.getPrincipalNum());
      IbeaconItem item = new IbeaconItem(dto, System.currentTimeMillis());
      // Re-adding the same principal number replaces its entry and refreshes its time; a null dto
      // is ignored.
      dtos.put(dto.getPrincipalNum(), item);
    }
  }

  /**
   * Say A is added at 0 s and B at 30 s. At 45 s both are valid and A is returned. At 61 s A is
   * 61000 ms old, fails the under-60000 test and is removed, so B is returned. An empty map gives
   * null.
   */
  public IBeaconDeviceDTO getLastDevice() {
    removeInvalids();
    List<IbeaconItem> items = new ArrayList<>(dtos.values());
    if (!items.isEmpty()) {
      Collections.sort(items);
      return items.get(0).getDto();
    }
    return null;
  }

  private void removeInvalids() {
    Iterator<String> keyIt = dtos.keySet().iterator();
    while (keyIt.hasNext()) {
      IbeaconItem item = dtos.get(keyIt.next());
      if (!isValid(item)) {
        // Removing through the key-set iterator deletes the mapping without a
        // ConcurrentModificationException.
        keyIt.remove();
      }
    }
  }

  private boolean isValid(IbeaconItem item) {
    return System.currentTimeMillis() - item.getTime() < IBEACON_VALID_TIME;
  }

  public void clear() {
    this.dtos.clear();
  }

  /**
   * 有时间顺序的设备
   */
  private class IbeaconItem implements Comparable<IbeaconItem> {
    private IBeaconDeviceDTO dto;
    private long time;

    public IbeaconItem(IBeaconDeviceDTO dto, long time) {
      this.dto = dto;
      this.time = time;
    }

    public IBeaconDeviceDTO getDto() {
      return dto;
    }

    public void setDto(IBeaconDeviceDTO dto) {
      this.dto = dto;
    }

    public long getTime() {
      return time;
    }

    public void setTime(long time) {
      this.time = time;
    }

    @Override
    public int compareTo(@NonNull IbeaconItem o) {
      if (this.getTime() < o.getTime()) {
        return -1;
      } else if (this.getTime() > o.getTime()) {
        return 1;
      }
      return 0;
    }
  }
}
