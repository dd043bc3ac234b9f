/*
 * Holds the extra data attached to one chat message: an attachment URL and size, a location given
 * as a description with latitude and longitude, picture and voice URLs, a voice duration and a
 * picPre string, each set and read through plain accessors with no checks.
 */
package com.zallevan.virsical.model.msg;

public class CommonTalkMsgExtPO {
    private long id;		// 聊天信息id
    private String annexUrl;	// 附件URL，地址
    private int annexSize;	// 附件大小
    /**
     * adrDesc, picUrl and wavUrl start as empty strings, so their getters return "" rather than
     * null until a setter stores something else.
     */
    private String adrDesc = "";   //位置
    /**
     * lat and lng are boxed Doubles and stay null until set, so unboxing them before a location is
     * stored throws NullPointerException.
     */
    private Double lat; //纬度
    private Double lng; //经度
    private String picUrl = "";
    private String wavUrl = "";
    private int wavDuration;
    /**
     * Unlike picUrl, picPre has no default and is null until set.
     */
    private String picPre;
    public void setAnnexSize(int size) {
        this.annexSize = size;
    }

    public void setAnnexUrl(String url) {
        this.annexUrl = url;
    }

    public String getAnnexUrl() {
        return annexUrl;
    }

    public int getAnnexSize() {
        return annexSize;
    }

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public String getAdrDesc() {
		return adrDesc;
	}

	public void setAdrDesc(String adrDesc) {
		this.adrDesc = adrDesc;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getWavUrl() {
		return wavUrl;
	}

	public void setWavUrl(String wavUrl) {
		this.wavUrl = wavUrl;
	}

	public int getWavDuration() {
		return wavDuration;
	}

	public void setWavDuration(int wavDuration) {
		this.wavDuration = wavDuration;
	}

	public String getPicPre() {
		return picPre;
	}

	public void setPicPre(String picPre) {
		this.picPre = picPre;
	}
}
