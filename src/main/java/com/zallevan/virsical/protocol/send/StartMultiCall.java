package com.zallevan.virsical.protocol.send;

import com.zallevan.virsical.util.StringUtil;

import java.io.Serializable;

public class StartMultiCall implements Serializable {

    /**
     * Fixed rather than computed, so compatible field changes keep earlier serialized data
     * readable; changing this number breaks reading that data.
     */
    private static final long serialVersionUID = 4536071642820480279L;

    /**
     * Unlike numCaller and numCalled, caller and called are stored exactly as given.
     */
    private String caller;

    /**
     * The SHOW_CALLED constants give 0 and 1, but setDisplayCaller stores any int without
     * checking.
     */
    private int displayCaller;

    private String called;

    /**
     * The CALL_TYPE constants cover 0 to 3; setCallType stores any int without checking.
     */
    private int callType;

    private String callName;

    private int displayNbrMode;

    private String callerNumType;

    /**
     * 隐藏主叫号码
     */
    public static final int SHOW_CALLED_NO = 0;

    /**
     * 显示主叫号码
     */
    public static final int SHOW_CALLED_YES = 1;

    /**
     * 普通呼叫
     */
    public static final int CALL_TYPE_COMMEN = 0;

    /**
     * 会议呼叫
     */
    public static final int CALL_TYPE_MEETING = 1;

    /**
     * 日程呼叫
     */
    public static final int CALL_TYPE_TASK = 2;

    /**
     * 点对点消息
     */
    public static final int CALL_TYPE_MESSAGE = 3;

    /**
     * numCalled and numCaller stay null until their setters run, and after a setter call they hold
     * no whitespace.
     */
    private String numTypes;

    private String numCalled;

    private String numCaller;


    /**
     * @return the callerNumType
     */
    public String getCallerNumType() {
        return callerNumType;
    }

    /**
     * @param callerNumType the callerNumType to set
     */
    public void setCallerNumType(String callerNumType) {
        this.callerNumType = callerNumType;
    }

    /**
     * @return the numTypes
     */
    public String getNumTypes() {
        return numTypes;
    }

    /**
     * @param numTypes the numTypes to set
     */
    public void setNumTypes(String numTypes) {
        this.numTypes = numTypes;
    }

    /**
     * @return the caller
     */
    public String getCaller() {
        return caller;
    }

    /**
     * @param caller the caller to set
     */
    public void setCaller(String caller) {
        this.caller = caller;
    }

    /**
     * @return the displayCaller
     */
    public int getDisplayCaller() {
        return displayCaller;
    }

    /**
     * @param displayCaller the displayCaller to set
     */
    public void setDisplayCaller(int displayCaller) {
        this.displayCaller = displayCaller;
    }

    /**
     * @return the called
     */
    public String getCalled() {
        return called;
    }

    /**
     * @param called the called to set
     */
    public void setCalled(String called) {
        this.called = called;
    }

    /**
     * @return the callType
     */
    public int getCallType() {
        return callType;
    }

    /**
     * @param callType the callType to set
     */
    public void setCallType(int callType) {
        this.callType = callType;
    }

    /**
     * @return the callName
     */
    public String getCallName() {
        return callName;
    }

    /**
     * @param callName the callName to set
     */
    public void setCallName(String callName) {
        this.callName = callName;
    }

    public String getNumCalled() {

        return numCalled;
    }

    public void setNumCalled(String numCalled) {
        // replaceAll needs a non-null string, so the value passes through null2blank first.
        numCalled = StringUtil.null2blank(numCalled);
        // Removes every whitespace character, so "010 6234 5678" is stored as "01062345678".
        this.numCalled = numCalled.replaceAll("\\s", "");
    }


    public String getNumCaller() {

        return numCaller;
    }

    public void setNumCaller(String numCaller) {
        // Handled like numCalled, with all whitespace stripped before storing.
        numCaller = StringUtil.null2blank(numCaller);
        this.numCaller = numCaller.replaceAll("\\s", "");
    }

    public int getDisplayNbrMode() {

        return displayNbrMode;
    }

    public void setDisplayNbrMode(int displayNbrMode) {

        this.displayNbrMode = displayNbrMode;
    }
}
