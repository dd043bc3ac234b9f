package com.zallevan.virsical.protocol.result;

import java.io.Serializable;
import java.util.List;

/**
 * A meeting room: category 1 web, 2 acano; audit 1 needs approval; navigationMap is a comma list of image URLs.
 */
public class MeetingRoom implements Serializable {

    private int roomId;
    private String name;
    private List<String> devices;
    private int category;
    private int intervalTime;
    private int rates;
    private int audit;
    private String navigationMap;
    private String remark;

    public int getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }

    public List<String> getDevices() {
        return devices;
    }

    public int getCategory() {
        return category;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public int getRates() {
        return rates;
    }

    public int getAudit() {
        return audit;
    }

    public String getNavigationMap() {
        return navigationMap;
    }

    public String getRemark() {
        return remark;
    }
}
