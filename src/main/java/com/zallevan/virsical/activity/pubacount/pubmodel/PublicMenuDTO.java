package com.zallevan.virsical.activity.pubacount.pubmodel;

import java.util.List;

/**
 * A bottom menu entry: menuAciotnActive 0 opens menuItem, 1 runs the action (0 click key, else view url).
 */
public class PublicMenuDTO {
	private String menuName;
	private String icon;
	private int menuAciotnActive;
	private List<PublicMenuItemDTO> menuItem;
	private int action;
	private String click;
	private String view;

	public String getMenuName() {
		return menuName;
	}

	public String getIcon() {
		return icon;
	}

	public int getMenuAciotnActive() {
		return menuAciotnActive;
	}

	public List<PublicMenuItemDTO> getMenuItem() {
		return menuItem;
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
