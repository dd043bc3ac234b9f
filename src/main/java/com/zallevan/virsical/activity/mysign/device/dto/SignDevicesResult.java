/*
 * Wraps the response for sign-in device information: BaseResult plus a resObj payload.
 * SignDeviceObj groups an office's id and name, a location timestamp, an integer position offset,
 * and lists of Wi-Fi networks, Bluetooth beacons, positions and door-entry devices. It is a plain
 * data holder with no logic of its own.
 */
package com.zallevan.virsical.activity.mysign.device.dto;

import com.zallevan.virsical.protocol.result.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 获取签到信息结果
 */
public class SignDevicesResult extends BaseResult {
	private SignDeviceObj resObj;

	public SignDeviceObj getResObj() {
		return resObj;
	}

	public void setResObj(SignDeviceObj resObj) {
		this.resObj = resObj;
	}

	/**
	 * Implements Serializable so the object can go through Java serialization, for example in
	 * Intents or Bundles.
	 */
	public static class SignDeviceObj implements Serializable {
		/**
		 * A fixed UID keeps serialized copies readable across builds while the fields stay
		 * compatible.
		 */
		private static final long serialVersionUID = 8307695434062235231L;

		private long locationTimestamp;
		private int id;
		private String name;
		private int officePositionOffset;
		private List<OfficeWifiDTO> officeWifis;
		private List<IBeaconDeviceDTO> officeBluetooths;
		private List<OfficePositionDTO> officePositions;
		private List<BlueUnlockDTO> officeEnterguards;

		public long getLocationTimestamp() {
			return locationTimestamp;
		}

		public void setLocationTimestamp(long locationTimestamp) {
			this.locationTimestamp = locationTimestamp;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getOfficePositionOffset() {
			return officePositionOffset;
		}

		public void setOfficePositionOffset(int officePositionOffset) {
			this.officePositionOffset = officePositionOffset;
		}

		public List<IBeaconDeviceDTO> getOfficeBluetooths() {
			return officeBluetooths;
		}

		public void setOfficeBluetooths(List<IBeaconDeviceDTO> officeBluetooths) {
			this.officeBluetooths = officeBluetooths;
		}

		public List<OfficeWifiDTO> getOfficeWifis() {
			return officeWifis;
		}

		public void setOfficeWifis(List<OfficeWifiDTO> officeWifis) {
			this.officeWifis = officeWifis;
		}

		public List<OfficePositionDTO> getOfficePositions() {
			return officePositions;
		}

		public void setOfficePositions(List<OfficePositionDTO> officePositions) {
			this.officePositions = officePositions;
		}

		public List<BlueUnlockDTO> getOfficeEnterguards() {
			return officeEnterguards;
		}

		public void setOfficeEnterguards(List<BlueUnlockDTO> officeEnterguards) {
			this.officeEnterguards = officeEnterguards;
		}
	}
}
