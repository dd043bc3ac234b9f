/*
 * Holds one call-status message for a channel and session: the call type, user, the CaasMsgAction
 * taken, its notice type and the single callee affected. Unlike CaasMeetingInfo it is not
 * Serializable.
 */
package com.zallevan.virsical.caas.dto;

import com.zallevan.virsical.caas.service.CaasMsgAction;
import com.zallevan.virsical.caas.service.CaasMsgNoticeType;

/**
 * CAAS 通话状态消息
 */
public class CaasStatusMsgDto {
	private String channelid;

	/**
	 * Primitive int, so an unset call type reads 0 rather than null.
	 */
	private int callType;

	private String userid;

	private String username;

	private CaasMsgAction action;

	/**
	 * One callee of the same CaasCalleeInfo type that CaasMeetingInfoObj keeps in a list; null
	 * until set.
	 */
	private CaasCalleeInfo callee;
	
	private String sessionid;
	
	/**消息通知类型 */
	private CaasMsgNoticeType noticeType;

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public int getCallType() {
		return callType;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}
	
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public CaasMsgAction getAction() {
		return action;
	}

	public void setAction(CaasMsgAction action) {
		this.action = action;
	}

	public CaasCalleeInfo getCallee() {
		return callee;
	}

	public void setCallee(CaasCalleeInfo callee) {
		this.callee = callee;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public CaasMsgNoticeType getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(CaasMsgNoticeType noticeType) {
		this.noticeType = noticeType;
	}
}
