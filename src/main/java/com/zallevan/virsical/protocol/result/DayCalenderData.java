/*
 * Groups calendar query entries by day into DayCalenderData items that the calendar view reads
 * through the overridden getDay and setDay. fromCalenderQuerys skips entries whose calType is 2.
 * It buckets the rest in a map keyed by TimeUtil.getDayStart of each start time. It then builds
 * one DayCalenderData per key, holding that bucket and a Calendar set to the key.
 */
package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.view.calendar.CalendarDayData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当天日历的数据
 */
public class DayCalenderData extends CalendarDayData implements Serializable {

  private List<CalenderQuery> data;
  private Calendar day;

  public List<CalenderQuery> getData() {
    return data;
  }

  public void setData(List<CalenderQuery> data) {
    this.data = data;
  }

  /**
   * A null list returns null. Days are taken from a HashMap's key set, so the order of the
   * returned list is not guaranteed to follow time order.
   */
  public static List<DayCalenderData> fromCalenderQuerys(List<CalenderQuery> list) {
    if (list == null) {
      return null;
    }

    Map<Long, List<CalenderQuery>> map = new HashMap<Long, List<CalenderQuery>>();
    for (CalenderQuery query : list) {
    	//排除掉会议日程
      if(query.getCalType() != 2){
    	  // A fresh Calendar per entry, in the default time zone and locale, turns the millisecond
    	  // start time into the form TimeUtil.getDayStart takes.
    	  Calendar calendar = Calendar.getInstance();
          calendar.setTimeInMillis(query.getStartTime());

          long dayStart = TimeUtil.getDayStart(calendar);
          List<CalenderQuery> dayCalenderList = map.get(dayStart);
          if (dayCalenderList == null) {
            dayCalenderList = new ArrayList<CalenderQuery>();
            map.put(dayStart, dayCalenderList);
          }
          dayCalenderList.add(query);
      }
      
    }

    if (map.size() < 0) {
      return null;
    }

    List<DayCalenderData> result = new ArrayList<DayCalenderData>();

    for (long dayStart : map.keySet()) {
      DayCalenderData dayCalenderData = new DayCalenderData();
      dayCalenderData.setData(map.get(dayStart));

      Calendar day = Calendar.getInstance();
      day.setTimeInMillis(dayStart);
      dayCalenderData.setDay(day);

      result.add(dayCalenderData);
    }

    return result;
  }

  @Override
  public Calendar getDay() {
    return day;
  }

  @Override
  public void setDay(Calendar day) {
    this.day = day;
  }

}
