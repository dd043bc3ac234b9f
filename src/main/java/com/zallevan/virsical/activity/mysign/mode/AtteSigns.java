/*
 * Serializable holder for one signer's sign records, kept as two lists (atteSigns and checkPoints)
 * plus a signerId. getAllSignData reads both lists, tolerates either being null, and returns them
 * merged in ascending getCreatTime order. The merge goes into a new list each call, so sorting
 * never reorders the stored lists.
 */
package com.zallevan.virsical.activity.mysign.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AtteSigns implements Serializable {
	//正常数据
	private List<UserSignInfo> atteSigns = new ArrayList<UserSignInfo>();
	// 普通签到数据
	private List<UserSignInfo> checkPoints = new ArrayList<UserSignInfo>();
	private int signerId;

	public List<UserSignInfo> getAtteSigns() {
		return atteSigns;
	}

	public void setAtteSigns(List<UserSignInfo> atteSigns) {
		this.atteSigns = atteSigns;
	}

	public List<UserSignInfo> getCheckPoints() {
		return checkPoints;
	}

	public void setCheckPoints(List<UserSignInfo> checkPoints) {
		this.checkPoints = checkPoints;
	}

	public int getSignerId() {
		return signerId;
	}

	public void setSignerId(int signerId) {
		this.signerId = signerId;
	}

	/**
	 * Builds a fresh list on every call. The records themselves are shared with the stored lists,
	 * not copied. If both lists are null or empty, the result is an empty list rather than null.
	 */
	public List<UserSignInfo> getAllSignData() {
		List<UserSignInfo> allData = new ArrayList<UserSignInfo>();
		if (null != atteSigns && !atteSigns.isEmpty()) {
			allData.addAll(atteSigns);
		}
		if (null != checkPoints) {
			allData.addAll(checkPoints);
		}
		// Collections.sort is stable, so records with equal creation times keep atteSigns entries
		// ahead of checkPoints entries. For example, atteSigns times [30, 10] and checkPoints [20]
		// come out as [10, 20, 30].
		Collections.sort(allData, new Comparator<UserSignInfo>() {
			@Override
			public int compare(UserSignInfo lhs, UserSignInfo rhs) {
				if (lhs.getCreatTime() > rhs.getCreatTime()) {
					return 1;
				} else if (lhs.getCreatTime() == rhs.getCreatTime()) {
					return 0;
				} else {
					return -1;
				}
			}
		});
		return allData;
	}
}
