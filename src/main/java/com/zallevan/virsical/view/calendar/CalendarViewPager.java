/*
 * Overloads setAdapter to also give the calendar adapter this pager, so the adapter installs its
 * page listener and scrolls to the last clicked day.
 */
package com.zallevan.virsical.view.calendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CalendarViewPager extends ViewPager {
	
	public CalendarViewPager(Context context) {
		super(context);
		
	}
	
	public CalendarViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setAdapter(CalendarGridViewPagerAdapter adapter) {
		super.setAdapter(adapter);
		adapter.setViewPager(this);
	}
	

}
