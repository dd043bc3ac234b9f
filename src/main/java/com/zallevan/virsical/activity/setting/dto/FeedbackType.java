package com.zallevan.virsical.activity.setting.dto;

public class FeedbackType {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
