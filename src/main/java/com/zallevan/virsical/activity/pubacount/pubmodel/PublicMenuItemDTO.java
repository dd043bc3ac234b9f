package com.zallevan.virsical.activity.pubacount.pubmodel;

/**
 * A sub menu entry of PublicMenuDTO.
 */
public class PublicMenuItemDTO {
	private String itemName;
	private int action;
	private String click;
	private String view;

	public String getItemName() {
		return itemName;
	}

	public int getAction() {
		return action;
	}

	public String getClick() {
		return click;
	}

	public String getView() {
		return view;
	}
}
