/*
 * A calendar card that shows a month grid, a seven-day week row, or only a day title, chosen by
 * mMode. Callers set the mode, reference time, pager adapter and sign list, then call show().
 * show() sets the title and rebuilds mDayItems, and the inner CalendarGridAdapter reads that
 * shared list to draw each cell. Disabled items are blank padding. Enabled cells show the day
 * number, colored for today or for the pager adapter's last clicked day, plus dot markers copied
 * from the matching CalendarSign and work or free labels from SignScheduleCache. Tapping a cell
 * reports its day to OnCalendarCallback and redraws the grid.
 */
package com.zallevan.virsical.view.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.device.SignScheduleCache;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.ImageTool;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 日历、周期事件、上班、周末(休息日)图标显示
 */

public class CalendarGridView extends RelativeLayout {

    /**
     * Loaded once, when the class is first used, from the application context, so BaseApplication
     * must have its context by then; getDayTitle indexes it by DAY_OF_WEEK minus one.
     */
    private static final String[] WEEK_DAY_NAMES = BaseApplication.getContext().getResources().getStringArray(R.array.week_day_name);
    public static final int MODE_DAY = 0;
    public static final int MODE_MONTH = 1;
    public static final int MODE_WEEK = 2;
    /**
     * Used only to read getLastClickCalendar while drawing cells; when it is null, no cell is
     * marked as selected.
     */
    private CalendarGridViewPagerAdapter mPagerAdapter;

    public void setPagerAdapter(CalendarGridViewPagerAdapter pagerAdapter) {
        mPagerAdapter = pagerAdapter;
    }

    /**
     * Marker settings for one date, supplied through setSignPoints and copied onto each generated
     * day cell by findSignStatus.
     */
    public static class CalendarSign {
        private Calendar calendar;
        private boolean firSign;
        private boolean secSign;
        private boolean centerSign;
        /**
         * These resource colors stay in effect only with the no-argument constructor; the full
         * constructor overwrites all three.
         */
        @ColorInt
        private int firColor = BaseApplication.getContext().getResources().getColor(R.color.text_color_gary);
        @ColorInt
        private int secColor = BaseApplication.getContext().getResources().getColor(R.color.common_color_orange);
        @ColorInt
        private int centerColor = BaseApplication.getContext().getResources().getColor(R.color.common_color_orange);

        public CalendarSign(Calendar calendar, boolean firSign, boolean secSign, boolean centerSign, int firColor, int secColor, int centerColor) {
            this.calendar = calendar;
            this.firSign = firSign;
            this.secSign = secSign;
            this.firColor = firColor;
            this.secColor = secColor;
            this.centerSign = centerSign;
            this.centerColor = centerColor;
        }

        public CalendarSign() {
        }

        @ColorInt
        public int getCenterColor() {
            return centerColor;
        }

        public void setCenterColor(@ColorInt int centerColor) {
            this.centerColor = centerColor;
        }

        @ColorInt
        public int getFirColor() {
            return firColor;
        }

        public void setFirColor(@ColorInt int firColor) {
            this.firColor = firColor;
        }

        @ColorInt
        public int getSecColor() {
            return secColor;
        }

        public void setSecColor(@ColorInt int secColor) {
            this.secColor = secColor;
        }

        public Calendar getCalendar() {
            return calendar;
        }

        public void setCalendar(Calendar calendar) {
            this.calendar = calendar;
        }

        public boolean isFirSign() {
            return firSign;
        }

        public void setFirSign(boolean firSign) {
            this.firSign = firSign;
        }

        public boolean isSecSign() {
            return secSign;
        }

        public void setSecSign(boolean secSign) {
            this.secSign = secSign;
        }

        public boolean isCenterSign() {
            return centerSign;
        }

        public void setCenterSign(boolean centerSign) {
            this.centerSign = centerSign;
        }
    }

    /**
     * Non-static, so it reads mDayItems, mInflater, selectBmp and pointSize from the enclosing
     * view; its cell count is whatever the last show() built.
     */
    public class CalendarGridAdapter extends BaseAdapter {
        /**
         * Dot bitmaps keyed by color, so each distinct color is drawn once per adapter and shared
         * by all cells.
         */
        HashMap<Integer, Bitmap> cachedMaps = new HashMap<>();

        @Override
        public int getCount() {
            return mDayItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells reuse their ViewHolder from the tag, so showDayView and showEmptyView
            // must each reset every part the other may have changed.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.card_cell, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.firPoint = convertView.findViewById(R.id.fir_point_iv);
                viewHolder.secPoint = convertView.findViewById(R.id.sec_point_iv);
                viewHolder.centerPoint = convertView.findViewById(R.id.center_point_iv);
                viewHolder.valueView = convertView.findViewById(R.id.value);
                viewHolder.selectView = convertView.findViewById(R.id.select_iv);
                viewHolder.exceptWorkTv = convertView.findViewById(R.id.exceptWorkTv);
                viewHolder.exceptFreeTv = convertView.findViewById(R.id.exceptFreeTv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final CardGridDayItem item = mDayItems.get(position);
            // Padding items keep enabled at its false default, which routes them to the blank
            // view.
            if (item.isEnabled()) {
                showDayView(viewHolder, convertView, item);
            } else {
                showEmptyView(viewHolder, convertView);
            }
            return convertView;
        }

        private void showDayView(ViewHolder viewHolder, View convertView, final CardGridDayItem item) {
            viewHolder.valueView.setText("" + item.getDayOfMonth());
            // The text color is chosen here first and then overridden to white if this is the
            // selected day, so selection wins over today.
            if (TimeUtil.isToday(item.dayCalendar)) {
                viewHolder.valueView.setTextColor(getContext().getResources().getColor(R.color.common_color_blue));
            } else {
                viewHolder.valueView.setTextColor(getContext().getResources().getColor(R.color.text_color_dark_gary));
            }

            // Selection comes from the pager adapter's last clicked day rather than from this
            // view, so pages sharing that adapter mark the same day.
            if (mPagerAdapter != null
                    && TimeUtil.isOneDay(mPagerAdapter.getLastClickCalendar(), item.dayCalendar)) {
                viewHolder.selectView.setImageBitmap(selectBmp);
                viewHolder.valueView.setTextColor(getContext().getResources().getColor(R.color.text_color_white));

            } else {
                viewHolder.selectView.setImageBitmap(null);
            }

            // 显示点
            viewHolder.firPoint.setImageBitmap(getBmpByColor(item.getFirColor()));
            viewHolder.secPoint.setImageBitmap(getBmpByColor(item.getSecColor()));
            viewHolder.centerPoint.setImageBitmap(getBmpByColor(item.getCenterColor()));
            // Bitmaps for all three colors are set on every bind; these flags decide which dots
            // are actually seen.
            viewHolder.firPoint.setVisibility(item.isShowFirstPoint() ? VISIBLE : INVISIBLE);
            viewHolder.secPoint.setVisibility(item.isShowSecondPoint() ? VISIBLE : INVISIBLE);
            viewHolder.centerPoint.setVisibility(item.isShowCenterPoint() ? VISIBLE : INVISIBLE);
            // A new listener is bound on each bind, so a click reports this item's own day even
            // after the view has been recycled.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCalendarCallback != null) {
                        mOnCalendarCallback.onCellClick(item.getDayCalendar());
                    }
                    // Redraws all cells, so the selection marker follows whatever
                    // getLastClickCalendar returns after the callback has run.
                    notifyDataSetChanged();
                }
            });

            showWorkFreeDay(item.getDayCalendar(), viewHolder.exceptWorkTv, viewHolder.exceptFreeTv);
        }

        /**
         * 显示工作日和休息日
         *
         * @param workTv
         * @param freeTv
         */
        private void showWorkFreeDay(Calendar calendar, TextView workTv, TextView freeTv) {
            // Returns without touching either label when the day is null.
            if (calendar == null) {
                return;
            }
            // On a work day only the free label can appear, when SignScheduleCache lists that
            // day's start as an exception. On other days only the work label can appear, for a
            // listed exceptional work day. At most one label is visible at a time.
            if (TimeUtil.isWorkDay(calendar)) {
                // 判断是否是休息
                if (SignScheduleCache.getInstance().isExceptFreeDay(TimeUtil.getDayStart(calendar))) {
                    freeTv.setVisibility(VISIBLE);
                    workTv.setVisibility(INVISIBLE);
                } else {
                    freeTv.setVisibility(INVISIBLE);
                    workTv.setVisibility(INVISIBLE);
                }
            } else {
                // 判断是否是调整的工作日
                if (SignScheduleCache.getInstance().isExceptWorkDay(TimeUtil.getDayStart(calendar))) {
                    workTv.setVisibility(VISIBLE);
                    freeTv.setVisibility(INVISIBLE);
                } else {
                    freeTv.setVisibility(INVISIBLE);
                    workTv.setVisibility(INVISIBLE);
                }
            }
        }

        private void showEmptyView(ViewHolder viewHolder, View convertView) {
            viewHolder.valueView.setText("");
            viewHolder.firPoint.setVisibility(INVISIBLE);
            viewHolder.secPoint.setVisibility(INVISIBLE);
            viewHolder.centerPoint.setVisibility(INVISIBLE);
            viewHolder.exceptWorkTv.setVisibility(INVISIBLE);
            viewHolder.exceptFreeTv.setVisibility(INVISIBLE);
            viewHolder.selectView.setImageBitmap(null);
            // Clears the listener so a recycled padding cell does not report the day it last
            // showed.
            convertView.setOnClickListener(null);
        }

        private class ViewHolder {
            public ImageView firPoint;
            public ImageView secPoint;
            public ImageView centerPoint;
            public TextView valueView;
            public ImageView selectView;
            public TextView exceptWorkTv;
            public TextView exceptFreeTv;
        }

        /**
         * Creates a round bitmap of pointSize pixels the first time a color is asked for, then
         * returns the cached one.
         */
        public Bitmap getBmpByColor(@ColorInt int color) {
            Bitmap bitmap = cachedMaps.get(color);
            if (bitmap == null) {
                bitmap = ImageTool.getRoundedColorBitmap(pointSize, color);
                cachedMaps.put(color, bitmap);
            }
            return bitmap;
        }

    }

    /**
     * Field initializers run after the View constructor, so getContext() is already set here; the
     * value is 15 dp in pixels.
     */
    private int pointSize = PlatformUtil.dip2px(getContext(), 15);
    private CalendarGridAdapter mGridAdapter;
    private TextView title;
    /**
     * The caller's Calendar is kept as given by setTime; every builder below works on clones, so
     * showing never moves it.
     */
    private Calendar mCalendar = Calendar.getInstance();
    private LayoutInflater mInflater;
    private GridView gridView;
    /**
     * Shared by the builders and CalendarGridAdapter. Its size is the cell count: a multiple of
     * seven in month mode, seven in week mode and zero in day mode.
     */
    private List<CardGridDayItem> mDayItems = new ArrayList<>();
    private LinearLayout weekTitleLayout;
    /**
     * Month is the default until setMode is called, and a new mode takes effect only on the next
     * show().
     */
    private int mMode = MODE_MONTH;
    private OnCalendarCallback mOnCalendarCallback;
    private List<CalendarSign> mSignDatas;
    /**
     * Blue 50 dp circle drawn behind the selected day, created once in init.
     */
    private Bitmap selectBmp;

    /**
     * Every constructor calls init, so the layout and adapter exist before any setter or show() is
     * used.
     */
    public CalendarGridView(Context context) {
        super(context);
        init();
    }

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnCellItemClickListener(OnCalendarCallback onCellItemClick) {
        this.mOnCalendarCallback = onCellItemClick;
    }

    public void setTime(Calendar time) {
        this.mCalendar = time;
    }

    public void setMode(int mode) {
        this.mMode = mode;
    }

    public int getMode() {
        return mMode;
    }

    /**
     * 在显示页面的标记
     */
    public void setSignPoints(List<CalendarSign> signDatas) {
        // Read only when show() rebuilds the cells, so a later change needs another show() to
        // appear.
        this.mSignDatas = signDatas;
    }


    /**
     * This class calls onCellClick from a cell tap and never calls onModeChange itself.
     */
    public interface OnCalendarCallback {
        void onCellClick(Calendar calendar);

        void onModeChange(int mode);
    }

    /**
     * One grid cell. The defaults describe a blank padding cell. Built day cells overwrite the
     * point flags and colors from a CalendarSign, so the true default of showSecondPoint lasts
     * only on padding cells, where points are hidden anyway.
     */
    public class CardGridDayItem {

        private Calendar dayCalendar;
        private Integer dayOfMonth;
        private boolean enabled = false;
        private boolean showFirstPoint = false;
        private boolean showSecondPoint = true;
        private boolean showCenterPoint = false;
        @ColorInt
        private int firColor = BaseApplication.getContext().getResources().getColor(R.color.text_color_gary);
        @ColorInt
        private int secColor = BaseApplication.getContext().getResources().getColor(R.color.common_color_orange);
        @ColorInt
        private int centerColor = BaseApplication.getContext().getResources().getColor(R.color.common_color_orange);

        @ColorInt
        public int getCenterColor() {
            return centerColor;
        }

        public void setCenterColor(@ColorInt int centerColor) {
            this.centerColor = centerColor;
        }

        @ColorInt
        public int getFirColor() {
            return firColor;
        }

        public void setFirColor(@ColorInt int firColor) {
            this.firColor = firColor;
        }

        @ColorInt
        public int getSecColor() {
            return secColor;
        }

        public void setSecColor(@ColorInt int secColor) {
            this.secColor = secColor;
        }

        public Integer getDayOfMonth() {
            return dayOfMonth;
        }

        public void setDayOfMonth(Integer dayOfMonth) {
            this.dayOfMonth = dayOfMonth;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public Calendar getDayCalendar() {
            return dayCalendar;
        }

        public void setDayCalendar(Calendar dayCalendar) {
            this.dayCalendar = dayCalendar;
        }

        public boolean isShowFirstPoint() {
            return showFirstPoint;
        }

        public void setShowFirstPoint(boolean showFirstPoint) {
            this.showFirstPoint = showFirstPoint;
        }

        public boolean isShowSecondPoint() {
            return showSecondPoint;
        }

        public void setShowSecondPoint(boolean showSecondPoint) {
            this.showSecondPoint = showSecondPoint;
        }

        public boolean isShowCenterPoint() {
            return showCenterPoint;
        }

        public void setShowCenterPoint(boolean showCenterPoint) {
            this.showCenterPoint = showCenterPoint;
        }
    }


    /**
     * Redraws from the existing items without rebuilding them; a new time, mode or sign list needs
     * show() instead.
     */
    public void refresh() {
        if (mGridAdapter != null) {
            mGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据当前选定的时间模式，显示控件
     */
    public void show() {
        switch (mMode) {
            case MODE_MONTH:
                showMonthMode();
                break;
            case MODE_WEEK:
                showWeekMode();
                break;
            case MODE_DAY:
            // Any value other than the month and week modes falls through to day mode.
            default:
                showDayMode();
                break;
        }
    }

    private void showMonthMode() {
        gridView.setVisibility(VISIBLE);
        weekTitleLayout.setVisibility(VISIBLE);
        title.setText(getMonthTitle());
        generalMonthData();
        mGridAdapter.notifyDataSetChanged();
    }

    private void showWeekMode() {
        gridView.setVisibility(VISIBLE);
        weekTitleLayout.setVisibility(VISIBLE);
        title.setText(getWeekTitle());
        generalWeekData();
        mGridAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the items and notifies the adapter so the hidden grid keeps no stale cells; only the
     * full-date title remains.
     */
    private void showDayMode() {
        mDayItems.clear();
        gridView.setVisibility(GONE);
        weekTitleLayout.setVisibility(GONE);
        mGridAdapter.notifyDataSetChanged();
        title.setText(getDayTitle());
    }

    private String getMonthTitle() {
        SimpleDateFormat formatter = new SimpleDateFormat(getContext().getString(R.string.calendar_card_title_date_format), Locale.getDefault());
        String dateStr = formatter.format(new java.util.Date(mCalendar.getTimeInMillis()));
        return dateStr;
    }

    private String getWeekTitle() {
        Calendar start = (Calendar) mCalendar.clone();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so this moves back to the week's Sunday; a
        // Wednesday (4) moves by -3.
        start.add(Calendar.DATE, 1 - start.get(Calendar.DAY_OF_WEEK));
        SimpleDateFormat formatter = new SimpleDateFormat(getContext().getString(R.string.calendar_card_title_date_format), Locale.getDefault());
        String dateStr = formatter.format(new java.util.Date(start.getTimeInMillis()));

        // The title covers the Sunday-to-Saturday week that contains mCalendar. An end date is
        // appended only when that span crosses a month. It uses the full format if the span also
        // crosses a year, otherwise the month-only format.
        Calendar cal = (Calendar) start.clone();
        cal.add(Calendar.DATE, 6);
        StringBuffer buffer = new StringBuffer(dateStr);
        if (start.get(Calendar.MONTH) != cal.get(Calendar.MONTH)) {
            buffer.append("-");
            if (start.get(Calendar.YEAR) != cal.get(Calendar.YEAR)) {
                // The end date uses the same format as the start, for example when a week starting
                // late in a year's last month ends in the next year.
                formatter = new SimpleDateFormat(getContext().getString(R.string.calendar_card_title_date_format), Locale.getDefault());
                buffer.append(formatter.format(new java.util.Date(cal.getTimeInMillis())));
            } else {
                formatter = new SimpleDateFormat(getContext().getString(R.string.calendar_card_title_date_format_only_month), Locale.getDefault());
                buffer.append(formatter.format(new java.util.Date(cal.getTimeInMillis())));
            }
        }
        return buffer.toString();
    }

    /**
     * Returns an empty string when mCalendar is null.
     */
    private String getDayTitle() {
        String title = "";
        if (mCalendar != null) {
            SimpleDateFormat formatter = new SimpleDateFormat(getContext().getString(R.string.calendar_card_title_date_format_full), Locale.getDefault());
            title = formatter.format(new java.util.Date(mCalendar.getTimeInMillis()));
            int weekDay = mCalendar.get(Calendar.DAY_OF_WEEK);
            // weekDay is 1 to 7, so the index runs from 0 to 6; the check drops the name when the
            // resource array has fewer entries.
            if (weekDay - 1 < WEEK_DAY_NAMES.length) {
                title += " " + WEEK_DAY_NAMES[weekDay - 1];
            }
        }
        return title;
    }

    private void init() {
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must be added to this view before initViews, because findViewById searches
        // this view's children.
        View view = mInflater.inflate(R.layout.card_view, this, false);
        addView(view);
        initViews();
        initPointBitmap();
    }

    private void initPointBitmap() {
        selectBmp = ImageTool.getRoundedColorBitmap(PlatformUtil.dip2px(getContext(), 50), getResources().getColor(R.color.common_color_blue));
    }

    private void initViews() {
        mGridAdapter = new CalendarGridAdapter();
        gridView = (GridView) findViewById(R.id.cardGrid);
        gridView.setAdapter(mGridAdapter);
        title = (TextView) findViewById(R.id.cardTitle);
        // The seven header labels below are set in the same left-to-right order as the grid
        // columns, which begin on Sunday in generalMonthData and generalWeekData.
        weekTitleLayout = (LinearLayout) findViewById(R.id.cardDays);
        ((TextView) findViewById(R.id.cardDay1)).setText(R.string.calendar_week_day_0);
        ((TextView) findViewById(R.id.cardDay2)).setText(R.string.calendar_week_day_1);
        ((TextView) findViewById(R.id.cardDay3)).setText(R.string.calendar_week_day_2);
        ((TextView) findViewById(R.id.cardDay4)).setText(R.string.calendar_week_day_3);
        ((TextView) findViewById(R.id.cardDay5)).setText(R.string.calendar_week_day_4);
        ((TextView) findViewById(R.id.cardDay6)).setText(R.string.calendar_week_day_5);
        ((TextView) findViewById(R.id.cardDay7)).setText(R.string.calendar_week_day_6);
    }

    private void generalMonthData() {
        mDayItems.clear();
        // Example: a 30-day month whose 1st is a Wednesday gets 3 leading blanks; its 30th is a
        // Thursday, so 2 trailing blanks follow, 35 cells in all.
        int startDay = getDaySpacingStart();
        addNullDayDate(mDayItems, startDay);

        int monthDays = getMonthDays(mCalendar);
        for (int i = 1; i <= monthDays; i++) {
            CardGridDayItem item = new CardGridDayItem();
            item.setDayOfMonth(i);
            item.setEnabled(true);
            // Each day is a clone of mCalendar with only DATE changed, so it keeps mCalendar's
            // time of day.
            Calendar cal = (Calendar) mCalendar.clone();
            cal.set(Calendar.DATE, i);
            item.setDayCalendar(cal);
            // 显示小点
            CalendarSign sign = findSignStatus(cal);
            // Every day cell copies all flags and colors from its sign, and days without a sign
            // get the all-false fallback, which hides every point.
            item.setShowFirstPoint(sign.isFirSign());
            item.setShowSecondPoint(sign.isSecSign());
            item.setShowCenterPoint(sign.isCenterSign());
            item.setFirColor(sign.getFirColor());
            item.setSecColor(sign.getSecColor());
            item.setCenterColor(sign.getCenterColor());
            mDayItems.add(item);
        }
        int endDay = getDaySpacingEnd();
        addNullDayDate(mDayItems, endDay);
    }

    private int getMonthDays(Calendar calendar) {
        if (calendar == null) {
            return 0;
        }
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Adds blank items with no day calendar and enabled false, which the adapter draws empty.
     */
    private void addNullDayDate(List<CardGridDayItem> dayItems, int times) {
        for (int i = 0; i < times; i++) {
            CardGridDayItem item = new CardGridDayItem();
            dayItems.add(item);
        }
    }

    private int getDaySpacingStart() {
        Calendar cal = (Calendar) mCalendar.clone();
        cal.set(Calendar.DATE, 1);
        // A month starting on Sunday gets 0 leading blanks, and one starting on Saturday gets 6.
        int result = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return result;
    }

    private int getDaySpacingEnd() {
        Calendar cal = (Calendar) mCalendar.clone();
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        // A month ending on Saturday (7) needs no trailing blanks, and one ending on Sunday (1)
        // needs 6.
        int result = 7 - cal.get(Calendar.DAY_OF_WEEK);
        return result;

    }

    private void generalWeekData() {
        mDayItems.clear();
        int weekDay = mCalendar.get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < 7; i++) {
            int currentDay = i;
            Calendar cal = (Calendar) mCalendar.clone();
            // The offset i - (weekDay - 1) walks from Sunday to Saturday of mCalendar's week; for
            // a Wednesday (4), i = 0 gives -3 and i = 6 gives +3.
            cal.add(Calendar.DATE, 0 - (weekDay - 1 - currentDay));
            CardGridDayItem item = new CardGridDayItem();
            // The day number is read after the shift, so a week crossing a month boundary shows
            // numbers such as 30, 31, 1.
            item.setDayOfMonth(cal.get(Calendar.DATE));
            item.setEnabled(true);
            cal.set(Calendar.DATE, cal.get(Calendar.DATE));
            item.setDayCalendar(cal);

            CalendarSign sign = findSignStatus(cal);
            item.setShowFirstPoint(sign.isFirSign());
            item.setShowSecondPoint(sign.isSecSign());
            item.setShowCenterPoint(sign.isCenterSign());
            item.setFirColor(sign.getFirColor());
            item.setSecColor(sign.getSecColor());
            item.setCenterColor(sign.getCenterColor());
            mDayItems.add(item);
        }
    }

    /**
     * Returns the first sign with a non-null date for which TimeUtil.isOneDay is true. With no
     * list or no match it returns a new sign with all flags false and all colors 0, so the result
     * is never null.
     */
    @NonNull
    private CalendarSign findSignStatus(Calendar calendar) {
        CalendarSign calendarSign;
        if (mSignDatas != null) {
            for (CalendarSign sign : mSignDatas) {
                if (sign.calendar != null && TimeUtil.isOneDay(calendar, sign.calendar)) {
                    calendarSign = sign;
                    return calendarSign;
                }
            }
        }
        calendarSign = new CalendarSign(calendar, false, false, false, 0, 0, 0);
        return calendarSign;
    }

}
