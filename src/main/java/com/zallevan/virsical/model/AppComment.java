package com.zallevan.virsical.model;

import java.io.Serializable;

/**
 * One comment on an app (element of App.comments).
 */
public class AppComment implements Serializable {

    private String contents;
    private String userName;

    public String getContents() {
        return contents;
    }

    public String getUserName() {
        return userName;
    }
}
