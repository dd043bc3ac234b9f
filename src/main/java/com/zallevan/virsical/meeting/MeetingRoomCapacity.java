package com.zallevan.virsical.meeting;

/**
 * 会议室分类
 *
 */
public class MeetingRoomCapacity {

    /**
     * Plain int codes 0 to 5 with no enum, so compare against these constants rather than
     * literals.
     */
    public static final int CAPACITY_COMMON = 0;// 普通会议
    public static final int CAPACITY_WEBEX = 1;// Webex
    public static final int CAPACITY_ACANO = 2;// Acano
    public static final int CAPACITY_EXCHANGE = 3;// Exchange
    public static final int CAPACITY_GOOGLE_CALENDAR = 4;// google Calendar
    public static final int CAPACITY_DOMINO_NOTES = 5;// Domino Notes
}
