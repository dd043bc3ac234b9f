package com.zallevan.virsical.activity.setting.dto;

public class FeedbackType {
    private int id;
    private String name;

    public FeedbackType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
