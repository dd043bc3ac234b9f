/*
 * Serializable record of one conference: the calling party, four separate lists describing the
 * called parties, call type and name, timestamps, session, channel, state and record or join
 * links. It only stores values, with no checks on them. The setters for the list fields keep the
 * list they are given, not a copy, so a change made through a getter's result also changes this
 * object. CaasMeetingInfoObj wraps it. ExternalMeetingHomeActivity reads the channel id from it to
 * open the voice or video screen.
 */
package com.zallevan.virsical.caas.dto;

import com.zallevan.virsical.caas.service.ConferenceState;

import java.io.Serializable;
import java.util.List;

public class CaasMeetingInfo implements Serializable {
	/**
	 * Fixed stream id: if it changes, data serialized under the old value can no longer be read
	 * back and fails with InvalidClassException.
	 */
	private static final long serialVersionUID = -1017968786022328249L;

	private String caller;
	
	private String callerName;

	private String callerNumType;

	private String callerNum;

	/**
	 * Nothing here ties the four called-party lists to the same length or order, so callers that
	 * pair entries by index must keep them aligned themselves.
	 */
	private List<String> calleds;
	
	private List<String> calledNames;

	private List<String> calledNumTypes;

	private List<String> calledNums;

	/**
	 * Primitive, so it reads 0 until set, unlike the boxed Short fields, which stay null.
	 */
	private int callType;

	private String callName;

	private String conferenceToken;

	/**
	 * Boxed Short, so null means never set and is distinct from 0; unboxing a null value throws
	 * NullPointerException.
	 */
	private Short displayNbrMode;

	/**
	 * Primitive longs default to 0, so a 0 here cannot be told apart from a timestamp that was
	 * never set.
	 */
	private long startTime;
	private long enterTime;
	
	/** 用户id */
	private String userId;

	/** 域 */
	private String domain;

	/** callserver返回的会话id */
	private String sessionid;

	private String userName;
	
	/** 会议的状态 */
	private ConferenceState state;

	/** 会议断开时间 */
	private long disconnectTime;

	/** 会议心跳时间 */
	private long heartbeatTime;

	/** 频道id */
	private String channelid;

	/**是否有录音权限**/
	private Short haveCallrecord;

	/**录音地址**/
	private String recordUrl;

	/**入会链接**/
	private String joinConferenceUrl;

	public String getCaller() {
		return caller;
	}

	public void setCaller(String caller) {
		this.caller = caller;
	}

	public String getCallerName() {
		return callerName;
	}

	public void setCallerName(String callerName) {
		this.callerName = callerName;
	}
	
	public String getCallerNumType() {
		return callerNumType;
	}

	public void setCallerNumType(String callerNumType) {
		this.callerNumType = callerNumType;
	}

	public String getCallerNum() {
		return callerNum;
	}

	public void setCallerNum(String callerNum) {
		this.callerNum = callerNum;
	}

	/**
	 * Returns the stored list reference itself, or null if the setter was never called.
	 */
	public List<String> getCalleds() {
		return calleds;
	}

	/**
	 * Stores the caller's list as is: later edits to that list show up here.
	 */
	public void setCalleds(List<String> calleds) {
		this.calleds = calleds;
	}
	
	public List<String> getCalledNames() {
		return calledNames;
	}

	public void setCalledNames(List<String> calledNames) {
		this.calledNames = calledNames;
	}

	public List<String> getCalledNumTypes() {
		return calledNumTypes;
	}

	public void setCalledNumTypes(List<String> calledNumTypes) {
		this.calledNumTypes = calledNumTypes;
	}

	public List<String> getCalledNums() {
		return calledNums;
	}

	public void setCalledNums(List<String> calledNums) {
		this.calledNums = calledNums;
	}

	public int getCallType() {
		return callType;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public String getCallName() {
		return callName;
	}

	public void setCallName(String callName) {
		this.callName = callName;
	}


	public Short getDisplayNbrMode() {
		return displayNbrMode;
	}

	public void setDisplayNbrMode(Short displayNbrMode) {
		this.displayNbrMode = displayNbrMode;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEnterTime() {
		return enterTime;
	}

	public void setEnterTime(long enterTime) {
		this.enterTime = enterTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	/**
	 * Null until set, since no default ConferenceState is assigned.
	 */
	public ConferenceState getState() {
		return state;
	}

	public void setState(ConferenceState state) {
		this.state = state;
	}

	public long getDisconnectTime() {
		return disconnectTime;
	}

	public void setDisconnectTime(long disconnectTime) {
		this.disconnectTime = disconnectTime;
	}

	public long getHeartbeatTime() {
		return heartbeatTime;
	}

	public void setHeartbeatTime(long heartbeatTime) {
		this.heartbeatTime = heartbeatTime;
	}

	/**
	 * ExternalMeetingHomeActivity passes this value on as the channel id when it opens the voice
	 * or video call screen.
	 */
	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public Short getHaveCallrecord() {
		return haveCallrecord;
	}

	public void setHaveCallrecord(Short haveCallrecord) {
		this.haveCallrecord = haveCallrecord;
	}

	public String getRecordUrl() {
		return recordUrl;
	}

	public void setRecordUrl(String recordUrl) {
		this.recordUrl = recordUrl;
	}

	public String getConferenceToken() {
		return conferenceToken;
	}

	public void setConferenceToken(String conferenceToken) {
		this.conferenceToken = conferenceToken;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getJoinConferenceUrl() {
		return joinConferenceUrl;
	}

	public void setJoinConferenceUrl(String joinConferenceUrl) {
		this.joinConferenceUrl = joinConferenceUrl;
	}
}
