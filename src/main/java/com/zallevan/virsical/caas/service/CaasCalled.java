package com.zallevan.virsical.caas.service;

import com.zallevan.virsical.util.StringUtil;

/**
 * One callee of a startCall request: user id, display name, number type and number.
 */
public class CaasCalled {
    private final String called;
    private final String calledName;
    private final String calledNumType;
    private final String calledNum;

    private CaasCalled(String called, String calledName, String calledNumType, String calledNum) {
        this.called = called;
        this.calledName = calledName;
        this.calledNumType = calledNumType;
        this.calledNum = calledNum;
    }

    /**
     * Agora callees are reached by user id, so number and number type may be empty.
     */
    public static CaasCalled createAgoraCalled(String userId, String name, String numType, String num) {
        return new CaasCalled(userId, name, numType, num);
    }

    /**
     * Phone callees need a number: null when it is blank.
     */
    public static CaasCalled createCalled(String userId, String name, String numType, String num) {
        if (StringUtil.isBlank(num)) {
            return null;
        }
        return new CaasCalled(userId, name, numType, num);
    }

    public String getCalled() {
        return called;
    }

    public String getCalledName() {
        return calledName;
    }

    public String getCalledNumType() {
        return calledNumType;
    }

    public String getCalledNum() {
        return calledNum;
    }
}
