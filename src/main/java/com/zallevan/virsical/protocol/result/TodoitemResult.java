package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.approve.bean.Todoitem;

import java.util.ArrayList;
import java.util.List;

/**
 * resObjs starts as an empty list.
 */
public class TodoitemResult extends BaseResult {

	private List<Todoitem> resObjs = new ArrayList<Todoitem>();

	public List<Todoitem> getResObjs() {
		return resObjs;
	}

	public void setResObjs(List<Todoitem> resObjs) {
		this.resObjs = resObjs;
	}
}
