/*
 * Shows one day as a scrolling column of 15-minute rows and lets the user drag out a time range
 * that snaps to whole rows, avoiding busy blocks and times before now. Times and content y
 * positions are converted both ways by a linear 24-hour mapping over listHeight. The mapping is
 * offset by half a row at the top and bottom and measured from midnight of the day held in
 * mCalendar. Busy blocks live in mBlocks, sorted by start. The selection lives only in
 * mSelectBlock and its view, and every selection placement goes through blockConflict against the
 * busy blocks and the current-time line. Call setSelectBlock before setBusytimes when the day
 * changes, since busy times are placed relative to whatever day mCalendar holds at that moment.
 */
package com.zallevan.virsical.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.meeting.model.MeetingUsedTime;
import com.zallevan.virsical.util.PlatformUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TouchSelectView4 extends ScrollView {

    /**
     * Colour of the current-time line and dot drawn by CurrTimeRelativeLayout.
     */
    private static final String CURRENT_TIME_COLOR = "#fd5c04";

    /**
     * Also serves as the type tag of a block: selectStart and the block click handler tell the
     * selection apart from busy blocks by comparing the color string with this value, so busy
     * blocks must never use it.
     */
    private static final String SELECT_ZONE_COLOR = "#35aae7";

    private static final String BUSY_ZONE_COLOR = "#fd5c04";

    /**
     * Width of the left label column in dp; touches that start inside it scroll instead of
     * selecting, and every block view is indented by it.
     */
    protected static final int SCROLL_AREA_WIDTH = 60;

    // 一个Item显示多少分钟
    private static final int ITEM_TIME_DURING_MINUTE = 15;

    /**
     * Label text size, passed through PlatformUtil.px2sp before TextView.setTextSize.
     */
    private static final float TIME_TEXT_SIZE = 36;

    /**
     * Height in dp of one label row, which is also one 15-minute slot of the selection grid and
     * the step of each auto-scroll.
     */
    private static final int ROW_HEIGHT = 50;

    private OnBlockClickListener mOnBlockClickListener;

    private OnTimeSelectListener mOnTimeSelectListener;

    /**
     * Holds busy blocks only, kept sorted by start through setBlocks; the selection block is never
     * added here, so blockConflict and click indexes see busy blocks alone.
     */
    private List<Block> mBlocks = new ArrayList<Block>();

    private Context mContext;

    /**
     * Holds the label rows plus every block view, and draws the current-time line behind them.
     */
    protected CurrTimeRelativeLayout containerLayout;

    /**
     * Content y of the current-time line; -100 means the shown day is not today, which hides the
     * line (onDraw needs a value above -1) and lets every touch and block start pass the past-time
     * checks.
     */
    private float mCurrentLinePosition = -100;

    /**
     * Only its date matters: getYByTime and getTimeByY measure from midnight of this calendar's
     * day in mTimeZone, and setSelectBlock moves it.
     */
    private Calendar mCalendar;

    private TimeZone mTimeZone;

    /**
     * Measured height of the label column, set once in addLayout; every y/time conversion scales
     * against it minus half a row at each end.
     */
    private int listHeight;

    // 自动滑动的区域 ，开始滑动的界限
    private static final int AUTO_SCROLL_THRESHOLD = 25;

    /**
     * Half of ROW_HEIGHT in dp, the y of the first label's centre, so slot k spans from 25 + 50k
     * dp to 25 + 50(k + 1) dp.
     */
    private static final int ITEM_DIVIDER_POSITION = 25;

    /**
     * isSelectMode routes move and up events to the selection, while isScorllMode hands them to
     * ScrollView; both are decided on ACTION_DOWN. startTouchY is the fixed anchor of the drag in
     * content coordinates.
     */
    private boolean isSelectMode;
    private boolean isScorllMode;
    private float startTouchY = -1;
    private Block mSelectBlock;

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.mOnTimeSelectListener = onTimeSelectListener;
    }

    public void setOnBlockClickListener(OnBlockClickListener listener) {
        this.mOnBlockClickListener = listener;
    }

    public TouchSelectView4(Context context) {
        super(context);
        this.mContext = context;
        // mCalendar and mTimeZone must be set before addLayout, which builds the labels and the
        // current-time line from them.
        mCalendar = Calendar.getInstance();
        mTimeZone = TimeZone.getDefault();
        addLayout();
    }

    public TouchSelectView4(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mCalendar = Calendar.getInstance();
        mTimeZone = TimeZone.getDefault();
        addLayout();
    }

    public TouchSelectView4(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        mCalendar = Calendar.getInstance();
        mTimeZone = TimeZone.getDefault();
        addLayout();
    }

    /**
     * Affects later time conversions and the current-time text, but not the row labels, which
     * addLayout built once in the constructor.
     */
    public void setTimeZone(TimeZone timeZone) {
        this.mTimeZone = timeZone;
    }

    /**
     * Re-adding through addBlock rechecks the selection against the latest busy blocks and puts
     * its view last in the container, so it paints over them. On conflict the view stays removed
     * while mSelectBlock is kept.
     */
    private void refreshSelectBlock() {
        if (mSelectBlock == null) {
            return;
        }
        removeBlock(mSelectBlock);
        addBlock(mSelectBlock);
    }

    /**
     * Moves the shown day to the day of start, then places a non-clickable selection from start to
     * end. Returns false without showing it when it overlaps a busy block or starts before the
     * current-time line.
     */
    public boolean setSelectBlock(long start, long end) {
        mCalendar.setTimeInMillis(start);
        // Must follow setting mCalendar, so that the current-time line, and with it the past-time
        // limit in blockConflict, belongs to the new day.
        refreshCurrentLine();
        if (mSelectBlock != null) {
            removeBlock(mSelectBlock);
        } else {
            mSelectBlock = new Block();
        }
        mSelectBlock.height = getYByTime(end) - getYByTime(start);
        mSelectBlock.start = (getYByTime(start));
        mSelectBlock.color = SELECT_ZONE_COLOR;
        mSelectBlock.clickAble = false;
        scrollToDelay(mSelectBlock.start);
        return addBlock(mSelectBlock);
    }

    /**
     * After 800 ms, scrolls so that position ends up two rows below the top edge of the view.
     */
    private void scrollToDelay(final float position) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, (int) (position - PlatformUtil.dip2px(
                        mContext, ROW_HEIGHT) * 2));
            }
        }, 800);
    }

    /**
     * Replaces all busy blocks with one clickable block per used time, positioned relative to the
     * day currently in mCalendar, then re-validates the selection against them.
     */
    public void setBusytimes(List<MeetingUsedTime> list) {
        List<Block> blocks = new ArrayList<Block>();
        for (MeetingUsedTime usedTime : list) {
            Block block = new Block();
            float start = getYByTime(usedTime.getStartTime());
            float end = getYByTime(usedTime.getEndTime());
            block.start = start;
            block.height = end - start;
            block.color = BUSY_ZONE_COLOR;
            block.clickAble = true;
            blocks.add(block);
        }
        setBlocks(blocks);

        refreshSelectBlock();
    }

    /**
     * Scrolls linearly over listHeight minus one row; for example, hour 12 scrolls to half of that
     * span and hour 0 to the top.
     */
    public void scrollToHour(int hour) {
        this.scrollTo(0, (int) (((float) (listHeight
                - PlatformUtil.dip2px(mContext, ROW_HEIGHT))) * hour / 24));
    }

    /**
     * Recomputes the line from the wall clock: it is shown only when mCalendar falls on today's
     * year and day-of-year, and is otherwise parked at -100. The HH:mm text is passed along with
     * the label-column width as the x where the line starts.
     */
    private void refreshCurrentLine() {
        Calendar current = Calendar.getInstance();

        if (!isOneday(mCalendar, current)) {
            mCurrentLinePosition = -100;
        } else {
            mCurrentLinePosition = getYByTime(current.getTimeInMillis());
        }

        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm", Locale.getDefault());
        fmt.setTimeZone(mTimeZone);
        containerLayout.setCurrentLinePosition(fmt.format(new Date(current.getTimeInMillis())),
                mCurrentLinePosition, PlatformUtil.dip2px(mContext, SCROLL_AREA_WIDTH));
        containerLayout.postInvalidate();

    }

    /**
     * Compares year and day-of-year as each calendar reports them in its own time zone.
     */
    protected boolean isOneday(Calendar selectedTime, Calendar current) {

        if (selectedTime.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                && selectedTime.get(Calendar.DAY_OF_YEAR) == current
                .get(Calendar.DAY_OF_YEAR)) {
            return true;
        }
        return false;
    }

    /**
     * Touch y is converted to content y by adding the scroll offset. Down decides the mode: a
     * touch in the label column scrolls, and a touch above the current-time line is swallowed.
     * Otherwise a one-slot selection starts at the touched slot, falling back to scrolling when it
     * collides with a busy block. Move resizes the selection from the anchor and auto-scrolls, and
     * up reports it.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        float nowY = ev.getY() + getScrollY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (ev.getX() < PlatformUtil.dip2px(mContext, SCROLL_AREA_WIDTH)) {
                    isSelectMode = false;
                    isScorllMode = true;
                    return super.onTouchEvent(ev);
                } else if (nowY < mCurrentLinePosition) {
                    // invalide events before current time
                    isSelectMode = false;
                    isScorllMode = false;
                    return true;
                }

                isScorllMode = false;

                // Any earlier selection is discarded before a new drag begins.
                if (mSelectBlock != null) {
                    removeBlock(mSelectBlock);
                    mSelectBlock = null;
                }

                // startTouchY and nowY are equal here, so selectStart yields exactly one 15-minute
                // slot.
                startTouchY = nowY;
                mSelectBlock = selectStart(startTouchY, nowY);

                // null means the slot overlaps a busy block, so the gesture scrolls instead.
                if (mSelectBlock == null) {
                    // transfer to parent
                    isSelectMode = false;
                    isScorllMode = true;
                    return super.onTouchEvent(ev);
                } else {
                    isSelectMode = true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isScorllMode) {
                    return super.onTouchEvent(ev);
                }
                if (isSelectMode) {
                    selectUpdate(mSelectBlock, startTouchY, nowY);
                    // Uses the view-relative y rather than content y, because the edge zones are
                    // measured against the visible area.
                    autoScroll(ev.getY());
                }
                return true;
            // Only a drag that started a selection reports it; mSelectBlock stays shown after the
            // gesture ends.
            case MotionEvent.ACTION_UP:
                if (isSelectMode) {
                    selectFinish(mSelectBlock);
                    isSelectMode = false;
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);

        }
    }

    /**
     * Each call scrolls at most one row, toward whichever edge the finger is within 25 dp of, so
     * continued moves near an edge keep scrolling row by row.
     */
    private void autoScroll(float startY) {
        if (startY < PlatformUtil.dip2px(mContext, AUTO_SCROLL_THRESHOLD)) {
            scrollTo(0, getScrollY() - PlatformUtil.dip2px(mContext, ROW_HEIGHT));
        }

        if (getBottom() - getTop() - startY < PlatformUtil
                .dip2px(mContext, AUTO_SCROLL_THRESHOLD)) {
            scrollTo(0, getScrollY() + PlatformUtil.dip2px(mContext, ROW_HEIGHT));
        }
    }

    /**
     * Builds a block covering every slot between the two y values, snapped outward to slot edges,
     * and returns it only if addBlock accepts it. The loop first removes the view of any block in
     * mBlocks tagged with the selection colour.
     */
    private Block selectStart(float startY, float nowY) {
        for (Block b : mBlocks) {
            if (b.color.equals(SELECT_ZONE_COLOR)) {
                containerLayout.removeView(b.blockView);
            }
        }

        float itemStart, itemEnd, bottom;

        bottom = startY > nowY ? startY : nowY;

        itemStart = getItemStart(startY < nowY ? startY : nowY);
        itemEnd = getItemEnd(bottom);

        Block b = new Block();
        b.height = itemEnd - itemStart;
        b.start = itemStart;
        b.color = SELECT_ZONE_COLOR;
        b.clickAble = false;
        if (addBlock(b)) {
            return b;
        } else {
            return null;
        }
    }

    /**
     * Recomputes the snapped range from the fixed anchor and the current finger position, so
     * dragging above the anchor grows the selection upward. If the new range conflicts, start and
     * height revert and the view keeps its last accepted size, which stops the selection at a busy
     * block or the current-time line.
     */
    private void selectUpdate(Block selectBlock, float startY, float nowY) {
        float height = selectBlock.height;
        float start = selectBlock.start;
        float bottom, itemStart, itemEnd;

        bottom = startY > nowY ? startY : nowY;

        itemStart = getItemStart(startY < nowY ? startY : nowY);

        itemEnd = getItemEnd(bottom);

        selectBlock.height = itemEnd - itemStart;
        selectBlock.start = (itemStart);

        if (height != selectBlock.height || start != selectBlock.start) {
            if (!updateBlock(selectBlock)) {
                selectBlock.height = height;
                selectBlock.start = start;
            }
        }
    }

    /**
     * Snaps down to the top edge of the slot containing ny, clamped between the first slot's top
     * and the last slot's bottom. With 97 rows of 50 dp, ny = 130 dp gives position 2 and returns
     * 2 * 50 + 25 = 125 dp, which is 00:30.
     */
    private float getItemStart(float ny) {
        if (ny < PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION)) {
            return PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION);
        }

        if (ny > listHeight - PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION)) {
            return listHeight - PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION);
        }
        int position = getPosition(ny);

        return PlatformUtil.dip2px(mContext, ROW_HEIGHT) * position
                + PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION);
    }

    /**
     * Uses the same clamping as getItemStart but snaps up to the slot's bottom edge: ny = 130 dp
     * returns 3 * 50 + 25 = 175 dp (00:45), so a single touch always covers one full slot.
     */
    private float getItemEnd(float ny) {
        if (ny < PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION)) {
            return PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION);
        }

        if (ny > listHeight - PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION)) {
            return listHeight - PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION);
        }
        int position = getPosition(ny);

        return (position + 1) * PlatformUtil.dip2px(mContext, ROW_HEIGHT)
                + PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION);
    }

    /**
     * Slot index of ny, truncated toward zero, among 1440 * 4 / 60 = 96 quarter-hours spread over
     * listHeight minus one row. With 97 rows of 50 dp, ny = 130 gives 96 * 105 / 4800 = 2.1, so
     * slot 2.
     */
    private int getPosition(float ny) {
        int position = (int) ((float) 1440 * 4 / 60
                * ((ny - PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION))
                / (float) (listHeight - PlatformUtil
                .dip2px(mContext, ITEM_DIVIDER_POSITION * 2))));
        return position;
    }

    /**
     * Converts the selection's top and bottom edges back to epoch millis; it is called only on
     * ACTION_UP in select mode.
     */
    private void selectFinish(Block selectBlock) {
        long startTime = getTimeByY(selectBlock.start);
        long endTime = getTimeByY(selectBlock.start + selectBlock.height);
        if (mOnTimeSelectListener != null) {
            mOnTimeSelectListener.onTimeSelect(startTime, endTime);
        }
    }

    /**
     * Inverse of getYByTime: the y past the top offset, as a fraction of listHeight minus one row,
     * times 24 hours, added to midnight of mCalendar's day in mTimeZone. With 97 rows of 50 dp, y
     * = 125 dp gives 100 / 4800 of a day, or 30 minutes.
     */
    private long getTimeByY(float nowY) {
        long timeAmount = (long) ((nowY - PlatformUtil
                .dip2px(mContext, ITEM_DIVIDER_POSITION)) * (24 * 60 * 60 * 1000F)
                / (listHeight - PlatformUtil.dip2px(mContext,
                ITEM_DIVIDER_POSITION * 2)));
        Calendar c = Calendar.getInstance();
        c.setTimeZone(mTimeZone);
        c.setTimeInMillis(mCalendar.getTimeInMillis());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() + timeAmount;
    }

    /**
     * Maps a time to content y linearly from midnight of mCalendar's day, so times on other days
     * fall above or below the list. For example, 00:15 gives 4800 / 96 + 25 = 75 dp, the centre of
     * the 00:15 label row.
     */
    private float getYByTime(long nowTime) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mCalendar.getTimeInMillis());
        c.setTimeZone(mTimeZone);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        float timeAmount = nowTime - c.getTimeInMillis();
        float rate = (float) 24 * 60 * 60 * 1000;
        return (float) (listHeight - PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION * 2)) * timeAmount / rate
                + PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION);
    }

    /**
     * 添加一个条目
     */
    private boolean addBlock(Block block) {
        // Checks for conflicts without inserting into mBlocks and only adds the view, so a block
        // placed here (the selection) is not seen by later conflict checks.
        if (blockConflict(block)) {
            return false;
        }
        showBlockView(block);
        return true;
    }

    /**
     * Sorting here is what keeps mBlocks ordered for blockConflict's neighbour check; the busy
     * views are shown without any conflict test.
     */
    private void setBlocks(List<Block> blocks) {
        clearAllBlocks();
        Collections.sort(blocks);
        mBlocks.addAll(blocks);
        for (Block block : blocks) {
            showBlockView(block);
        }
    }

    /**
     * Removes busy-block views only; the selection view stays, since it is never in mBlocks.
     */
    public void clearAllBlocks() {
        for (Block block : mBlocks) {
            containerLayout.removeView(block.blockView);
        }
        mBlocks.clear();
    }

    /**
     * On conflict nothing changes on screen, and selectUpdate then restores the block's fields.
     */
    private boolean updateBlock(Block selectBlock) {
        if (!blockConflict(selectBlock)) {
            updateBlockView(selectBlock);
            return true;
        }
        return false;
    }

    /**
     * Rejects a block starting more than one pixel above the current-time line. It then inserts
     * the block into a sorted copy of mBlocks and tests only its immediate neighbours, which
     * relies on mBlocks being sorted by start. Edges that merely touch are allowed: a selection
     * from 125 to 175 beside a busy block starting at 175 passes.
     */
    private boolean blockConflict(Block selectBlock) {
        if (selectBlock.start < mCurrentLinePosition - 1) {
            return true;
        }
        List<Block> availableBlock = new ArrayList<TouchSelectView4.Block>();
        availableBlock.addAll(mBlocks);
        addSelectBlockBySort(availableBlock, selectBlock);

        if (availableBlock.size() == 0) {
            return false;
        }
        // indexOf matches by identity, because Block does not override equals.
        int index = availableBlock.indexOf(selectBlock);

        if (index + 1 < availableBlock.size()) {
            Block nextBlock = availableBlock.get(index + 1);
            if (conflictEnd(selectBlock, nextBlock)) {
                return true;
            }
        }

        if (index - 1 >= 0) {
            Block preBlock = availableBlock.get(index - 1);
            if (conflictStart(selectBlock, preBlock)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inserts before the first block with a strictly greater start, so a block with an equal start
     * lands after the existing one, which then counts as its previous block.
     */
    private void addSelectBlockBySort(List<Block> list, Block selectBlock) {
        for (int i = 0; i < list.size(); i++) {
            if (selectBlock.start < list.get(i).start) {
                list.add(i, selectBlock);
                return;
            }
        }
        list.add(selectBlock);

    }

    private boolean conflictStart(Block selectBlock, Block preBlock) {
        if (selectBlock.start < preBlock.start + preBlock.height) {
            return true;
        }
        return false;
    }

    private boolean conflictEnd(Block selectBlock, Block nextBlock) {
        if (selectBlock.start + selectBlock.height > nextBlock.start) {
            return true;
        }
        return false;
    }

    private void removeBlock(Block block) {
        mBlocks.remove(block);
        removeBlockView(block);
    }

    /**
     * Each call creates a fresh ImageView; the tag lets the click listener find the block.
     * Placement comes from the top margin and height in pixels, indented past the label column.
     */
    private void showBlockView(Block block) {
        ImageView view = new ImageView(mContext);
        if (block.clickAble) {
            view.setOnClickListener(onBlockClick);
        }
        view.setTag(block);
        view.setBackgroundColor(Color.parseColor(block.color));
        block.blockView = view;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) block.height);
        lp.setMargins(PlatformUtil.dip2px(mContext, SCROLL_AREA_WIDTH),
                (int) (block.start), 0, 0);
        containerLayout.addView(view, lp);

    }

    private void removeBlockView(final Block block) {
        containerLayout.removeView(block.blockView);
    }

    /**
     * Reuses the existing view's layout params, so showBlockView must already have run for this
     * block.
     */
    private void updateBlockView(Block block) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) block.blockView
                .getLayoutParams();
        lp.setMargins(PlatformUtil.dip2px(mContext, SCROLL_AREA_WIDTH),
                (int) (block.start), 0, 0);
        lp.height = (int) block.height;
        block.blockView.requestLayout();
    }

    /**
     * Measuring the container unconstrained before it is laid out gives listHeight the full column
     * height, which refreshCurrentLine below already needs for its y conversion.
     */
    private void addLayout() {
        LinearLayout timeItemsLayout = getTimeItemsLayout();
        containerLayout = new CurrTimeRelativeLayout(mContext);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        containerLayout.addView(timeItemsLayout, lp2);
        FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(containerLayout, lp3);

        int iWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int iHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        containerLayout.measure(iWidthSpec, iHeightSpec);
        listHeight = containerLayout.getMeasuredHeight();
        refreshCurrentLine();
        scrollToDelay(mCurrentLinePosition);
    }

    private LinearLayout getTimeItemsLayout() {
        LinearLayout timeItemsLayout = new LinearLayout(mContext);
        timeItemsLayout.setOrientation(LinearLayout.VERTICAL);

        // TODO cache this
        List<String> timeStrs = getTimeStrs();
        for (int i = 0; i < timeStrs.size(); i++) {
            String str = timeStrs.get(i);
            View timeItemView = getTimeItemView(str);
            timeItemsLayout.addView(timeItemView, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return timeItemsLayout;
    }

    /**
     * A row is a fixed-width centred label in the left column followed by the divider image; both
     * are ROW_HEIGHT tall, which the y/time mapping assumes.
     */
    private View getTimeItemView(String str) {

        TextView timeTextView = new TextView(mContext);
        timeTextView.setText(str);
        timeTextView.setTextSize(PlatformUtil.px2sp(TIME_TEXT_SIZE));
        timeTextView.setGravity(Gravity.CENTER);

        ImageView divider = new ImageView(mContext);
        divider.setImageResource(R.drawable.bnt_splitline);
        divider.setScaleType(ImageView.ScaleType.FIT_CENTER);

        LinearLayout line = new LinearLayout(mContext);
        line.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                PlatformUtil.dip2px(mContext, SCROLL_AREA_WIDTH), PlatformUtil.dip2px(mContext,
                ROW_HEIGHT));

        line.addView(timeTextView, lp);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, PlatformUtil.dip2px(mContext,
                ROW_HEIGHT));
        line.addView(divider, lp2);
        return line;
    }

    /**
     * Produces a label every 15 minutes from today's midnight in mTimeZone until the day of month
     * changes, then a closing 24:00; an ordinary day gives 96 + 1 = 97 rows.
     */
    private List<String> getTimeStrs() {
        List<String> times = new ArrayList<String>();
        Calendar sod = Calendar.getInstance();
        sod.setTimeZone(mTimeZone);
        sod.set(Calendar.HOUR_OF_DAY, 0);
        sod.set(Calendar.MINUTE, 0);
        sod.set(Calendar.SECOND, 0);
        sod.set(Calendar.MILLISECOND, 0);
        int sodDay = sod.get(Calendar.DAY_OF_MONTH);
        while (sodDay == sod.get(Calendar.DAY_OF_MONTH)) {
            times.add(getTimeByCalendar(sod));
            sod.add(Calendar.MINUTE, ITEM_TIME_DURING_MINUTE);
        }
        times.add("24:00");
        return times;
    }

    private String getTimeByCalendar(Calendar c) {
        if (c == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault()); // 24小时制
        formatter.setTimeZone(mTimeZone);
        return formatter.format(c.getTime());
    }

    /**
     * A coloured span in content pixels: start is its top y and height its extent, and blockView
     * is set by showBlockView.
     */
    private static class Block implements Comparable<Block> {
        private float start;
        private float height;
        private String color;
        private ImageView blockView;
        private boolean clickAble;

        /**
         * Orders by start only, which is the order blockConflict's neighbour check relies on.
         */
        @Override
        public int compareTo(Block another) {

            if (start - another.start > 0) {
                return 1;
            } else if (start - another.start < 0) {
                return -1;
            }

            return 0;
        }
    }

    /**
     * Each constructor calls setWillNotDraw(false), which a ViewGroup needs for onDraw to run at
     * all.
     */
    private class CurrTimeRelativeLayout extends RelativeLayout {
        private static final float CURRENT_DOT_POSITION = 30;
        private static final float CURRENT_DOT_RADIUS = 10;

        private float linePosition;

        private float lineStart;

        private Paint paint = new Paint();

        private String currentTime = "";

        public CurrTimeRelativeLayout(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        public CurrTimeRelativeLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            setWillNotDraw(false);
        }

        public CurrTimeRelativeLayout(Context context, AttributeSet attrs,
                                      int defStyle) {
            super(context, attrs, defStyle);
            setWillNotDraw(false);
        }

        /**
         * start is the x where the line begins; the time text is stored alongside it.
         */
        public void setCurrentLinePosition(String time, float position,
                                           float start) {
            linePosition = position;
            lineStart = start;
            currentTime = time;
        }

        /**
         * onDraw runs before the children are drawn, so label rows and block views paint over the
         * line and dot.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (linePosition > -1) {
                paint.setColor(Color.parseColor(CURRENT_TIME_COLOR));
                canvas.drawLine(lineStart, linePosition, getWidth(),
                        linePosition, paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(lineStart + CURRENT_DOT_POSITION, linePosition,
                        CURRENT_DOT_RADIUS, paint);
            }
        }

    }

    /**
     * start and end are epoch millis of the snapped selection's top and bottom edges.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(long start, long end);
    }

    public interface OnBlockClickListener {
        void onBlockClick(int position);
    }

    /**
     * Attached only to clickable busy blocks, and does nothing while no OnBlockClickListener is
     * set.
     */
    private OnClickListener onBlockClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mOnBlockClickListener != null) {
                Block b = (Block) v.getTag();
                if (b != null && !b.color.equals(SELECT_ZONE_COLOR)) {
                    // The index is the block's position in start-sorted mBlocks, which can differ
                    // from its index in the list given to setBusytimes.
                    mOnBlockClickListener.onBlockClick(mBlocks.indexOf(b));
                } else {
                    removeBlockView(b);
                    mBlocks.remove(b);
                    Collections.sort(mBlocks);
                    for (Block block : mBlocks) {
                        showBlockView(block);
                    }
                }
            }

        }
    };
}
