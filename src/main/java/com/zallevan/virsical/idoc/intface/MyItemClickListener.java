package com.zallevan.virsical.idoc.intface;

import android.view.View;

/**
 * 单位点击事件
 *
 */
public interface MyItemClickListener {
	/**
	 * 单位点击事件
	 * @param view 点击view
	 * @param postion 点击位置
	 */
	void onItemClick(View view, int postion);
}
