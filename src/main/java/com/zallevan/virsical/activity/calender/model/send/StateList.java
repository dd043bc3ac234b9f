package com.zallevan.virsical.activity.calender.model.send;

import java.io.Serializable;

/**
 * 一条待办的新状态
 */
public class StateList implements Serializable {
    private int todoId;
    private int state;

    public void setTodoId(int todoId) {
        this.todoId = todoId;
    }

    public void setState(int state) {
        this.state = state;
    }
}
