package com.zallevan.virsical.protocol.result;

import java.util.List;

/**
 * A list of meetings.
 */
public class MeetingResult extends BaseResult {

    private List<Meeting> meetings;

    public List<Meeting> getMeetings() {
        return meetings;
    }
}
