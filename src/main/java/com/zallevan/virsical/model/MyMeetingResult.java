package com.zallevan.virsical.model;

/**
 * Reply of the meeting detail query: the same shape as MeetingResult.
 */
public class MyMeetingResult extends com.zallevan.virsical.protocol.result.MeetingResult {

}
