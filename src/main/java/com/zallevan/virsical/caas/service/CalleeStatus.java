/*
 * Lists the states a called party can be in during a conference call and classifies them. The
 * methods tell whether the party's participation has ended, whether it has moved past ringing,
 * whether it is in the meeting now, and which localized label to show. Each method is a switch
 * over all nine constants.
 */
package com.zallevan.virsical.caas.service;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;

/**
 * 状态
 */
public enum CalleeStatus {
    RINGING, // 呼叫状态-振铃
    PREPAREIN, // 呼入状态-准备
    IN, // 呼入状态-正常
    PREPAREOUT, // 呼出状态-准备
    OUT, // 呼出状态-正常
    BUSY, // 异常结束-忙
    NOANSWER, // 异常结束-未应答
    FAILED, // 异常结束-服务故障
    REJECT; // 异常结束-用户拒答

    /**
     * Returns false only for RINGING, PREPAREIN and IN; PREPAREOUT already counts as finished,
     * along with OUT and the four abnormal endings.
     */
    public boolean isFinish() {
        switch (this) {
            case RINGING:
            case PREPAREIN:
            case IN:
                return false;
            case PREPAREOUT:
            case OUT:
            case BUSY:
            case NOANSWER:
            case FAILED:
            case REJECT:
                return true;
            default:
                return true;
        }
    }

    /**
     * Only RINGING counts as not started; every other state, failures included, counts as started,
     * so BUSY is both started and finished.
     */
    public boolean isStarted() {
        switch (this) {
            case RINGING:
                return false;
            case PREPAREIN:
            case IN:
            case PREPAREOUT:
            case OUT:
            case BUSY:
            case NOANSWER:
            case FAILED:
            case REJECT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only IN is in the meeting; PREPAREIN counts as started but not yet in.
     */
    public boolean isInMeeting() {
        switch (this) {
            case RINGING:
                return false;
            case PREPAREIN:
                return false;
            case IN:
                return true;
            case PREPAREOUT:
            case OUT:
            case BUSY:
            case NOANSWER:
            case FAILED:
            case REJECT:
                return false;
            default:
                return false;
        }
    }

    /**
     * Looks the label up through the application context. FAILED and any unmatched value share the
     * failed label.
     */
    public String getStatusStr() {
        int resId;
        switch (this) {
            case RINGING:
                resId = R.string.phone_meeting_status_ring;
                break;
            case PREPAREIN:
                resId = R.string.phone_meeting_status_prepare_in;
                break;
            case IN:
                resId = R.string.phone_meeting_status_in;
                break;
            case PREPAREOUT:
                resId = R.string.phone_meeting_status_prepare_out;
                break;
            case OUT:
                resId = R.string.phone_meeting_status_out;
                break;
            case BUSY:
                resId = R.string.phone_meeting_status_busy;
                break;
            case NOANSWER:
                resId = R.string.phone_meeting_status_noanswer;
                break;
            case REJECT:
                resId = R.string.phone_meeting_status_reject;
                break;
            case FAILED:
            default:
                resId = R.string.phone_meeting_status_failed;
        }
        return BaseApplication.getContext().getString(resId);
    }
}
