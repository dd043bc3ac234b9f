/*
 * Callback for a long press on an item, given the view and position.
 */
package com.zallevan.virsical.idoc.intface;

import android.view.View;

/**
 * 长按监听
 *
 */
public interface MyItemLongClickListener {
	void onItemLongClick(View view, int postion);
}
