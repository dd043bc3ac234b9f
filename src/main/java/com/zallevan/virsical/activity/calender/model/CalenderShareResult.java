/*
 * Carries a BaseResult plus a list of CalenderShare items from the protocol result package; the
 * list starts empty, so getCals is non-null until setCals is given null.
 */
package com.zallevan.virsical.activity.calender.model;

import com.zallevan.virsical.protocol.result.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CalenderShareResult extends BaseResult implements Serializable {

	private List<com.zallevan.virsical.protocol.result.CalenderShare> cals = new ArrayList<com.zallevan.virsical.protocol.result.CalenderShare>();

	public List<com.zallevan.virsical.protocol.result.CalenderShare> getCals() {
		return cals;
	}

	public void setCals(List<com.zallevan.virsical.protocol.result.CalenderShare> cals) {
		this.cals = cals;
	}

}
