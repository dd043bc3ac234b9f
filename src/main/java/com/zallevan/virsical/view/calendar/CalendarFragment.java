/*
 * A pager page that owns one CalendarGridView and a set of dated records of type T. The pager
 * adapter hands in the mode, range, signs and day data through setCalendarParams and the other
 * setters. Each of them calls showViews, which pushes the values into the grid only once
 * onCreateView has found it, so they may arrive before or after the view exists. A cell click
 * comes back through onCellClick, which tells the pager adapter the checked day and looks up the
 * matching record in getCurrentPageDatas. That record then goes both to the other pages and to
 * setDayData.
 */
package com.zallevan.virsical.view.calendar;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallevan.virsical.util.TimeUtil;

import java.util.Calendar;
import java.util.List;

public abstract class CalendarFragment<T extends CalendarDayData> extends Fragment implements CalendarGridView.OnCalendarCallback {

    protected int mPosition;
    protected Calendar endCalendar;
    protected Calendar startCalendar;
    protected CalendarGridView mCalendarGridView;
    protected CalendarGridViewPagerAdapter<T, CalendarFragment> mPagerAdapter;
    private List<CalendarGridView.CalendarSign> mSigns;
    private int mMode;

    /**
     * 设置pagerAdapter和mode
     *
     * @param mode
     * @param position
     * @param start
     * @param end
     * @param adapter
     * @param itemData
     */
    public final void setCalendarParams(int mode, int position, Calendar start, Calendar end,
                                        CalendarGridViewPagerAdapter adapter, T itemData,
                                        List<CalendarGridView.CalendarSign> signs) {
        // Runs before the fields below are assigned, so an override of setDayData still sees the
        // previous mode, position and range.
        setDayData(itemData);
        mMode = mode;
        mPosition = position;
        startCalendar = start;
        endCalendar = end;
        mPagerAdapter = adapter;
        mSigns = signs;
        showViews();
    }

    /**
     * 设置模式
     *
     * @param mode
     */
    public void setMode(int mode) {
        mMode = mode;
        showViews();
    }

    /**
     * 加载下小红点数据
     *
     * @param signs
     */
    public void showSignData(List<CalendarGridView.CalendarSign> signs) {
        mSigns = signs;
        showViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mCalendarGridView = view.findViewById(getCardViewId());
        mCalendarGridView.setOnCellItemClickListener(this);
        showViews();
        return view;
    }

    /**
     * Does nothing until onCreateView has set mCalendarGridView, and onCreateView calls it again,
     * so earlier values are shown then. The grid's show() reads the mode, time and signs set just
     * before it, so this order must hold.
     */
    protected void showViews() {
        if (mCalendarGridView != null) {
            mCalendarGridView.setMode(mMode);
            mCalendarGridView.setTime(startCalendar);
            mCalendarGridView.setPagerAdapter(mPagerAdapter);
            mCalendarGridView.setSignPoints(mSigns);
            mCalendarGridView.show();
        }
    }

    public abstract void getCalendarData();

    /**
     * Only redraws existing cells without rebuilding days or rereading signs, and does nothing
     * before the view exists.
     */
    public void refreshCalendarGrid() {
        if (mCalendarGridView != null) {
            mCalendarGridView.refresh();
        }
    }

    public CalendarGridView getCalendarGridView() {
        return mCalendarGridView;
    }

    protected abstract int getLayoutId();

    public abstract int getCardViewId();

    public abstract void setDayData(T dayData);


    /**
     * 日历点击某一天
     *
     * @param calendar
     */
    @Override
    public void onCellClick(Calendar calendar) {
        // The adapter is notified before showListByClick reads getLastClickCalendar back from it.
        mPagerAdapter.onCheckDay(calendar);
        showListByClick();
    }

    /**
     * 获取加载完日历数据后要显示的主列表的日期数据
     */
    protected void showListAfterLoadData() {
        // Re-selects the last clicked day when every page shows lists, or when that day lies
        // between this page's start and end.
        if (mPagerAdapter.showDayListInAllFragment
                || !mPagerAdapter.getLastClickCalendar().before(startCalendar)
                && !mPagerAdapter.getLastClickCalendar().after(endCalendar)) {
            // Replays the day through onCellClick, so the adapter and the other pages get the same
            // updates as a real tap.
            onCellClick(mPagerAdapter.getLastClickCalendar());
        }
    }

    /**
     * 显示某一天的主列表
     */
    protected void showListByClick() {
        // dayData is null when this page has no record for that day, and null is then passed to
        // both receivers.
        T dayData = findCheckDayData(mPagerAdapter.getLastClickCalendar());
        mPagerAdapter.showListToOtherFragments(dayData);
        setDayData(dayData);
    }

    /**
     * 通过点击日期查找当前页面对应的数据
     *
     * @param calendar
     * @return
     */
    protected T findCheckDayData(Calendar calendar) {
        // Returns the first record for which TimeUtil.isOneDay(calendar, data.getDay()) is true,
        // or null when the list is null, empty or has no such record.
        List<T> datas = getCurrentPageDatas();
        if (datas == null || datas.size() == 0) {
            return null;
        }
        for (T data : datas) {
            if (TimeUtil.isOneDay(calendar, data.getDay())) {
                return data;
            }
        }
        return null;
    }

    /**
     * 返回当前选择的数据
     *
     * @return List
     */
    public abstract List<T> getCurrentPageDatas();

    public Calendar getStartCalendar() {
        return startCalendar;
    }

    /**
     * 切换了当前fragment显示模式
     *
     * @param mode
     */
    @Override
    public void onModeChange(int mode) {
        mPagerAdapter.changeToMode(mode);
    }

}
