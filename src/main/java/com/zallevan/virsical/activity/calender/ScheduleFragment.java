/*
 * Shows a calendar page with a list of the chosen day's schedule items under a to-do count header.
 * On creation it sets the chosen day to now, builds the list and requests schedules between
 * startCalendar and endCalendar. The success callback expands every schedule into one
 * CalenderQuery per day it covers, spreading recurring ones (types 1–4) over the page's month,
 * then groups them per day for the pager adapter. setDayData refills the day list. Results from
 * the detail, to-do and add screens arrive through onActivityResult and setInfoResult, which patch
 * allClas and mDayListData or reload. The static ScheduleActivity.chooseDay is shared state that
 * is read and written here.
 */
package com.zallevan.virsical.activity.calender;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.calender.adapter.CalendarDayListAdapter;
import com.zallevan.virsical.activity.calender.model.Result.CalenderSearch;
import com.zallevan.virsical.activity.calender.model.send.Recurrence;
import com.zallevan.virsical.calender.CalenderDataUpdate;
import com.zallevan.virsical.protocol.result.CalenderQuery;
import com.zallevan.virsical.protocol.result.DayCalenderData;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.view.NoDataView;
import com.zallevan.virsical.view.calendar.CalendarFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class ScheduleFragment
		extends CalendarFragment<DayCalenderData> {
	/**
	 * Request code for opening a schedule's detail screen; its result is handled in
	 * onActivityResult and setInfoResult.
	 */
	public static final int REQUEST_CODE_REMOVE_OR_EDIT = 30;

	private ListView dayListView;
	private CalendarDayListAdapter listAdapter;
	/**
	 * Backing list of listAdapter; it is cleared and refilled in place rather than replaced, so
	 * the adapter keeps the same list.
	 */
	private List<CalenderQuery> mDayListData = new ArrayList<>();
	/**
	 * Per-day grouping built in onGotData and returned through getCurrentPageDatas.
	 */
	private List<DayCalenderData> currentPageDatas;

	private TextView todoCountTv;
	private NoDataView noDataView;

	/**
	 * Holds the server result, which OpenData then rewrites in place with one entry per day
	 * occurrence.
	 */
	private List<CalenderQuery> allClas = new ArrayList<>();
	/**
	 * To-do items handed to the to-do list screen and counted in the header.
	 */
	private List<CalenderQuery> mTodoList = new ArrayList<>();
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// initViews looks up views inside rootView, so it must be assigned first.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		ScheduleActivity.chooseDay = System.currentTimeMillis();
		initViews();
		getCalendarData();
		// If mDayListData is still empty at this point, showList adds the no-data header.
		showList();
		return rootView;
	}

	@Override
	public void onCellClick(Calendar calendar) {
		super.onCellClick(calendar);
		Calendar curCal = Calendar.getInstance();
		// Keeps the clicked date but takes the current hour and minute; for example, clicking a
		// date at 14:05 stores that date at 14:05 in chooseDay.
		calendar.set(Calendar.HOUR_OF_DAY, curCal.get(Calendar.HOUR_OF_DAY));
		calendar.set(Calendar.MINUTE, curCal.get(Calendar.MINUTE));
		ScheduleActivity.chooseDay = calendar.getTime().getTime();

	}

	private void initViews() {
		dayListView = (ListView) rootView.findViewById(R.id.schedule_lv);
		listAdapter = new CalendarDayListAdapter(getActivity(), mDayListData);
		dayListView.setAdapter(listAdapter);
		// setListMode calls into listAdapter, so the adapter must be created before this call.
		setListMode(mCalendarGridView.getMode());
		// This header is added first, so it sits at list position 0, which the item click handler
		// relies on.
		addTodoHeader();
		noDataView = new NoDataView(getActivity());
		noDataView.setText(R.string.new_calendar_null);
	}

	private void addTodoHeader() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View header = inflater.inflate(R.layout.activity_calendar_header,
				dayListView,
				false);
		todoCountTv = (TextView) header.findViewById(R.id.schedule_todo_tv);
		// Initial count comes from the activity; setTodo, setDayData and the result handlers
		// overwrite it later.
		int results = ((ScheduleActivity) getActivity()).getTodoSize();
		todoCountTv.setText(results + getString(R.string.item));
		System.out.println("结果zieee：" + results);
		header.setOnClickListener(onTodoClick);
		dayListView.addHeaderView(header);
		dayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Position 0 is the to-do header.
				if (position == 0) {
					showToDoListActivity();
				} else {
					if (mDayListData != null && mDayListData.size() > 0) {
						// Subtracting the header count maps a list position to a data index; with
						// one header, position 1 becomes item 0.
						int scheduleId = mDayListData.get(
								position - dayListView.getHeaderViewsCount())
								.getScheduleId();
						Bundle bundle = new Bundle();
						bundle.putInt("id", scheduleId);
						bundle.putLong("chooseday",
								((ScheduleActivity) getActivity())
										.getChooseDay());

						Intent intent = new Intent(getActivity(),
								DetailScheduleActivity_.class);
						intent.putExtras(bundle);
						startActivityForResult(intent,
								REQUEST_CODE_REMOVE_OR_EDIT);
					}
				}
			}
		});
	}

	private View.OnClickListener onTodoClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showToDoListActivity();
		}
	};

	protected void showToDoListActivity() {
		Bundle bundle = new Bundle();
		// When the chosen day is today, it is refreshed to the current instant before it is passed
		// on.
		if (TimeUtil.isSameDayOfMillis(ScheduleActivity.chooseDay,
				System.currentTimeMillis())) {
			ScheduleActivity.chooseDay = System.currentTimeMillis();
		}
		bundle.putLong("chooseday", ScheduleActivity.chooseDay);
		Intent intent = new Intent(getActivity(), TodoListActivity_.class);
		intent.putExtras(bundle);
		ScheduleActivity.staticDatas.putTodo(mTodoList, intent);
		startActivityForResult(intent, ScheduleActivity.REQUEST_CODE_ADD_OR_EDIT_TODO);
	}

	@Override
	public void getCalendarData() {
		try {
			// If starting the request throws, the exception is printed and the current data stays.
			// onfailed also leaves the data unchanged.
			long start = startCalendar.getTimeInMillis();
			long end = endCalendar.getTimeInMillis();
			CalenderDataUpdate.getInstance().updateCalendarsByTime(start, end,
					new CalenderDataUpdate.OnCalenderUpdate() {
						@Override
						public void onsuccess(CalenderSearch results) {
							allClas = results.getScheduleInfo();
							OpenData();
						}

						@Override
						public void onfailed(String msg) {
						}
					});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}


	/**
	 * 开始初始化数据
	 */
	private void OpenData() {
		// Results go into a separate list and are copied back into allClas only after the loop, so
		// the list being iterated is not modified. One-off schedules expand from their own start
		// time; recurring ones go through cycDate.
		List<CalenderQuery> data = new ArrayList<>();
		System.out.println("" + allClas.size());
		for (int i = 0; i < allClas.size(); i++) {
			CalenderQuery obj = allClas.get(i);

			if (obj.getScheduleRecurrence() == null) {
				Calendar current = Calendar.getInstance();
				current.setTimeInMillis(obj.getStartTime());
				data.addAll(getAcrossDay(current, obj));
			} else {
				data.addAll(cycDate(obj));
			}
		}
		allClas.clear();
		allClas.addAll(data);
		onGotData(allClas);
	}

	/**
	 * 添加重复事件
	 */
	private List<CalenderQuery> cycDate(CalenderQuery obj) {

		// Picks a first candidate date dayCal and an end limit monthLastDay, then hands both to
		// the walker for the recurrence type; any other type yields an empty list, so that
		// schedule is not shown.
		List<CalenderQuery> list = new ArrayList<>();

		Recurrence recurrence = obj.getScheduleRecurrence();
		// 重复间距
		int interval = recurrence.getRecurrenceInterval();
		//当月最后一天
		Calendar monthLastDay = getCurMonthEndDate(obj);
		Calendar dayCal = Calendar.getInstance();
		// 比较事件重复开始日期和月视图第一天
		if (obj.getScheduleRecurrence().getStartDate() > startCalendar.getTimeInMillis()) {
			dayCal.setTimeInMillis(obj.getScheduleRecurrence().getStartDate());
		} else {
			long millis = recurrence.getStartDate();
			int less = TimeUtil.getBetweenDays(obj.getStartTime(), obj.getEndTime());
			dayCal.setTimeInMillis(startCalendar.getTimeInMillis());
			dayCal.add(Calendar.DAY_OF_MONTH, -less);
			switch (recurrence.getType()) {
				case 1:
					// 每日
					long between_start_today = TimeUtil.getBetweenDays(dayCal.getTimeInMillis(), millis);
					// With interval 3 and a distance of 10 days, dayCal moves back 10 % 3 = 1 day.
					dayCal.add(Calendar.DAY_OF_MONTH, -(int) (between_start_today % interval));
					break;
				case 2:
					// 每星期
					long between_start_today2 = TimeUtil.getBetweenDays(dayCal.getTimeInMillis(), millis);
					dayCal.add(Calendar.DAY_OF_MONTH, -(int) (between_start_today2 % (interval * 7)));
					// Sets DAY_OF_WEEK to its minimum, 1, which is Calendar.SUNDAY.
					dayCal.set(Calendar.DAY_OF_WEEK, dayCal.getActualMinimum(Calendar.DAY_OF_WEEK));
					break;
				case 3:
					// 每月
					int month = dayCal.get(Calendar.MONTH);
					int year = dayCal.get(Calendar.YEAR);
					Calendar yearCal = Calendar.getInstance();
					yearCal.setTimeInMillis(millis);
					// Counts whole months since the recurrence start: starting in month 2 and now
					// one year later in month 4 gives 12 + 2 = 14, so with interval 3 the date
					// moves back 14 % 3 = 2 months.
					month = (year - yearCal.get(Calendar.YEAR)) * 12
							+ (month - yearCal.get(Calendar.MONTH));
					dayCal.add(Calendar.MONTH, -(month % interval));
					break;
				case 4:
					int year2 = dayCal.get(Calendar.YEAR);
					// 每年
					Calendar yearCal2 = Calendar.getInstance();
					yearCal2.setTimeInMillis(millis);
					// Years elapsed since the recurrence start; dayCal moves back by the remainder
					// modulo interval.
					year2 = (year2 - yearCal2.get(Calendar.YEAR));
					dayCal.add(Calendar.YEAR, -(year2 % interval));
					break;
				default:
					break;
			}
		}
		switch (recurrence.getType()) {
			case 1:
				// 每日
				list.addAll(cycleAddCalender(dayCal, monthLastDay, obj));
				break;
			case 2:
				// 每星期
				list.addAll(addCycleWeek(dayCal, obj, monthLastDay));
				break;
			case 3:
				// 每月
				list.addAll(addCycleMonth(dayCal, obj, monthLastDay));
				break;
			case 4:
				// 每年
				list.addAll(addCycleYear(dayCal, obj, monthLastDay));
				break;
			default:
				break;
		}

		return list;
	}

	/**
	 * 添加年重复事件
	 */
	private List<CalenderQuery> addCycleYear(Calendar dayCal, CalenderQuery obj,
											 Calendar monthLastDay) {
		// Walks day by day up to monthLastDay and adds an occurrence wherever the month and
		// day-of-month equal the recurrence's values and the date is not before the recurrence
		// start.
		List<CalenderQuery> list = new ArrayList<>();
		// 起始日期
		//设置事件具体时间
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(obj.getScheduleRecurrence().getStartDate());
		// Copies the recurrence start's time of day onto dayCal, so each occurrence carries that
		// time.
		setHourMinSce(start, dayCal);

		int month = obj.getScheduleRecurrence().getMonth();
		while (dayCal.before(monthLastDay)) {
			if (obj.getScheduleRecurrence().getStartDate() <= dayCal
					.getTimeInMillis()) {
				if (month == dayCal.get(Calendar.MONTH)
						&& obj.getScheduleRecurrence().getDayOfMonth() == dayCal
						.get(Calendar.DAY_OF_MONTH)) {
					list.addAll(getAcrossDay(dayCal, obj));
				}
			}
			// A lenient Calendar rolls day d + 1 past the month's end into the next month.
			dayCal.set(Calendar.DAY_OF_MONTH,
					dayCal.get(Calendar.DAY_OF_MONTH) + 1);
		}
		return list;
	}

	/**
	 * 添加月重复事件
	 */
	private List<CalenderQuery> addCycleMonth(Calendar c, CalenderQuery obj,
											  Calendar monthLastDay) {
		List<CalenderQuery> list = new ArrayList<>();
		// 设置起始日期
		//设置事件具体时间
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(obj.getScheduleRecurrence().getStartDate());
		setHourMinSce(start, c);

		// A day qualifies when it matches the recurrence day-of-month and its month distance from
		// the recurrence start is a multiple of the interval; with interval 2, months 0, 2 and 4
		// after the start qualify.
		while (c.before(monthLastDay)) {
			if (obj.getScheduleRecurrence().getStartDate() <= c
					.getTimeInMillis()) {
				// 当月
				if (obj.getScheduleRecurrence().getDayOfMonth() == c
						.get(Calendar.DAY_OF_MONTH)
						&& ((c.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
						+ c.get(Calendar.MONTH) - start.get(Calendar.MONTH))
						% obj.getScheduleRecurrence().getRecurrenceInterval() == 0) {
					list.addAll(getAcrossDay(c, obj));
				}
			}
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
		}

		return list;
	}

	/**
	 * 添加周重复事件
	 */
	private List<CalenderQuery> addCycleWeek(Calendar c, CalenderQuery obj,
											 Calendar monthLastDay) {

		List<CalenderQuery> list = new ArrayList<>();
		// 重复周

		String week = obj.getScheduleRecurrence().getDaysOfWeek();
		// A blank weekday string means no occurrences.
		if (StringUtil.isBlank(week)) {
			return list;
		}

		//设置事件具体时间
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(obj.getScheduleRecurrence().getStartDate());
		setHourMinSce(start, c);

		while (c.before(monthLastDay)) {
			// 设置成星期日
			c.set(Calendar.DAY_OF_WEEK, c.getActualMinimum(Calendar.DAY_OF_WEEK));

			// Walking seven consecutive days from Sunday makes i equal to Calendar's DAY_OF_WEEK
			// value. A day is used when its digit occurs in week; for example, "2,4" selects
			// Monday and Wednesday.
			for (int i = 1; i <= 7; i++) {
				if (obj.getScheduleRecurrence().getStartDate() <= c
						.getTimeInMillis()) {

					if (week.contains(i + "")) {
						list.addAll(getAcrossDay(c, obj));
					}
				}
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
			// After the seven days, (interval - 1) more weeks are skipped; interval 2 skips one
			// week.
			c.add(Calendar.DAY_OF_MONTH,
					(obj.getScheduleRecurrence().getRecurrenceInterval() - 1) * 7);
		}

		return list;
	}

	/**
	 * 每日循环添加事件
	 */
	private List<CalenderQuery> cycleAddCalender(Calendar c,
												 Calendar monthLastDay, CalenderQuery obj) {
		List<CalenderQuery> list = new ArrayList<>();
		int step = obj.getScheduleRecurrence().getRecurrenceInterval();
		//设置事件具体时间
		Calendar start = Calendar.getInstance();
		// Unlike the other walkers, this one takes the time of day from the schedule's own start
		// time.
		start.setTimeInMillis(obj.getStartTime());
		setHourMinSce(start, c);

		while (c.before(monthLastDay)) {
			if (obj.getScheduleRecurrence().getStartDate() <= c
					.getTimeInMillis()) {
				Calendar curCal = Calendar.getInstance();
				curCal.setTimeInMillis(c.getTimeInMillis());

				list.addAll(getAcrossDay(curCal, obj));
			}
			// Advances by the interval in days, rolling into the next month as needed.
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + step);
		}
		return list;
	}

	/**
	 * Emits one entry per day, from c up to the day the occurrence ends, and stops at endCalendar.
	 */
	private List<CalenderQuery> getAcrossDay(Calendar c, CalenderQuery obj) {
		List<CalenderQuery> list = new ArrayList<>();
		// Works on clones, so the caller's calendar is not moved.
		Calendar calendarStart = (Calendar) c.clone();
		Calendar area = (Calendar) calendarStart.clone();
		// area is the occurrence start plus the schedule's duration, then adjusted by
		// TimeUtil.getDayEnd.
		area.setTimeInMillis(calendarStart.getTimeInMillis()
				+ (obj.getEndTime() - obj.getStartTime()));
		TimeUtil.getDayEnd(area);
		while (calendarStart.before(area) && calendarStart.before(endCalendar)) {

			list.add(addList(calendarStart, obj));

			calendarStart.set(Calendar.DAY_OF_MONTH,
					calendarStart.get(Calendar.DAY_OF_MONTH) + 1);
		}
		return list;
	}

	/**
	 * The copy keeps the original endTime but sets startTime to this day's instant; only the
	 * listed fields are copied.
	 */
	private CalenderQuery addList(Calendar current, CalenderQuery obj) {
		CalenderQuery model = new CalenderQuery();
		model.setStartTime(current.getTimeInMillis());
		model.setScheduleId(obj.getScheduleId());
		model.setSubject(obj.getSubject());
		model.setEndTime(obj.getEndTime());
		model.setIsShareSchedule(obj.getIsShareSchedule());
		model.setIsAllDay(obj.getIsAllDay());
		return model;
	}

	/**
	 * Copies hour, minute, second and millisecond from start onto c and leaves c's date unchanged.
	 */
	private void setHourMinSce(Calendar start, Calendar c) {
		int hour = start.get(Calendar.HOUR_OF_DAY);
		int min = start.get(Calendar.MINUTE);

		int sce = start.get(Calendar.SECOND);
		int millSec = start.get(Calendar.MILLISECOND);

		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, min);

		c.set(Calendar.SECOND, sce);
		c.set(Calendar.MILLISECOND, millSec);

	}

	/**
	 * The limit is the end of startCalendar's month, or the recurrence end date when rangeType is
	 * 2 and that date is not later.
	 */
	private Calendar getCurMonthEndDate(CalenderQuery obj) {
		Calendar monthLastDay = Calendar.getInstance();
		monthLastDay.setTimeInMillis(startCalendar.getTimeInMillis());
		monthLastDay.set(Calendar.DAY_OF_MONTH, monthLastDay.getActualMaximum(Calendar.DAY_OF_MONTH));
		TimeUtil.getDayEnd(monthLastDay);
		if (obj.getScheduleRecurrence().getRangeType() == 2 && obj.getScheduleRecurrence().getEndDate() <= monthLastDay.getTimeInMillis()) {
			monthLastDay.setTimeInMillis(obj.getScheduleRecurrence().getEndDate());
		}
		return monthLastDay;
	}

	private void onGotData(List<CalenderQuery> datas) {
		currentPageDatas = DayCalenderData.fromCalenderQuerys(datas);
		// The day list is refreshed only when the last clicked date lies within this page's range.
		if (startCalendar.getTimeInMillis() <= mPagerAdapter
				.getLastClickCalendar().getTimeInMillis()
				&& mPagerAdapter.getLastClickCalendar().getTimeInMillis() <= endCalendar
				.getTimeInMillis()) {
			showListAfterLoadData();
		}
		mPagerAdapter.showSignInCalendar(currentPageDatas, mPosition);
	}

	@Override
	public void onModeChange(int mode) {
		super.onModeChange(mode);
		setListMode(mode);
	}

	/**
	 * Modes 1 and 2 call setDay(false); every other mode calls setDay(true).
	 */
	private void setListMode(int mode) {
		listAdapter.notifyDataSetChanged();
		switch (mode) {
			case 1:
				listAdapter.setDay(false);
				break;
			case 2:
				listAdapter.setDay(false);
				break;
			default:
				listAdapter.setDay(true);
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_schedul;
	}

	@Override
	public int getCardViewId() {
		return R.id.calendar_gv;
	}

	public void setTodo(List<CalenderQuery> todoList) {
		mTodoList = todoList;
		// An empty or null list shows a count of zero.
		if (todoCountTv != null) {
			todoCountTv.setText((null == mTodoList ? 0 : mTodoList.size()) + getString(R.string.item));
		}
	}

	@Override
	public void setDayData(DayCalenderData dayCalenderData) {
		// The header count is refreshed only while attached; the day list is replaced in place,
		// and null data leaves it empty.
		if (getActivity() != null) {
			int results = ((ScheduleActivity) getActivity()).getTodoSize();
			System.out.println("结果size:" + results);
			todoCountTv.setText(results + getString(R.string.item));
		}
		mDayListData.clear();
		if (null != dayCalenderData) {
			mDayListData.addAll(dayCalenderData.getData());
		}
		showList();
	}

	private void showList() {
		if (dayListView != null && listAdapter != null) {
			// Removing the header first keeps the no-data view from being added twice.
			dayListView.removeHeaderView(noDataView);
			listAdapter.notifyDataSetChanged();
			if (mDayListData == null || mDayListData.isEmpty()) {
				dayListView.addHeaderView(noDataView);
			}
		}
	}

	@Override
	public List<DayCalenderData> getCurrentPageDatas() {
		return currentPageDatas;
	}

	public void setInfoResult(Intent data, int requestCode) {
		switch (requestCode) {
			// A to-do add or edit result causes no change here.
			case ScheduleActivity.REQUEST_CODE_ADD_OR_EDIT_TODO:

				break;
			case REQUEST_CODE_REMOVE_OR_EDIT:
				// Drops every entry with the returned schedule id, then regroups the remaining
				// data.
				CalenderQuery info = (CalenderQuery) data
						.getSerializableExtra("ext.calendar.info");
				if (info != null) {
					removeSameIdInfo(info);
				}
				showList();
				onGotData(allClas);
				break;
			case ScheduleActivity.REQUEST_CODE_ADD_TODO:
				// The default of 2 leaves the count unchanged; only 1 increments it.
				int newTodo = data.getIntExtra("newtodo", 2);
				if (newTodo == 1) {
					todoCountTv.setText(((ScheduleActivity) getActivity()).getTodoSize()
							+ 1
							+ getString(R.string.item));
				}
				break;
			case ScheduleActivity.REQUEST_CODE_ADD_SCHEDULE:
				int repeatype = data.getIntExtra("repeatType", -1);
				// Repeat types 0–4 trigger a full reload. Other values are treated as a single
				// event and require a non-null info extra.
				switch (repeatype) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
						getCalendarData();
						break;
					default:
						CalenderQuery model = (CalenderQuery) data
								.getSerializableExtra("ext.calendar.info");
						// 判断开始时间是否在选中的这天
						if (TimeUtil.isSameDayOfMillis(model.getStartTime(),
								ScheduleActivity.chooseDay)) {
							// Removing entries with the same id first keeps an edited schedule
							// from appearing twice.
							removeSameIdInfo(model);
							allClas.add(model);
							mDayListData.add(model);
							showList();
							onGotData(allClas);
						}
						break;
				}
				break;
			default:
		}
	}

	private void removeSameIdInfo(CalenderQuery newClalender) {
		// Iterator removal allows deleting during traversal. Every entry with the id is removed,
		// including all expanded occurrences.
		Iterator<CalenderQuery> allClas_iterator = allClas.iterator();
		while (allClas_iterator.hasNext()) {
			CalenderQuery info = allClas_iterator.next();
			if (info.getScheduleId() == newClalender.getScheduleId()) {
				allClas_iterator.remove();
			}
		}

		Iterator<CalenderQuery> mDayListData_iterator = mDayListData.iterator();
		while (mDayListData_iterator.hasNext()) {
			CalenderQuery info = mDayListData_iterator.next();
			if (info.getScheduleId() == newClalender.getScheduleId()) {
				mDayListData_iterator.remove();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		// Only RESULT_OK is handled.
		switch (resultCode) {
			case Activity.RESULT_OK:
				// 日程列表页面返回
				if (requestCode == ScheduleActivity.REQUEST_CODE_ADD_OR_EDIT_TODO) {

					// Falls back to the activity's count when the result has no newtodosize extra.
					int newSize = data
							.getIntExtra(
									"newtodosize",
									((ScheduleActivity) getActivity())
											.getTodoSize());
					todoCountTv.setText(newSize
							+ getString(R.string.item));
				} else if (requestCode == REQUEST_CODE_REMOVE_OR_EDIT) {
					try {
						// A null intent or type "schedule.has.delete" takes the delete or edit
						// branch. A null intent gives repeat type 0, which refreshes the grid.
						// Other repeat types are forwarded to the activity.
						if (data == null
								|| "schedule.has.delete".equals(data
								.getType())) {
							//日程查看 删除或者修改
							int repeatype = data == null ? 0 : data.getIntExtra("repeatType", -1);
							switch (repeatype) {
								case 0:
								case 1:
								case 2:
								case 3:
								case 4:
									mPagerAdapter.refreshGrid();
									break;
								default:
									((ScheduleActivity) getActivity())
											.setResultInfo(data, requestCode);
									break;
							}
						} else {
							//日程查看 添加日程
							((ScheduleActivity) getActivity())
									.addOrEditInfo();
						}

					} catch (Exception e) {
						// Exceptions from the result handling are printed and ignored.
						e.printStackTrace();
					}
				}
				break;
			default:
		}
	}


}
