package com.zallevan.virsical.protocol.result;

import java.io.Serializable;
import java.util.List;

/**
 * An area with its rooms and sub-areas.
 */
public class MeetingZone implements Serializable {

    private int id;
    private String name;
    private List<MeetingRoom> rooms;
    private List<MeetingZone> zones;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<MeetingRoom> getRooms() {
        return rooms;
    }

    public List<MeetingZone> getZones() {
        return zones;
    }
}
