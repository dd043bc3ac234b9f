package com.zallevan.virsical.approve.bean;

import java.io.Serializable;

public class ApproveSort implements Serializable {

    private String id;
    private String prefix;
    private String desCription;

    public String getId() {
        return id;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getDesCription() {
        return desCription;
    }
}
