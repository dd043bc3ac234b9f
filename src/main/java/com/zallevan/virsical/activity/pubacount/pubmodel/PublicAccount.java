package com.zallevan.virsical.activity.pubacount.pubmodel;

import java.io.Serializable;

/**
 * A public account. focus 0 is followed; follow is the list row kind (0 title, 1 account); type -20 marks an
 * empty followed section. The latest message fields come with the account detail.
 */
public class PublicAccount implements Serializable {
	private int id;
	private String account;
	private String name;
	private String icon;
	private String intro;
	private String source;
	private int focus;
	private int follow;
	private int receive;
	private int type;
	private String latestMsgTitle;
	private long latestMsgTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getFocus() {
		return focus;
	}

	public void setFocus(int focus) {
		this.focus = focus;
	}

	public int getFollow() {
		return follow;
	}

	public void setFollow(int follow) {
		this.follow = follow;
	}

	public int getReceive() {
		return receive;
	}

	public void setReceive(int receive) {
		this.receive = receive;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLatestMsgTitle() {
		return latestMsgTitle;
	}

	public long getLatestMsgTime() {
		return latestMsgTime;
	}
}
