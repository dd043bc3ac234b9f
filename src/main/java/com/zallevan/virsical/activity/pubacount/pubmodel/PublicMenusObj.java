/*
 * Holds the list of PublicMenuDTO menus; the list is null until it is set.
 */
package com.zallevan.virsical.activity.pubacount.pubmodel;

import java.util.List;

public class PublicMenusObj {
	private List<PublicMenuDTO> menus;

	public List<PublicMenuDTO> getMenus() {
		return menus;
	}

	public void setMenus(List<PublicMenuDTO> menus) {
		this.menus = menus;
	}

}
