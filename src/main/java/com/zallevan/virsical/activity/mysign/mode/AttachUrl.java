package com.zallevan.virsical.activity.mysign.mode;

import java.io.Serializable;

/**
 * 附件信息
 */
public class AttachUrl implements Serializable {
	private String photoUrl;

	public String getPhotoUrl() {
		return photoUrl;
	}
}
