/*
 * Holds a result's list of history messages. Reading the list runs every TEXT_CYBER_AES entry's
 * content through AESUtil.Decrypt in place and marks the entry TEXT_PLAIN.
 */
package com.zallevan.virsical.message.dto;

import com.zallevan.virsical.mina.dto.NormalCloudMsgDTO;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.util.AESUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史消息返回
 */
public class HistoryMessageResult extends BaseResult {
	
	/**
	 * 历史消息
	 */
	private List<NormalCloudMsgDTO> resObjs = new ArrayList<NormalCloudMsgDTO>();

	/**
	 * resObjs getter
	 * @return the resObjs
	 */
	public List<NormalCloudMsgDTO> getResObjs() {
		if (resObjs != null && !resObjs.isEmpty()) {
			for (NormalCloudMsgDTO msg : resObjs) {
				// The entry is relabelled TEXT_PLAIN after decrypting, so a later call to this
				// getter skips it and does not decrypt the content a second time.
				if (msg.getContentType() == ContentType.TEXT_CYBER_AES) {
					msg.setContent(AESUtil.Decrypt(msg.getContent()));
					msg.setContentType(ContentType.TEXT_PLAIN);
				}
			}
		}
		return resObjs;
	}

	/**
	 * resObjs setter
	 * @param resObjs the resObjs to set
	 */
	public void setResObjs(List<NormalCloudMsgDTO> resObjs) {
		this.resObjs = resObjs;
	}
}
