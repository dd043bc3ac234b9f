package com.zallevan.virsical.activity.pubacount.pubmodel;

/**
 * One article pushed by a public account.
 */
public class PublicAccountMsg {
	private long id;
	private long sendTime;
	private int type;
	private String title;
	private String subTitle;
	private String picUrl;
	private String detailUrl;
	private String senderId;
	private String senderName;
	private String senderIcon;

	public long getId() {
		return id;
	}

	public long getSendTime() {
		return sendTime;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public String getSenderId() {
		return senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getSenderIcon() {
		return senderIcon;
	}
}
