package com.zallevan.virsical.activity.calender.model.send;

import java.io.Serializable;
import java.util.List;

/**
 * 批量变更待办状态
 */
public class StateInfo implements Serializable {
    private List<StateList> stateList;

    public void setStateList(List<StateList> stateList) {
        this.stateList = stateList;
    }
}
