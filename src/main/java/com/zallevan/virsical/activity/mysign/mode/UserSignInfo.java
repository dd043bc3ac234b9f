package com.zallevan.virsical.activity.mysign.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条打卡记录。type: SignIn / SignOut / SignPoint；signMode: 1 Wi-Fi，2 蓝牙，3 管理员，6 人脸，其他为定位
 */
public class UserSignInfo implements Serializable {
	private long id;
	private String type;
	private int status;
	private long signTime;
	private long creatTime;
	private String address;
	private String remark;
	private String result;
	private int signMode;
	private String originalData;
	private Coordinate coordinate;
	private List<AttachUrl> attachs = new ArrayList<AttachUrl>();
	private String checkerId;
	private transient boolean checked;

	public long getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public long getSignTime() {
		return signTime;
	}

	public long getCreatTime() {
		return creatTime;
	}

	public String getAddress() {
		return address;
	}

	public String getRemark() {
		return remark;
	}

	public String getResult() {
		return result;
	}

	public int getSignMode() {
		return signMode;
	}

	public String getOriginalData() {
		return originalData;
	}

	public Coordinate getCoordinate() {
		return coordinate;
	}

	public List<AttachUrl> getAttachs() {
		return attachs;
	}

	public String getCheckerId() {
		return checkerId;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
