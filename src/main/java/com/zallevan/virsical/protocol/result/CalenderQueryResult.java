/*
 * Response type whose resObjs holds CalenderQuery entries. The list starts empty, so it is
 * non-null until a setter assigns null.
 */
package com.zallevan.virsical.protocol.result;

import java.util.ArrayList;
import java.util.List;

/**
 * 日程查询结果
 */
public class CalenderQueryResult extends BaseResult {
    private List<CalenderQuery> resObjs = new ArrayList<CalenderQuery>();

    public List<CalenderQuery> getResObjs() {
        return resObjs;
    }

    public void setResObjs(List<CalenderQuery> resObjs) {
        this.resObjs = resObjs;
    }
}
