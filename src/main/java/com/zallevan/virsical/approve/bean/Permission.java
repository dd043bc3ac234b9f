/*
 * Holds a set of permission values as a plain Serializable bean: an int permission level, three
 * boolean flags and two int flags, each with a getter and setter and no logic between them.
 */
package com.zallevan.virsical.approve.bean;

import java.io.Serializable;

public class Permission implements Serializable {

    /**
     * Fields keep Java defaults until set, which is 0 for the ints and false for the booleans.
     * Being Serializable, a whole instance can be put into a Bundle or Intent extra.
     */
    private int permission;
    private boolean edit;
    private boolean delete;
    private boolean antiAudit;
    private int isKqadmin;
    private int isadmin;

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getPermission() {

        return permission;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isAntiAudit() {
        return antiAudit;
    }

    public void setAntiAudit(boolean antiAudit) {
        this.antiAudit = antiAudit;
    }

    public int getIsKqadmin() {
        return isKqadmin;
    }

    public void setIsKqadmin(int isKqadmin) {
        this.isKqadmin = isKqadmin;
    }

    public int getIsadmin() {
        return isadmin;
    }

    public void setIsadmin(int isadmin) {
        this.isadmin = isadmin;
    }
}
