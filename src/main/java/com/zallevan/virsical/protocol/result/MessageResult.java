/*
 * Result type holding NormalCloudMsgDTO messages in resObjs, which starts as an empty ArrayList;
 * setResObjs replaces the list object rather than copying into it.
 */
package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.mina.dto.NormalCloudMsgDTO;

import java.util.ArrayList;
import java.util.List;

public class MessageResult extends BaseResult {
	private List<NormalCloudMsgDTO> resObjs = new ArrayList<NormalCloudMsgDTO>();

	public List<NormalCloudMsgDTO> getResObjs() {
		return resObjs;
	}

	public void setResObjs(List<NormalCloudMsgDTO> resObjs) {
		this.resObjs = resObjs;
	}

}
