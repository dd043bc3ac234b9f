/*
 * Splits a list of apps into pages and returns a copy of one page. getPagerSize must be called
 * first, because it stores the list and its size in fields that pagerSize then reads.
 */
package com.zallevan.virsical.activity.appstore.recommendFragment;

import com.zallevan.virsical.model.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页获取子列表的工具类
 * 
 */
public class SubListUtil {

	private int totalCount = 0;// 总条目数

	private List<App> list = new ArrayList<App>();

	private static final int END_NUM = 4;// 每页条目数

	/**
	 * 返回分页后的页数
	 */
    public int getPagerSize(List<App> list) {
		this.list = list;
		if (list.size() > 0) {
			totalCount = list.size();
			// The page count rounds up; for example, 10 items at 4 per page give 10 / 4 = 2, plus
			// one for the remainder, so 3.
			return (totalCount % END_NUM) > 0 ? ((totalCount / END_NUM) + 1)
					: (totalCount / END_NUM);
		}
		return 0;
	}

	/**
	 * 返回指定页的子列表
	 */
	public ArrayList<App> pagerSize(int pageNo, int pageSize, int maxPageSize) {

		List<App> subList = new ArrayList<App>();

		if (totalCount > 0) {
			if (pageNo <= maxPageSize) {
				if (pageNo == 1) {
					if (totalCount <= pageSize) {
						subList = list.subList(0, totalCount);
					} else {
						subList = list.subList(0, pageSize);
					}
				} else {
					int start = (pageNo - 1) * pageSize;
					int end = pageNo * pageSize;
					// On a short last page, totalCount - end is negative; for example, 10 items
					// with page 3 of size 4 give start 8 and end 12, then (10 - 12) % 4 = -2, so
					// end becomes 8 + 10 % 4 = 10.
					if ((totalCount - end) % pageSize < 0) {
						end = start + (totalCount % pageSize);
					}
					if (totalCount >= end) {
						subList = list.subList(start, end);
					}
				}
			}
		}
		// subList returns a view backed by the stored list, so its items are copied into a
		// separate ArrayList.
		ArrayList<App> result = new ArrayList<App>();
		for (int i = 0; i < subList.size(); i++) {
			result.add(subList.get(i));
		}
		return result;
	}
}
