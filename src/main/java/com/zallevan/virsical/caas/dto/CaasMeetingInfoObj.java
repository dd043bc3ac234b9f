/*
 * Pairs one CaasMeetingInfo with a list of CaasCalleeInfo. CallStatusResult carries it as its
 * payload.
 */
package com.zallevan.virsical.caas.dto;

import java.io.Serializable;
import java.util.List;

public class CaasMeetingInfoObj implements Serializable {

	private static final long serialVersionUID = 596872483467925563L;
	private CaasMeetingInfo conferenceinfo;

	/**
	 * Package-private rather than private, so classes in this package can read or replace it
	 * without the accessors.
	 */
	List<CaasCalleeInfo> callees;

	public List<CaasCalleeInfo> getCallees() {
		return callees;
	}

	public void setCallees(List<CaasCalleeInfo> callees) {
		this.callees = callees;
	}

	public CaasMeetingInfo getConferenceinfo() {
		return conferenceinfo;
	}

	public void setConferenceinfo(CaasMeetingInfo conferenceinfo) {
		this.conferenceinfo = conferenceinfo;
	}
}
