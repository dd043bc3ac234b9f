package com.zallevan.virsical.meeting.model;

import java.io.Serializable;
import java.util.List;

/**
 * An area with its rooms and sub-areas.
 */
public class MeetingRoomZone implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private List<MeetingRoomRoom> rooms;
    private List<MeetingRoomZone> zones;

    public String getName() {
        return name;
    }

    List<MeetingRoomRoom> getRooms() {
        return rooms;
    }

    List<MeetingRoomZone> getZones() {
        return zones;
    }
}
