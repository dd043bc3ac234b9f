/*
 * Flow layout that places children left to right and starts a new row when the width runs out.
 * onMeasure measures each child at its natural size and counts rows to get the height. onLayout
 * then repeats the running-width walk to place each child, with a 5-pixel margin. Both passes take
 * the row height from the child being placed, so every row is sized as the tallest row would be
 * only when all children share one height.
 */
package com.zallevan.virsical.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按行自动换行排列子View
 */
public class MessageViewGroup extends ViewGroup {
	/**
	 * Bottom edge of the child being placed, rebuilt for each child from the row count.
	 */
	private int lengthY;
	private int lastlengthY;

	public MessageViewGroup(Context context) {
		super(context);
	}

	public MessageViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private static final int VIEW_MARGIN = 5;
	private static final String TAG = "MessageViewGroup";

	/**
	 * onMesure调用在前
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.d(TAG, "widthMeasureSpec = " + widthMeasureSpec + " heightMeasureSpec" + heightMeasureSpec);
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getMode(heightMeasureSpec);
		int height = 0;
		int cCount = getChildCount();

		int widthSize = sizeWidth;
		int cMeasuredWidth = 0;
		// 每一行累计的总宽度
		int accuWidth = 0;
		// 行数计数
		int liniCount = 1;
		for (int i = 0; i < cCount; i++) {
			View childView = getChildAt(i);
			// Passing the UNSPECIFIED mode as the whole spec lets each child take its natural
			// size.
			childView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			cMeasuredWidth = childView.getMeasuredWidth() + VIEW_MARGIN;
			accuWidth += cMeasuredWidth;
			// Example: width 300 with 100-pixel children. The running total goes 105, 210, 315;
			// the third child reaches 300, so it starts row 2 with a total of 105.
			if (accuWidth >= widthSize) {
				// 换到下一行
				liniCount++;
				accuWidth = VIEW_MARGIN + childView.getMeasuredWidth();
			}
			// Example: two rows of 40-pixel children give 2*45+5 = 95.
			height = liniCount * (VIEW_MARGIN + childView.getMeasuredHeight()) + VIEW_MARGIN;
		}
		// Width comes from the parent's spec; only the height depends on the children.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.d(TAG, "changed = " + changed + " left = " + l + " top = " + t + " right = " + r + " "
				+ "botom = " + b);
		int childCount = getChildCount();
		int childLeft = l;
		int childTop = t;
		int childRight = 0;
		int childBottom = 0;
		lengthY = childTop;
		// 每一项的高度
		int itemHeight = 0;
		// 每一项的宽度
		int itemWith = 0;
		// 累计的宽度
		int accuWidth = 0;
		// 行数计数
		int liniCount = 0;
		// Each child's right edge sits at the running width and its bottom at the row's baseline.
		// E.g. a first 100x40 child spans 5..105 and 5..45. A row wraps once the running
		// width passes the group's width.
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			int cWidth = childView.getMeasuredWidth();
			int cHeight = childView.getMeasuredHeight();
			itemWith = cWidth + VIEW_MARGIN;
			itemHeight = cHeight + VIEW_MARGIN;
			accuWidth += itemWith;
			// 循环摆放childView的位置
			lengthY = liniCount * itemHeight + VIEW_MARGIN + (childView.getMeasuredHeight());
			// r - l is the group's own width; positions below are in its own coordinates, not in l
			// and t.
			if (accuWidth > r - l) {
				liniCount++;
				// Example: 40-pixel children on row 1 give a bottom of 45+5+40 = 90 and a top of
				// 50.
				lengthY = liniCount * itemHeight + VIEW_MARGIN + (childView.getMeasuredHeight());
				// Restarting the total with this child puts it at the left margin: right edge at
				// cWidth+5, left edge at 5.
				accuWidth = itemWith;
			}
			childRight = accuWidth;
			childLeft = childRight - cWidth;
			childBottom = lengthY;
			childTop = childBottom - cHeight;
			childView.layout(childLeft, childTop, childRight, childBottom);
		}
	}
}
