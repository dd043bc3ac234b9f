/*
 * One address candidate for selection. It carries a name and address, an optional map-search
 * PoiInfo, an optional iBeacon device with the time it was found, and flags marking it as a
 * location address, an iBeacon address or the checked choice. The class is mutable and not
 * Serializable.
 */
package com.zallevan.virsical.activity.mysign.mode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.zallevan.virsical.activity.mysign.device.dto.IBeaconDeviceDTO;

public class PoiAddressInfo {
	/**
	 * The setter for this field is setLocationAddr and the getter is isLocationAddr. Both drop the
	 * field's is prefix differently from setIsIbeaconAddress.
	 */
	private boolean isLocationAddr;
	private IBeaconDeviceDTO iBeaconDeviceDTO;
	/**
	 * No setter links this flag to iBeaconDeviceDTO or ibeaconFoundTime, so callers must set them
	 * together themselves.
	 */
	private boolean isIbeaconAddress;
	private String name;
	private String address;
	private PoiInfo poiInfo;
	/**
	 * The selection state is stored on the item itself, so every holder of this instance sees the
	 * same checked value.
	 */
	private boolean checked;
	private long ibeaconFoundTime;

	public boolean isLocationAddr() {
		return isLocationAddr;
	}

	public void setLocationAddr(boolean isLocationAddr) {
		this.isLocationAddr = isLocationAddr;
	}

	/**
	 * The accessor keeps the field's lower-case i, so the names are getiBeaconDeviceDTO and
	 * setiBeaconDeviceDTO.
	 */
	public IBeaconDeviceDTO getiBeaconDeviceDTO() {
		return iBeaconDeviceDTO;
	}

	public void setiBeaconDeviceDTO(IBeaconDeviceDTO iBeaconDeviceDTO) {
		this.iBeaconDeviceDTO = iBeaconDeviceDTO;
	}

	public boolean isIbeaconAddress() {
		return isIbeaconAddress;
	}

	public void setIsIbeaconAddress(boolean isIbeaconAddress) {
		this.isIbeaconAddress = isIbeaconAddress;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public PoiInfo getPoiInfo() {
		return poiInfo;
	}

	public void setPoiInfo(PoiInfo poiInfo) {
		this.poiInfo = poiInfo;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public long getIbeaconFoundTime() {
		return ibeaconFoundTime;
	}

	public void setIbeaconFoundTime(long ibeaconFoundTime) {
		this.ibeaconFoundTime = ibeaconFoundTime;
	}
}
