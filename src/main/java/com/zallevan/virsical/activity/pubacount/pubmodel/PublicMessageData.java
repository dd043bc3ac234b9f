package com.zallevan.virsical.activity.pubacount.pubmodel;

/**
 * A row of the public account message list; type 0 is a time tip.
 */
public class PublicMessageData {
	private String id;
	private String name;
	private String from;
	private String to;
	private int type;
	private String ext;
	private String content;
	private String icon;
	private String sendStatus;
	private long sendtime;
	private String token;
	private PublicAccountMsg publicAccountMsg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(String sendStatus) {
		this.sendStatus = sendStatus;
	}

	public long getSendtime() {
		return sendtime;
	}

	public void setSendtime(long sendtime) {
		this.sendtime = sendtime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public PublicAccountMsg getPublicAccountMsg() {
		return publicAccountMsg;
	}

	public void setPublicAccountMsg(PublicAccountMsg publicAccountMsg) {
		this.publicAccountMsg = publicAccountMsg;
	}
}
