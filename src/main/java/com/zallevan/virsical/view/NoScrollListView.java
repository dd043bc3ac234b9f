/*
 * List view that measures tall enough for all its rows, so it shows every item instead of
 * scrolling, for example inside a ScrollView.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {
	public NoScrollListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public NoScrollListView(Context context)
	{
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// 以最大高度测量，使全部子项展开显示
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a MeasureSpec.
		// With AT_MOST, the list takes its full content height.
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
