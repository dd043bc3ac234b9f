package com.zallevan.virsical.protocol.send;

import java.util.List;

/**
 * A to-do item, sent as JSON.
 */
public class TodoInfo {

    private String subject;
    private List<Alert> alert;
    private int todoId;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAlert(List<Alert> alert) {
        this.alert = alert;
    }

    public void setTodoId(int todoId) {
        this.todoId = todoId;
    }
}
