package com.zallevan.virsical.approve.bean;

import java.io.Serializable;

public class ApproveSelected implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
