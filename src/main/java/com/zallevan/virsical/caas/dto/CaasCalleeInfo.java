package com.zallevan.virsical.caas.dto;

import android.support.annotation.NonNull;

import com.zallevan.virsical.caas.service.CaasConferenceStatus;
import com.zallevan.virsical.caas.service.CalleeStatus;

import java.io.Serializable;

/**
 * One callee of a conference with its live status; sorted by status (in the meeting first), then
 * by name.
 */
public class CaasCalleeInfo implements Serializable, Comparable<CaasCalleeInfo> {
	private static final long serialVersionUID = 4263513209814403461L;

	private String userid;

	private String name;

	private String num;

	private String numType;

	private String agoraUid;

	private CalleeStatus status;

	/** 被叫在会议中的状态，null 为未静音 */
	private CaasConferenceStatus calleeConferenceStatus;

	public String getUserid() {
		return userid;
	}

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}

	public String getNumType() {
		return numType;
	}

	public String getAgoraUid() {
		return agoraUid;
	}

	public CalleeStatus getStatus() {
		return status;
	}

	public void setStatus(CalleeStatus status) {
		this.status = status;
	}

	public CaasConferenceStatus getCalleeConferenceStatus() {
		return calleeConferenceStatus;
	}

	public void setCalleeConferenceStatus(CaasConferenceStatus calleeConferenceStatus) {
		this.calleeConferenceStatus = calleeConferenceStatus;
	}

	@Override
	public int compareTo(@NonNull CaasCalleeInfo other) {
		int a = status == null ? Integer.MAX_VALUE : status.ordinal();
		int b = other.status == null ? Integer.MAX_VALUE : other.status.ordinal();
		if (a != b) {
			return a < b ? -1 : 1;
		}
		String n1 = name == null ? "" : name;
		String n2 = other.name == null ? "" : other.name;
		return n1.compareTo(n2);
	}
}
