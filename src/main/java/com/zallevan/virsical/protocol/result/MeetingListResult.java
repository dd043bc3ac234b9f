package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.meeting.model.MeetingInfo;
import java.util.List;

/**
 * One page of meetings.
 */
public class MeetingListResult extends BaseResult {

    private Page resObj;

    public Page getResObj() {
        return resObj;
    }

    public static class Page {

        private List<MeetingInfo> list;
        private int pageNo;

        public List<MeetingInfo> getList() {
            return list;
        }

        public int getPageNo() {
            return pageNo;
        }
    }
}
