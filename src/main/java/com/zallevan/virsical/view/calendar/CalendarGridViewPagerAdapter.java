/*
 * Maps ViewPager positions to calendar periods counted from 1 January 1900: in month mode each
 * page is one month, in week mode one Sunday-to-Saturday week, and in day mode one day. getItem
 * turns a position into start and end calendars, has the subclass build the fragment, and
 * registers it in activeFragments until destroyItem drops it. The refresh, select and data-push
 * methods all loop over that map. Attendance marks built by showSignInCalendar go into a static
 * cache keyed by position and are handed to fragments created later. scrollToLastCheck does
 * nothing until setViewPager has supplied the pager, and setViewPager also installs the listener
 * that makes day-mode paging count as a click.
 */
package com.zallevan.virsical.view.calendar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 日历网格ViewPager适配器
 * 
 * 视图模式：0 = 日视图，1 = 月视图，2 = 周视图
 * 
 * @param <T>
 *            日历数据
 * @param <F>
 *            日历FRAGMENT
 */
public abstract class CalendarGridViewPagerAdapter<T extends CalendarDayData, F extends CalendarFragment> extends
		FragmentPagerAdapter {
	/**
	 * 可显示的最大年数
	 */
	private final static int MAX_YEAR_COUNT = 500;
	/**
	 * 最大签到缓存数
	 */
	private final static int MAX_SIGN_CACHE_ENTRIES = 12;
	/**
	 * Kept so destroyItem can run its own removal transaction.
	 */
	private FragmentManager mFm;
	
	private ViewPager mViewPager;
	/**
	 * 考勤数据缓存
	 */
	private static LinkedHashMap<Integer, List<CalendarGridView.CalendarSign>> cachedSignData;
	
	/**
	 * 其他Fragment是否同样显示List
	 */
	public boolean showDayListInAllFragment = false;
	
	/**
	 * Time at which the adapter was built; getCount measures 500 years back from it, and
	 * lastClickCalendar starts as this same object.
	 */
	private final Calendar currentCalendar = Calendar.getInstance();
	
	private T lastClickCalendarData;
	private Calendar lastClickCalendar = currentCalendar;

	/**
	 * 当前已生成的FRAGMENT
	 */
	protected SparseArray<F> activeFragments = new SparseArray<F>();
	
	// 默认月视图
	private int currentCalendarMode = CalendarGridView.MODE_MONTH;
	
	// 起始日期为1900年1月1日
	private final Calendar START_CALENDAR = initStart();
	
	/**
	 * The Sunday on or before START_CALENDAR; week positions count whole weeks from here.
	 */
	private final Calendar START_CALENDAR_SUNDAY = initStartSunday();
	

	public CalendarGridViewPagerAdapter(FragmentManager fm) {
		super(fm);
		mFm = fm;
		// The cache is static and replaced here, so building a new adapter discards marks cached
		// by any earlier one.
		initSignCache();
	}
	
	private static Calendar initStartSunday() {
		Calendar cal = initStart();
		// DAY_OF_WEEK is 1 for Sunday, so adding 1 - dayOfWeek steps back to Sunday; a Monday (2)
		// moves back one day and a Sunday stays put.
		cal.add(Calendar.DAY_OF_MONTH, 1 - cal.get(Calendar.DAY_OF_WEEK));
		return cal;
	}
	
	private static Calendar initStart() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, 1900);
		cal.set(Calendar.MONTH, 0);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}
	
	public T getLastClickCalendarData() {
		return lastClickCalendarData;
	}
	
	public Calendar getLastClickCalendar() {
		return lastClickCalendar;
	}

	public void setViewPager(ViewPager viewPager) {
		this.mViewPager = viewPager;
		this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// 日视图
				if (currentCalendarMode == CalendarGridView.MODE_DAY) {
					// In day mode each page is one day, so selecting a page counts as clicking
					// that day and refreshes every live fragment.
					onCheckDay(getCalByPosition(position));
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Jumps the newly attached pager to the page holding lastClickCalendar.
		scrollToLastCheck();
	}

	@Override
	public final int getCount() {
		return convertYearToCountByMode(MAX_YEAR_COUNT);
	}
	
	/**
	 * Month mode is exact: 500 years give 6000 pages. Week and day modes divide the millisecond
	 * span between now and the same moment 500 years earlier by a week (604800000 ms) or a day
	 * (86400000 ms), dropping any remainder.
	 */
	private int convertYearToCountByMode(int max_year_count) {
		Calendar countCal = (Calendar) this.currentCalendar.clone();
		countCal.add(Calendar.YEAR, 0 - max_year_count);
		switch (currentCalendarMode) {
		case CalendarGridView.MODE_MONTH:
			// 计算相差的月数
			return 12 * max_year_count;
		case CalendarGridView.MODE_WEEK:
			// 相差的周数
			return (int) ((currentCalendar.getTimeInMillis() - countCal.getTimeInMillis()) / 604800000L);
		case CalendarGridView.MODE_DAY:
			// 相差的天数
			return (int) ((currentCalendar.getTimeInMillis() - countCal.getTimeInMillis()) / 86400000L);
		}
		
		return 12 * max_year_count;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Util.printVerbose("调用instantiateItem:" + position);
		return super.instantiateItem(container, position);
	}
	
	@Override
	public final CalendarFragment getItem(int position) {
		Calendar startCal = getStartCal(position);
		Calendar endCal = getEndCal(position);
		F f = createCalendarCardFragment(startCal, endCal, position);
		// The last clicked day's data goes only to the page containing lastClickCalendar, unless
		// showDayListInAllFragment sends it to every page; cached marks for this position are
		// passed too, or null when none are cached.
		f.setCalendarParams(currentCalendarMode, position, startCal, endCal, this,
				showDayListInAllFragment || getPositionByCalendar(lastClickCalendar) == position ? lastClickCalendarData
						: null, getCachedSign(position));
		
		activeFragments.put(position, f);
		
		Util.printVerbose("生成CalendarFragment:" + position);
		
		return f;
	}

	// 点击日历后刷新所有
	public void onCheckDay(Calendar cal) {
		lastClickCalendar = cal;
		for (int i = 0; i < activeFragments.size(); ++i) {
			
			CalendarFragment f = activeFragments.valueAt(i);
			if (f != null) {
				f.refreshCalendarGrid();
			}
		}
	}
	
	
	// 切换视图模式
	public void changeToMode(int mode) {
		if (currentCalendarMode == mode)
			return;
		currentCalendarMode = mode;
		// 这时需要滚动到最近一次点击
		scrollToLastCheck();
	}
	
	// 滚动到最近一次点击的位置
	private void scrollToLastCheck() {
		if (mViewPager != null) {
			// Notifies first so the pager takes the page count of a newly chosen mode before the
			// jump; false skips the scroll animation.
			notifyDataSetChanged();
			int position = getPositionByCalendar(lastClickCalendar);
			mViewPager.setCurrentItem(position, false);
		}
	}
	
	// 滑动到今日
	public void scrollToToday() {
		lastClickCalendar = Calendar.getInstance();
		scrollToLastCheck();
		// 自动选择今日
		mViewPager.post(new Runnable() {
			
			@Override
			public void run() {
				// Posted so the click is delivered after scrollToLastCheck's page change has been
				// processed.
				setLastClickCalendar(lastClickCalendar);
			}
		});
	}
	
	private void setLastClickCalendar(Calendar cal) {
		if (activeFragments == null) return;
		for (int i = 0; i < activeFragments.size(); ++i) {
			CalendarFragment f = activeFragments.valueAt(i);
			// A page receives the click only if its position is the one that contains the day.
			if (activeFragments.keyAt(i) == getPositionByCalendar(cal)) {
				f.onCellClick(cal);
			}
		}
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Removing the fragment instead of only detaching it makes the next instantiateItem for
		// this position call getItem again, so the page is rebuilt with the current mode and data.
		FragmentTransaction ft = mFm.beginTransaction();
		ft.remove((Fragment) object);
		ft.commit();
		Util.printVerbose("销毁CalendarFragment:" + position);
		activeFragments.remove(position);
	}
	
	/**
	 * 创建一个日历网格FRAGMENT
	 */
	public abstract F createCalendarCardFragment(Calendar startCal, Calendar endCal, int position);
	
	/**
	 * 显示考勤记录
	 */
	public void showSignInCalendar(List<T> ds, int position) {
		if (ds == null) return;
		List<CalendarGridView.CalendarSign> data = new ArrayList<CalendarGridView.CalendarSign>();
		for(T t : ds) {
			CalendarGridView.CalendarSign s = createSignByData(t);
				// Items for which the subclass returns no mark are skipped.
				if (s == null) continue;
				data.add(s);
		}
		
		CalendarFragment  f = activeFragments.get(position);
		if (f != null) {
			f.showSignData(data);
		}
		
		// Cached even when no fragment is live at this position, so getItem can hand the marks to
		// the page when it is created.
		cacheSignData(data, position);
	}
	
	public abstract CalendarGridView.CalendarSign createSignByData(T t);

	/**
	 * 显示下边的数据，并刷新格子
	 * @param lastClickCalendarData
	 */
	public void showListToOtherFragments(T lastClickCalendarData) {
		this.lastClickCalendarData = lastClickCalendarData;
		setLastClickDataToOtherFragments(this.lastClickCalendarData);
	}
	
	/**
	 * 当刷新后选择其他FRAGMENT显示数据
	 * @param dayData
	 */
	private void setLastClickDataToOtherFragments(T dayData) {
		if (activeFragments == null) return;
		for (int i = 0; i < activeFragments.size(); ++i) {
			CalendarFragment f = activeFragments.valueAt(i);
			// With showDayListInAllFragment off, every live fragment receives null, which clears
			// its day data.
			f.setDayData(showDayListInAllFragment ? dayData : null);
		}
	}

	
	/***
	 * 重新获取日历数据
	 */
	public void refreshGrid() {
		if (activeFragments == null) return;
		for (int i = 0; i < activeFragments.size(); ++i) {
			F f = activeFragments.valueAt(i);
			f.getCalendarData();
		}
	}
	
	private static void initSignCache() {
		cachedSignData = new LinkedHashMap<Integer, List<CalendarGridView.CalendarSign>>() {
			
			@Override
			protected boolean removeEldestEntry(Map.Entry eldest) {
				// The map keeps insertion order, so adding a thirteenth position evicts the one
				// stored earliest; re-putting an existing key keeps its original place.
				return size() > MAX_SIGN_CACHE_ENTRIES;
			}
		};
	}
	
	private void cacheSignData(List<CalendarGridView.CalendarSign> data, int position) {
		cachedSignData.put(position, data);
	}
	
	private List<CalendarGridView.CalendarSign> getCachedSign(int position) {
		return cachedSignData.get(position);
	}
	
	private Calendar getStartCal(int position) {
		Calendar cal = getCalByPosition(position);
		switch (currentCalendarMode) {
		case CalendarGridView.MODE_MONTH:
			// 只有月才设置这个
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
			break;
		case CalendarGridView.MODE_DAY:
			break;
		case CalendarGridView.MODE_WEEK:
			// 从周日开始
			cal.add(Calendar.DAY_OF_MONTH, (1 - cal.get(Calendar.DAY_OF_WEEK)));
			break;
		default:
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
			break;
		}
		// Start is midnight and end is 23:59:59.999, so each page's range covers its first and
		// last days in full.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}
	
	private Calendar getEndCal(int position) {
		Calendar cal = getCalByPosition(position);
		switch (currentCalendarMode) {
		case CalendarGridView.MODE_MONTH:
			// 只有月才设置这个
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
			break;
		case CalendarGridView.MODE_DAY:
			// 由于使用的是相同的Calendar，因此不需要任何处理
			break;
		case CalendarGridView.MODE_WEEK:
			// 到周六结束
			cal.add(Calendar.DAY_OF_MONTH, (7 - cal.get(Calendar.DAY_OF_WEEK)));
			break;
		default:
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
			break;
		}
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		return cal;
	}
	
	private int getPositionByCalendar(Calendar c) {
		switch (currentCalendarMode) {
		case CalendarGridView.MODE_MONTH:
			// March 2024 (MONTH 2) gives (2024 - 1900) * 12 + 2 = 1490.
			return (c.get(Calendar.YEAR) - START_CALENDAR.get(Calendar.YEAR)) * 12 + (c.get(Calendar.MONTH) - START_CALENDAR.get(Calendar.MONTH));
		case CalendarGridView.MODE_WEEK:
			// Any day of a Sunday-to-Saturday week yields the same quotient, hence the same page.
			return getDaysBetween(START_CALENDAR_SUNDAY,c) / 7;
		case CalendarGridView.MODE_DAY:
			return getDaysBetween(START_CALENDAR,c);
		}
		return (c.get(Calendar.YEAR) - START_CALENDAR.get(Calendar.YEAR)) * 12 + (c.get(Calendar.MONTH) - START_CALENDAR.get(Calendar.MONTH));
	}
	
	// 计算两个日期相差的天数
	private int getDaysBetween(Calendar start, Calendar end) {
		// Dates before start count as 0 days, so they map to the first page.
		if (start == null || end == null || start.after(end))
			return 0;
		Calendar temp = (Calendar) start.clone();
		
		int daysBetween = 0;
		
		// Adds full year lengths from start's year up to end's year, then corrects by both
		// day-of-year offsets; 1 Jan 1900 to 1 Mar 1901 gives 365 - 0 + (60 - 1) = 424.
		while (temp.get(Calendar.YEAR) < end.get(Calendar.YEAR)) {
			daysBetween += temp.getActualMaximum(Calendar.DAY_OF_YEAR);
			temp.add(Calendar.YEAR, 1);
		}
		
		daysBetween -= start.get(Calendar.DAY_OF_YEAR) - 1;
		daysBetween += end.get(Calendar.DAY_OF_YEAR) - 1;
		return daysBetween;
	}
	
	private Calendar getCalByPosition(int position) {
		// A fresh clone on each call keeps the start and end calendars of a page independent.
		Calendar cal = (Calendar) START_CALENDAR.clone();
		switch (currentCalendarMode) {
		case CalendarGridView.MODE_MONTH:
			cal.add(Calendar.MONTH, position);
			break;
		case CalendarGridView.MODE_WEEK:
			Calendar temp = (Calendar) START_CALENDAR_SUNDAY.clone();
			temp.add(Calendar.DAY_OF_MONTH, 7 * position);
			return temp;
		case CalendarGridView.MODE_DAY:
			cal.add(Calendar.DAY_OF_YEAR, position);
			break;
		default:
			cal.add(Calendar.MONTH, position);
			break;
		}
		
		return cal;
	}
	
}
