/*
 * Lets the attendee grid scroll inside a parent ScrollView. When a parent is set, a touch down
 * asks the parent to stop intercepting so the grid keeps the gesture, and lifting the finger lets
 * the parent intercept again. scrollTo moves the grid's own content so a given child sits mTop
 * pixels below the top and records the offset it asked for; resume scrolls back by that offset and
 * clears it. Without a parent, touch handling is the base grid's.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class AttendGridViewInnerScroll extends AttendGridView {

	public ScrollView parentScrollView;

	int currentY;
	private static final int DIRECTORY_DOWN = 1;
	private static final int DIRECTORY_UP = 2;
	private int preDirectory = 0;

	private int parentCurrentY = 0;
	private int lastScrollDelta = 0;
	/**
	 * Gap in pixels left above a view that scrollTo brings into place.
	 */
	int mTop = 10;

	public AttendGridViewInnerScroll(Context context) {
		super(context);
	}

	public AttendGridViewInnerScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AttendGridViewInnerScroll(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setParentScrollView(ScrollView scrollView) {
		parentScrollView = scrollView;
	}

	public void resume() {
		// overScrollBy with zero overscroll distances clamps the new scroll position to between 0
		// and getScrollRange.
		overScrollBy(0, -lastScrollDelta, 0, getScrollY(), 0, getScrollRange(), 0, 0, true);
		lastScrollDelta = 0;
	}

	public void scrollTo(View view) {
		int top = view.getTop() - mTop;
		int thisScrollY = getScrollY();
		// For example, a view top of 130 minus mTop of 10, with the current scroll at 40, gives a
		// delta of 80.
		int scrollDelta = top - thisScrollY;
		lastScrollDelta = scrollDelta;
		overScrollBy(0, scrollDelta, 0, getScrollY(), 0, getScrollRange(), 0, 0, true);
	}

	private int getScrollRange() {
		int scrollRange = 0;
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			// The range is the first child's height minus this view's height, never below 0, and 0
			// when there are no children.
			scrollRange = Math.max(0, child.getHeight() - (getHeight()));
		}
		return scrollRange;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentScrollView == null) {
			return super.onInterceptTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			currentY = (int) ev.getY();
			setParentScrollAble(false); // 当手指触到listview的时候，让父ScrollView交出ontouch权限，也就是让父scrollview停住不能滚动
			return super.onInterceptTouchEvent(ev);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			setParentScrollAble(true); // 当手指松开时，让父ScrollView重新拿到onTouch权限
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void setParentScrollAble(boolean flag) {
		// Passing !flag means that disabling parent scrolling asks the parent not to intercept,
		// and enabling it lifts that request.
		parentScrollView.requestDisallowInterceptTouchEvent(!flag);
	}

	@Override
	public boolean isInEditMode() {
		return true;
	}

}
