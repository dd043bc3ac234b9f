/*
 * Response wrapper holding the available time slots as IdleTime entries in times, initialized
 * empty until setTimes replaces the list.
 */
package com.zallevan.virsical.protocol.result;

import java.util.ArrayList;
import java.util.List;

/**
 * 可用时间表返回
 */
public class IdleTimeResult extends BaseResult {

  private List<IdleTime> times = new ArrayList<IdleTime>();

  public List<IdleTime> getTimes() {
    return times;
  }

  public void setTimes(List<IdleTime> times) {
    this.times = times;
  }

}
