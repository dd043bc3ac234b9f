/*
 * Reply wrapper for a notice submission: BaseResult plus one NoticeInfo held in resObj, shaped the
 * same as NoticeInfoResult.
 */
package com.zallevan.virsical.activity.message.groupnotice.bean.result;

import com.zallevan.virsical.activity.message.groupnotice.bean.NoticeInfo;
import com.zallevan.virsical.protocol.result.BaseResult;

public class NoticeSubmitResult extends BaseResult {

    private NoticeInfo resObj;

    public NoticeInfo getResObj() {
        return resObj;
    }

    public void setResObj(NoticeInfo resObj) {
        this.resObj = resObj;
    }

}
