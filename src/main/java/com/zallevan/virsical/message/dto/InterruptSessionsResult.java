package com.zallevan.virsical.message.dto;

import com.zallevan.virsical.protocol.result.BaseResult;

import java.util.List;

/**
 * 中断数据集合返回
 */
public class InterruptSessionsResult extends BaseResult {
	/**
	 * 中断集合
	 */
	private List<InterruptSessionsResultInfo> resObjs;

	/**
	 * resObjs getter
	 * @return the resObjs
	 */
	public List<InterruptSessionsResultInfo> getResObjs() {
		// Null until setResObjs is called; check before iterating.
		return resObjs;
	}

	/**
	 * resObjs setter
	 * @param resObjs the resObjs to set
	 */
	public void setResObjs(List<InterruptSessionsResultInfo> resObjs) {
		this.resObjs = resObjs;
	}
}
