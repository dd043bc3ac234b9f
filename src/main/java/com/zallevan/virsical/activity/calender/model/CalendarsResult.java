package com.zallevan.virsical.activity.calender.model;

import com.zallevan.virsical.protocol.result.BaseResult;

import java.util.List;

/**
 * calList is read only after result is 0, as CalendarQuery does.
 */
public class CalendarsResult extends BaseResult {
    private List<CalendarRecord> calList; //日程

    public List<CalendarRecord> getCalList() {
        return calList;
    }

    public void setCalList(List<CalendarRecord> calList) {
        this.calList = calList;
    }
}
