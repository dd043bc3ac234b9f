/*
 * BaseResult whose payload is a list of TrackInfo.
 */
package com.zallevan.virsical.activity.mysign.mode;

import com.zallevan.virsical.protocol.result.BaseResult;

import java.util.List;

public class TracksInfoResult extends BaseResult{
	
	/**
	 * Not initialised, so getResObj returns null until setResObj is called, unlike the list
	 * results that start empty.
	 */
	private List<TrackInfo> resObj;

	public List<TrackInfo> getResObj() {
		return resObj;
	}

	public void setResObj(List<TrackInfo> resObj) {
		this.resObj = resObj;
	}
	
    

}
