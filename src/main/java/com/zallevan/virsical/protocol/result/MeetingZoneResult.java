/*
 * Result type holding MeetingZone entries that start as an empty ArrayList, so getZones is
 * non-null unless setZones(null) is called.
 */
package com.zallevan.virsical.protocol.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeetingZoneResult extends BaseResult implements Serializable {
	private List<MeetingZone> zones = new ArrayList<MeetingZone>();

	public List<MeetingZone> getZones() {
		return zones;
	}

	public void setZones(List<MeetingZone> zones) {
		this.zones = zones;
	}

}
