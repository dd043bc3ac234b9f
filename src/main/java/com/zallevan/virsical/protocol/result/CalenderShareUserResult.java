/*
 * Serializable response holding CalenderShare entries under cfs: the same element type as
 * CalenderShareResult, but read from a differently named field.
 */
package com.zallevan.virsical.protocol.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *     他人分享给我的日程列表
 * </p>
 */

public class CalenderShareUserResult extends BaseResult implements Serializable {

    private List<CalenderShare> cfs = new ArrayList<CalenderShare>();

    public List<CalenderShare> getCfs() {
        return cfs;
    }

    public void setCfs(List<CalenderShare> cfs) {
        this.cfs = cfs;
    }
}
