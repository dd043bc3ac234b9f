/*
 * Flow layout that places children left to right and wraps to a new row when the running width
 * reaches the available width. Every gap, including the left edge and the top, is VIEW_MARGIN
 * pixels. onMeasure and onLayout repeat the same wrap rule; onLayout positions children from the
 * sizes that onMeasure stored.
 */
package com.zallevan.virsical.activity.mysign.mode;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ChaoSongViewGroup extends ViewGroup {
	/**
	 * Bottom edge of the child most recently laid out. It is reset at the start of every onLayout.
	 */
	private int lengthY;
	
	private int lastlengthY;
	
	private static final int VIEW_MARGIN = 5;

	public ChaoSongViewGroup(Context context) {
		super(context);
	}

	public ChaoSongViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChaoSongViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the width constraint drives wrapping. The measured height is computed here rather
		// than taken from heightMeasureSpec.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		
		int tempLengthX = 0;
		int viewNumber = 1;
		int countheight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child is measured with unspecified specs, so it reports its natural size,
			// unconstrained by this group.
			child.measure(0, 0);
			tempLengthX = tempLengthX + child.getMeasuredWidth()
					+ VIEW_MARGIN;
			// Example: with widthSize 200 and children 90 wide, the running width goes 95 and then
			// 190. The third child pushes it to 285, which reaches 200, so it starts row 2 with
			// 95.
			if (tempLengthX >= widthSize) {
				viewNumber += 1;
				tempLengthX = child.getMeasuredWidth()
						+ VIEW_MARGIN;

			}
			// This is recomputed for every child from that child's height and the current row
			// count, so the final value uses the last child's height. With 40px children in two
			// rows it is 45 * 2 + 5 = 95. With no children it stays 0.
			countheight = (child.getMeasuredHeight() + VIEW_MARGIN) * viewNumber
			+ VIEW_MARGIN;
		}

		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec), countheight);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();
		// 行计数器
		int counterY = 0;
		lengthY = 0;
		int lengthX = 0;
		for (int index = 0; index < childCount; index++) {
			final View child = getChildAt(index);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			lengthX = lengthX + width + VIEW_MARGIN;
			// lengthY is the bottom edge of row counterY. For example, with a 40px height and
			// row 1, it is 45+5+40 = 90, so the top is 50.
			lengthY =  (height + VIEW_MARGIN) *counterY
					                                        + VIEW_MARGIN + height;
			// The wrap test uses this view's own width (r - l), matching the widthSize test in
			// onMeasure.
			if (lengthX >= r - l) {
				// 换行时行计数器加1
				counterY += 1;
				// 长度重置
				lengthX = width + VIEW_MARGIN;
				//因为是换行重置，所以child相对于ViewGroup的左边距就是0

				lengthY = counterY * (height + VIEW_MARGIN)
					                                        + VIEW_MARGIN + height;
				
			}
			// The left edge is lengthX - width, so a margin always sits before the child. Right
			// after a wrap lengthX is width + 5, which puts the left edge at 5.
			child.layout(lengthX - width, lengthY - height, lengthX, lengthY);

		}
	}

}
