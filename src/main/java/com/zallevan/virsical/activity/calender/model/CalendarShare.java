/*
 * Serializable description of a shared calendar: id, name, visibility flag, creator and a list of
 * CalendarCollaborators members. Every field is a boxed or object type, so each is null until its
 * setter runs.
 */
package com.zallevan.virsical.activity.calender.model;

import java.io.Serializable;
import java.util.List;

public class CalendarShare implements Serializable {

    private static final long serialVersionUID = -6459740316126167336L;

    public CalendarShare() {
        super();
    }

    private Long id; //共享的ID
    private String shareName; //共享名称
    private Integer isShow; //是否可见
    private String sahreCreater; //共享创建者
    /**
     * Despite the name this is a List, so member order and duplicates are kept as given; the
     * setter stores the caller's list itself rather than a copy.
     */
    private List<CalendarCollaborators> calendarCollaboratorsSet; //共享成员


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public Integer getIsShow() {
        return isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }

    public String getSahreCreater() {
        return sahreCreater;
    }

    public void setSahreCreater(String sahreCreater) {
        this.sahreCreater = sahreCreater;
    }

    public List<CalendarCollaborators> getCalendarCollaboratorsSet() {
        return calendarCollaboratorsSet;
    }

    public void setCalendarCollaboratorsSet(List<CalendarCollaborators> calendarCollaboratorsSet) {
        this.calendarCollaboratorsSet = calendarCollaboratorsSet;
    }

}
