/*
 * GridView that measures to the full height of its content and ignores move gestures, so it can
 * sit inside a scrolling parent without scrolling itself.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*展开全部内容高度，不在内部滚动*/
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a
		// MeasureSpec. AT_MOST lets GridView measure every row.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	/*屏蔽滑动事件*/
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Consuming ACTION_MOVE without dispatching it stops any scrolling; down and up still
		// reach the items, so taps work.
		if (MotionEvent.ACTION_MOVE == ev.getAction()) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

}
