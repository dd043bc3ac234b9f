/*
 * Serializable response listing CalenderShare entries in resObjs. CalenderShareUserResult carries
 * the same element type under the field name cfs instead.
 */
package com.zallevan.virsical.protocol.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *     我分享给他人的日程列表
 * </p>
 */

public class CalenderShareResult extends BaseResult implements Serializable {

    private List<CalenderShare> resObjs = new ArrayList<CalenderShare>();

    public List<CalenderShare> getResObjs() {
        return resObjs;
    }

    public void setResObjs(List<CalenderShare> resObjs) {
        this.resObjs = resObjs;
    }
}
