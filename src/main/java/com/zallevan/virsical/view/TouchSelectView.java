/*
 * Shows one day as a scrollable column of 15-minute rows and lets the user drag out a time range
 * on it. The row list is built and measured once, and from then on every instant is mapped to a
 * pixel offset in that content by getYByTime and back by getTimeByY. Busy intervals become
 * coloured blocks through setBusytimes, while touches or setSelectBlock create a single selection
 * block that is snapped to slot edges and refused if it overlaps a neighbouring busy block or
 * starts above the current-time line. A finished drag reports its start and end instants to
 * OnTimeSelectListener, and tapping a busy block reports its index to OnBlockClickListener.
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
import com.zallevan.virsical.protocol.result.IdleTime;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Block positions and touch positions are both kept in content coordinates (touch Y plus scroll
 * offset), the same space as the top margins given to block views inside the inner layout.
 */
public class TouchSelectView extends ScrollView {

    private Context mContext;
    private TimeZone mTimeZone;

    /**
     * Only the date of this calendar matters: the y mapping takes its midnight in mTimeZone as
     * time zero.
     */
    private Calendar mCalendar;
    /**
     * Natural pixel height of the whole row list, fixed in addLayout; the usable day span is this
     * minus half a row at each end.
     */
    private int listHeight;
    private static final int ROW_HEIGHT = 50;// DIP 每行的高度
    private static final float TIME_TEXT_SIZE = 36;// PX 时间文字大小
    private static final int ITEM_TIME_DURING_MINUTE = 15;// 分钟 每个格子的时长
    /**
     * Each time label sits centred in its row, so midnight lies half a row below the top and 24:00
     * half a row above the bottom.
     */
    private static final int ITEM_DIVIDER_POSITION = ROW_HEIGHT / 2;// DIP
    // 分割线的位置偏移量

    private static final String BUSY_ZONE_COLOR = "#fd5c04";
    private static final String CURRENT_TIME_COLOR = "#fd5c04";
    private static final String SELECT_ZONE_COLOR = "#35aae7";
    protected static final int SCROLL_AREA_WIDTH = 60; // dip,从左边开始到dip60为滚动区域
    /**
     * The single selection block; addBlock only shows its view and does not put it in mBlocks, so
     * conflict checks compare it against the stored busy blocks.
     */
    private Block mSelectBlock;
    /**
     * Content Y of the ACTION_DOWN point; the dragged range always spans this anchor and the
     * current finger position.
     */
    private float startTouchY = -1;

    /**
     * Y of the current-time line, or -100 when the shown day is not today; touches and blocks
     * above it are refused, so -100 lifts that limit.
     */
    private float mCurrentLinePosition = -100;
    private List<Block> mBlocks = new ArrayList<>();
    // 用于控制触摸事件后不再对click事件进行处理
    private boolean isSelectMode;
    /**
     * Set when a gesture belongs to ScrollView: it began in the time column or failed to start a
     * selection.
     */
    private boolean isScorllMode;
    protected CurrTimeRelativeLayout containerLayout;
    private static final int AUTO_SCROLL_THRESHOLD = 25;// 触发自动滚动行为的边界距离
    private String curentTimeStr;

    private OnTimeSelectListener mOnTimeSelectListener;

    private OnBlockClickListener mOnBlockClickListener;

    public void setOnTimeSelectListener(
            OnTimeSelectListener mOnTimeSelectListener) {
        this.mOnTimeSelectListener = mOnTimeSelectListener;
    }

    public void setOnBlockClickListener(
            OnBlockClickListener mOnBlockClickListener) {
        this.mOnBlockClickListener = mOnBlockClickListener;
    }

    public TouchSelectView(Context context) {
        super(context);
        mContext = context;
        mCalendar = Calendar.getInstance();
        mTimeZone = TimeZone.getDefault();
        addLayout();
    }

    public TouchSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mCalendar = Calendar.getInstance();
        mTimeZone = TimeZone.getDefault();
        addLayout();
    }

    public TouchSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mCalendar = Calendar.getInstance();
        mTimeZone = TimeZone.getDefault();
        addLayout();
    }

    public void setTimeZone(TimeZone timezone) {
        mTimeZone = timezone;
    }

    /**
     * 设置日程日期
     *
     * @param day 日程日期
     */
    public void setDay(Calendar day) {
        mCalendar = day;
        showCurrentTime();
    }

    /**
     * 刷新选择的block位置
     */
    public void refreshSelectBlock() {
        if (mSelectBlock == null) return;
        removeBlock(mSelectBlock);
        addBlock(mSelectBlock);
    }

    /**
     * 设置选择块的位置
     *
     * @param blockStart 块的开头时间
     * @param blockEnd   块的结束时间
     * @return 是否成功选择，如果有冲突，则不能把位置放到该位置
     */
    public boolean setSelectBlock(long blockStart, long blockEnd) {
        // The backup lets the previously shown day be restored if the block cannot be placed.
        Calendar backup = (Calendar) mCalendar.clone();
        // Moving mCalendar to the block's day first makes getYByTime measure both ends from that
        // day's midnight.
        mCalendar.setTimeInMillis(blockStart);
        // Whether the current-time line shows depends on the day being today, so it is recomputed
        // when the day changes.
        if (!TimeUtil.isOneDay(backup, mCalendar)) {
            showCurrentTime();
        }
        if (mSelectBlock != null) {
            removeBlock(mSelectBlock);
        } else {
            mSelectBlock = new Block();
        }
        mSelectBlock.start = getYByTime(blockStart);
        mSelectBlock.height = getYByTime(blockEnd) - getYByTime(blockStart);
        mSelectBlock.color = SELECT_ZONE_COLOR;
        mSelectBlock.clickAble = false;
        // On overlap, or a start above the current-time line, the old day and its line are
        // restored and the view scrolls back to that line.
        if (!addBlock(mSelectBlock)) {
            boolean otherDay = !TimeUtil.isOneDay(backup, mCalendar);
            mCalendar = backup;
            if (otherDay) {
                showCurrentTime();
            }
            scrollToDelay(mCurrentLinePosition);
            return false;
        } else {
            scrollToDelay(mSelectBlock.start);
        }

        return true;
    }

    /**
     * Posts a scroll, run 800 ms later, that puts the given content Y two rows below the top edge;
     * at one pixel per dip, position 2425 minus 2 * 50 gives scrollY 2325.
     */
    private void scrollToDelay(final float position) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int scroll2PosY = (int) (position
                        - PlatformUtil
                        .dip2px(mContext, ROW_HEIGHT)
                        * 2);
                scrollTo(0, scroll2PosY);
            }
        }, 800);
    }

    /**
     * 设置选择块的开始时间
     *
     * @param startTime 块的开始时间
     * @return 是否成功
     */
    public boolean setSelectStart(long startTime) {
        float height = mSelectBlock.height;
        float start = mSelectBlock.start;
        float end = height + start;
        float new_start = getYByTime(startTime);
        // A start at or after the current end would give a zero or negative height.
        if (new_start >= end) {
            return false;
        }

        mSelectBlock.start = new_start;
        mSelectBlock.height = end - new_start;
        // On conflict the old start and height are put back, so the block keeps its last valid
        // bounds.
        if (!updateBlock(mSelectBlock)) {
            mSelectBlock.start = start;
            mSelectBlock.height = height;
            return false;
        }

        return true;
    }

    /**
     * 设置选择块的结束时间
     *
     * @param endTime 块的结束时间
     * @return 是否成功
     */
    public boolean setSelectEnd(long endTime) {
        float oldHeight = mSelectBlock.height;
        float start = mSelectBlock.start;
        float newHeight = getYByTime(endTime) - start;
        // The start stays fixed here; an end at or before it is refused, and on conflict only the
        // old height needs restoring.
        if (start >= getYByTime(endTime)) {
            return false;
        }
        mSelectBlock.height = newHeight;
        if (!updateBlock(mSelectBlock)) {
            mSelectBlock.start = start;
            mSelectBlock.height = oldHeight;
            return false;
        }
        return true;
    }

    /**
     * 设置忙碌时间块
     *
     * @param timeList 忙碌时间列表
     */
    public void setBusytimes(List<MeetingUsedTime> timeList) {
        List<Block> blockList = new ArrayList<>();
        // Each interval becomes a clickable busy-coloured block whose top and height come from
        // mapping both ends to y; setBlocks then replaces every stored block.
        for (MeetingUsedTime eachTime : timeList) {
            Block eachBlock = new Block();
            float start = getYByTime(eachTime.getStartTime());
            float end = getYByTime(eachTime.getEndTime());
            eachBlock.start = start;
            eachBlock.height = end - start;
            eachBlock.color = BUSY_ZONE_COLOR;
            eachBlock.clickAble = true;
            blockList.add(eachBlock);
        }
        setBlocks(blockList);
    }

    /**
     * 设置忙碌时间块
     *
     * @param timeList  忙碌时间列表
     * @param startTime 可选时间段开始时间
     * @param endTime   可选时间段结束时间
     */
    public void setBusytimes(List<IdleTime> timeList, long startTime,
                             long endTime) {
        List<Block> blockList = new ArrayList<>();
        // Each IdleTime interval is drawn the same way as in the other overload, as a clickable
        // busy-coloured block.
        for (IdleTime eachTime : timeList) {
            Block eachBlock = new Block();
            float start = getYByTime(eachTime.getStartTime());
            float end = getYByTime(eachTime.getEndTime());
            eachBlock.start = start;
            eachBlock.height = end - start;
            eachBlock.color = BUSY_ZONE_COLOR;
            eachBlock.clickAble = true;
            blockList.add(eachBlock);
        }
        setBlocks(blockList);
    }

    public void scrollToHour(int hour) {
        int scroll2Height;
        // Scales the hour over listHeight less one row; with listHeight 4850 px and 50 px rows,
        // hour 12 gives scrollY 2400.
        scroll2Height = (int) ((listHeight - PlatformUtil.dip2px(mContext,
                ROW_HEIGHT)) * hour * 1.0f / 24);
        scrollTo(0, scroll2Height);
    }

    private void showCurrentTime() {
        Calendar today = Calendar.getInstance();
        // Off today the line is parked at -100, which onDraw skips because it draws only above -1.
        if (!isOneday(mCalendar, today)) {
            mCurrentLinePosition = -100;
            curentTimeStr = "";
        } else {
            mCurrentLinePosition = getYByTime(today.getTimeInMillis());
            SimpleDateFormat format = new SimpleDateFormat("HH:mm",
                    Locale.getDefault());
            format.setTimeZone(mTimeZone);
            curentTimeStr = format.format(new Date(today.getTimeInMillis()));
        }
        // The line starts after the label column, SCROLL_AREA_WIDTH in from the left.
        containerLayout.setCurrentLinePosition(curentTimeStr,
                mCurrentLinePosition, PlatformUtil.dip2px(mContext,
                        SCROLL_AREA_WIDTH));
        containerLayout.postInvalidate();
    }

    /**
     * Compares year and day-of-year, each read in its own calendar's zone.
     */
    protected boolean isOneday(Calendar one, Calendar other) {
        return one.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && one.get(Calendar.DAY_OF_YEAR) == other
                .get(Calendar.DAY_OF_YEAR);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Content coordinates, so the value can be compared with block positions and
        // mCurrentLinePosition.
        float EventY = event.getY() + getScrollY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touches in the 60 dip label column always scroll.
                if (event.getX() < PlatformUtil.dip2px(mContext, 60)) {
                    isSelectMode = false;
                    isScorllMode = true;
                    return super.onTouchEvent(event);
                } else if (EventY < mCurrentLinePosition) {
                    isSelectMode = false;
                    isScorllMode = false;
                    return true;
                }
                isScorllMode = false;
                // A new touch drops the previous selection before starting another.
                if (mSelectBlock != null) {
                    removeBlock(mSelectBlock);
                    mSelectBlock = null;
                }
                startTouchY = EventY;
                // Starts with a one-slot block under the finger; if that slot overlaps a busy
                // block or lies above the line, the gesture falls back to scrolling.
                mSelectBlock = selectStart(startTouchY, EventY);
                if (mSelectBlock == null) {
                    isSelectMode = false;
                    isScorllMode = true;
                    return super.onTouchEvent(event);
                } else {
                    isSelectMode = true;
                    return true;
                }

            case MotionEvent.ACTION_MOVE:
                if (isScorllMode) {
                    return super.onTouchEvent(event);
                } else if (isSelectMode) {
                    selectUpdate(mSelectBlock, startTouchY, EventY);
                    // Passes view-relative Y, not content Y, because autoScroll tests nearness to
                    // the visible edges.
                    autoScroll(event.getY());
                }
                return true;

            case MotionEvent.ACTION_UP:
                if (isSelectMode) {
                    // Only selecting gestures report a range; all others end as ScrollView
                    // gestures.
                    selectFinish(mSelectBlock);
                    isSelectMode = false;
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }

            default:
                return super.onTouchEvent(event);
        }

    }

    /**
     * Within AUTO_SCROLL_THRESHOLD dip of the top or bottom edge, every move event scrolls one row
     * in that direction, so a drag can reach past the visible part.
     */
    private void autoScroll(float eventY) {
        if (eventY < PlatformUtil.dip2px(mContext, AUTO_SCROLL_THRESHOLD)) {
            scrollTo(0, getScrollY()
                    - PlatformUtil.dip2px(mContext, ROW_HEIGHT));
        }
        if (this.getBottom() - this.getTop() - eventY < PlatformUtil
                .dip2px(mContext, AUTO_SCROLL_THRESHOLD)) {
            scrollTo(0, getScrollY()
                    + PlatformUtil.dip2px(mContext, ROW_HEIGHT));
        }
    }

    private Block selectStart(float start, float end) {
        //单击开始时，先清空原有的预选

        for (Block b : mBlocks) {
            if (b.color.equals(SELECT_ZONE_COLOR)) {
                containerLayout.removeView(b.blockView);
            }
        }
        // 排序后位置
        float startPosition = start > end ? end : start;
        float endPosition = start > end ? start : end;
        Block eachBlock = new Block();
        // The top snaps to its slot's start and the bottom to its slot's end, so even a tap covers
        // one whole 15-minute slot.
        start = getItemStart(startPosition);
        end = getItemEnd(endPosition);
        eachBlock.height = end - start;
        eachBlock.start = start;
        eachBlock.color = SELECT_ZONE_COLOR;
        eachBlock.clickAble = false;
        if (addBlock(eachBlock)) {
            return eachBlock;
        } else {
            return null;
        }
    }

    private void selectUpdate(Block selectZone, float start, float end) {
        // 排序后位置
        float startPosition = start > end ? end : start;
        float endPosition = start > end ? start : end;
        float oldHeight = selectZone.height;
        float oldStart = selectZone.start;
        start = getItemStart(startPosition);
        end = getItemEnd(endPosition);
        selectZone.height = end - start;
        selectZone.start = start;
        // The layout changes only when the snapped bounds change, and a conflicting move reverts
        // to the last valid bounds, so the selection stops at busy blocks.
        if (oldHeight != selectZone.height || oldStart != selectZone.start) {
            boolean success = updateBlock(selectZone);
            if (!success) {
                selectZone.height = oldHeight;
                selectZone.start = oldStart;
            }
        }
    }

    private float getItemStart(float p) {
        // Points in the top half-row clamp to the midnight mark and points in the bottom half-row
        // clamp to the 24:00 mark.
        if (p < PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION)) {
            return PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION);
        } else if (p > listHeight
                - PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION)) {
            return listHeight
                    - PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION);
        } else {
            int position = getPosition(p);
            // Slot index times row height, plus the half-row offset, gives the slot's top edge.
            return PlatformUtil.dip2px(mContext, ROW_HEIGHT) * position
                    + PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION);
        }
    }

    private float getItemEnd(float p) {
        if (p < PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION)) {
            return PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION);
        } else if (p > listHeight
                - PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION)) {
            return listHeight
                    - PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION);
        } else {
            int position = getPosition(p);
            // One slot further than getItemStart, giving the slot's bottom edge.
            return PlatformUtil.dip2px(mContext, ROW_HEIGHT) * (position + 1)
                    + PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION);
        }
    }

    private int getPosition(float p) {
        // Scales the offset from midnight over the day span into 96 slots of 15 minutes and
        // truncates; p 2440 with span 4800 gives 2415 / 4800 * 96 = 48.3, slot 48.
        return (int) (24 * 60 * 1.0f / ITEM_TIME_DURING_MINUTE * 1.0f
                * (((p - PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION))
                * 1.0f / (listHeight - PlatformUtil.dip2px(mContext,
                ITEM_DIVIDER_POSITION * 2)))));
    }

    private void selectFinish(Block b) {
        // Converts the block edges back to instants on the shown day before notifying.
        long startTime = getTimeByY(b.start);
        long endTime = getTimeByY(b.start + b.height);
        if (mOnTimeSelectListener != null) {
            mOnTimeSelectListener.onTimeSelect(startTime, endTime);
        }
    }

    private long getTimeByY(float start) {
        // Inverse of getYByTime: y less half a row, over the day span, is the fraction of 24
        // hours; 2475 with span 4800 gives 2450 / 4800 of a day, 44,100,000 ms, which is 12:15.
        long duringMillis = (long) (((start - PlatformUtil
                .dip2px(mContext, ITEM_DIVIDER_POSITION))
                * (24
                * 60
                * 60
                * 1000f) / (listHeight - PlatformUtil.dip2px(mContext,
                ITEM_DIVIDER_POSITION * 2))));
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(mTimeZone);
        cal.setTimeInMillis(mCalendar.getTimeInMillis());
        // Midnight of mCalendar's date in mTimeZone is time zero.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() + duringMillis;
    }

    /**
     * 将时间戳转换为视图中的Y点位置
     *
     * @param currentTIme 时间戳
     * @return y像素
     */
    private float getYByTime(long currentTIme) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(mCalendar.getTimeInMillis());
        cal.setTimeZone(mTimeZone);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // Instants before midnight give a negative duration and so a y above the midnight mark; no
        // clamping is done.
        long duration = currentTIme - cal.getTimeInMillis();

        // With listHeight 4850 at one pixel per dip, noon maps to 25 + 4800 * 0.5 = 2425.
        return PlatformUtil.dip2px(mContext, ITEM_DIVIDER_POSITION)
                + (float) (listHeight - PlatformUtil.dip2px(mContext,
                ITEM_DIVIDER_POSITION * 2))
                * duration
                / (1000f * 60 * 60 * 24);
    }

    private boolean addBlock(Block block) {
        // Only the view is added on success; the block is not put into mBlocks.
        if (blockConflict(block)) {
            return false;
        }
        showBlockView(block);
        return true;
    }

    private void setBlocks(List<Block> blockList) {
        clearAllBlocks();
        // Sorting by start keeps mBlocks ordered, which blockConflict needs for its neighbour
        // checks and onBlockClick uses for indexes.
        Collections.sort(blockList);
        mBlocks.addAll(blockList);
        for (Block b : blockList) {
            showBlockView(b);
        }

    }

    public void clearAllBlocks() {
        for (Block eachBlock : mBlocks) {
            containerLayout.removeView(eachBlock.blockView);
        }
        mBlocks.clear();
    }

    /**
     * Removes only busy-coloured blocks and their views; clearAllBlocks removes every stored block
     * whatever its colour.
     */
    public void clearBlocks() {
        Iterator<Block> iterator = mBlocks.iterator();
        while (iterator.hasNext()) {
            Block eachBlock = iterator.next();
            if (eachBlock.color.equals(BUSY_ZONE_COLOR)) {
                iterator.remove();
                containerLayout.removeView(eachBlock.blockView);
            }
        }
    }

    /**
     * Moves the existing view only when the new bounds pass blockConflict; otherwise returns false
     * and leaves the view in place.
     */
    private boolean updateBlock(Block selectBlock) {
        boolean ret = false;
        if (!blockConflict(selectBlock)) {
            updateBlockView(selectBlock);
            ret = true;
        }
        return ret;
    }

    private boolean blockConflict(Block block) {
        boolean ret = false;
        // A start less than one pixel above the current-time line is still allowed.
        if (block.start < mCurrentLinePosition - 1) {
            return true;
        }
        // The block is inserted by start into a copy of mBlocks, so only its immediate neighbours
        // need checking.
        List<Block> blocks = new ArrayList<Block>();
        blocks.addAll(mBlocks);
        addSelectBlockBySort(blocks, block);
        if (blocks.size() == 0) {
            return false;
        }
        // 取selectBlock的下一个 block
        int index = blocks.indexOf(block) + 1;
        Block nextBlock;
        if (index < blocks.size()) {
            nextBlock = blocks.get(index);
            // Overlap with the following block: this block ends below that block's top.
            ret = conflictEnd(block, nextBlock);
            if (ret) {
                return ret;
            }
        }

        index = blocks.indexOf(block) - 1;

        if (index >= 0) {
            nextBlock = blocks.get(index);
            // Overlap with the preceding block: this block starts above that block's bottom.
            ret = conflictStart(block, nextBlock);
            if (ret) {
                return ret;
            }
        }
        return ret;
    }

    private void addSelectBlockBySort(List<Block> blocks, Block block) {
        for (int i = 0; i < blocks.size(); i++) {
            // Inserts before the first block with a greater start; on equal starts the new block
            // lands after existing ones.
            if (block.start < blocks.get(i).start) {
                blocks.add(i, block);
                return;
            }
        }
        blocks.add(block);

    }

    /**
     * Strict comparison, so a block may start exactly where the previous one ends.
     */
    private boolean conflictStart(Block block, Block nextBlock) {
        return block.start < nextBlock.start + nextBlock.height;
    }

    /**
     * Likewise a block may end exactly where the next one begins.
     */
    private boolean conflictEnd(Block block, Block nextBlock) {
        return block.start + block.height > nextBlock.start;
    }

    private void removeBlock(Block block) {
        mBlocks.remove(block);
        removeBlockView(block);
    }

    private void showBlockView(Block block) {
        ImageView image = new ImageView(mContext);
        // Only busy blocks get the click listener; selection blocks are built with clickAble
        // false.
        if (block.clickAble) {
            image.setOnClickListener(onBlockClick);
        }

        // The tag lets onBlockClick recover the block from its view.
        image.setTag(block);
        image.setBackgroundColor(Color.parseColor(block.color));
        block.blockView = image;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) block.height);
        // The left margin keeps blocks right of the label column, and the top margin is the
        // content Y, the same space used for touches.
        params.setMargins(PlatformUtil.dip2px(mContext, SCROLL_AREA_WIDTH), (int) block.start, 0,
                0);
        containerLayout.addView(image, params);
    }

    private OnClickListener onBlockClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a listener, clicks do nothing.
            if (mOnBlockClickListener != null) {
                Block block = (Block) v.getTag();
                if (null == block || block.color.equals(SELECT_ZONE_COLOR)) {
                    removeBlockView(block);
                    mBlocks.remove(block);
                    Collections.sort(mBlocks);
                    for (Block b : mBlocks) {
                        showBlockView(b);
                    }
                } else {
                    // The index is the block's position in mBlocks, which setBlocks sorted by
                    // start.
                    int blockIndex = mBlocks.indexOf(block);
                    mOnBlockClickListener.onBlockClick(blockIndex);
                }
            }
        }
    };

    private void removeBlockView(Block block) {
        containerLayout.removeView(block.blockView);
    }

    private void updateBlockView(Block block) {
        // Reuses the view's existing params, so showBlockView must already have run for this
        // block.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) block.blockView
                .getLayoutParams();
        params.setMargins(PlatformUtil.dip2px(mContext, SCROLL_AREA_WIDTH), (int) block.start, 0,
                0);
        params.height = (int) block.height;
        block.blockView.requestLayout();
    }

    private void addLayout() {
        LinearLayout linearLayout = getTimeItemsLayout();
        containerLayout = new CurrTimeRelativeLayout(mContext);
        containerLayout.addView(linearLayout, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.addView(containerLayout, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Measuring with unspecified specs gives the full natural height of all rows, which every
        // time-to-Y mapping depends on.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        containerLayout.measure(w, h);
        listHeight = containerLayout.getMeasuredHeight();

        // containerLayout is created above because showCurrentTime draws through it.
        showCurrentTime();
        scrollToDelay(mCurrentLinePosition);
    }

    /**
     * Draws the current-time line and dot over the rows; positions are in pixels of this layout.
     */
    private class CurrTimeRelativeLayout extends RelativeLayout {
        private static final float CURRENT_DOT_RADIUS = 10;
        private static final float CURRENT_DOT_POSITION = 30;
        private Paint paint = new Paint();
        private float linePosition;
        private String timeText = "";
        private float lineStart;

        public CurrTimeRelativeLayout(Context context) {
            super(context);
            // ViewGroups skip onDraw unless this flag is cleared.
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

        public void setCurrentLinePosition(String timeText, float dest,
                                           float startX) {
            linePosition = dest;
            lineStart = startX;
            this.timeText = timeText;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The -100 value used for days other than today keeps the line hidden.
            if (linePosition > -1) {
                paint.setColor(Color.parseColor(CURRENT_TIME_COLOR));
                canvas.drawLine(lineStart, linePosition, this.getWidth(),
                        linePosition, paint); // 水平直线

                paint.setStyle(Paint.Style.FILL);
                // The dot sits 30 px right of where the line starts.
                canvas.drawCircle(CURRENT_DOT_POSITION + lineStart,
                        linePosition, CURRENT_DOT_RADIUS, paint);
            }

        }
    }

    private LinearLayout getTimeItemsLayout() {
        // Rows are stacked in label order, so the centre of row i is i slots after midnight.
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        List<String> timeStings = getTimeStrs();
        for (int i = 0; i < timeStings.size(); i++) {
            container.addView(getTimeItemView(timeStings.get(i)),
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT));

        }
        return container;
    }

    private View getTimeItemView(String time) {
        TextView text = new TextView(mContext);
        text.setText(time);
        text.setTextSize(PlatformUtil.px2sp(TIME_TEXT_SIZE));
        text.setGravity(Gravity.CENTER);

        ImageView iv = new ImageView(mContext);
        iv.setImageResource(R.drawable.bnt_splitline);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

        LinearLayout l = new LinearLayout(mContext);
        l.setOrientation(LinearLayout.HORIZONTAL);
        // The label width SCROLL_AREA_WIDTH and height ROW_HEIGHT fix the geometry used by the
        // touch column and by the y mapping.
        l.addView(
                text,
                new LinearLayout.LayoutParams(PlatformUtil.dip2px(mContext,
                        SCROLL_AREA_WIDTH), PlatformUtil.dip2px(mContext,
                        ROW_HEIGHT)));
        l.addView(iv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                PlatformUtil.dip2px(mContext, ROW_HEIGHT)));
        return l;
    }

    private List<String> getTimeStrs() {
        List<String> timeStings = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(mTimeZone);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Steps 15 minutes from today's midnight in mTimeZone until the date changes, then appends
        // 24:00; on an ordinary day that is 96 labels plus one.
        int startDay = calendar.get(Calendar.DAY_OF_MONTH);
        while (startDay == calendar.get(Calendar.DAY_OF_MONTH)) {
            String timeString = getTimeByCalendar(calendar);
            timeStings.add(timeString);
            calendar.add(Calendar.MINUTE, ITEM_TIME_DURING_MINUTE);
        }
        timeStings.add("24:00");
        return timeStings;
    }

    private String getTimeByCalendar(Calendar date) {
        // A null calendar yields a null label.
        if (date == null)
            return null;
        SimpleDateFormat format = new SimpleDateFormat("HH:mm",
                Locale.getDefault());
        format.setTimeZone(mTimeZone);
        return format.format(date.getTime());
    }

    /**
     * The color field doubles as the kind: busy and selection blocks are told apart by comparing
     * it with the colour constants.
     */
    private static class Block implements Comparable<Block> {
        private ImageView blockView;
        private String color;
        private float start;
        private float height;
        private boolean clickAble;

        @Override
        public int compareTo(Block another) {
            // Returns only the sign of the start difference, so small float differences are not
            // lost to int truncation.
            float offset = this.start - another.start;
            return offset > 0 ? 1 : offset < 0 ? -1 : 0;
        }
    }

    /**
     * Both values are epoch milliseconds produced by getTimeByY.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(long startTime, long endTime);
    }

    /**
     * The index refers to mBlocks, sorted by start time.
     */
    public interface OnBlockClickListener {
        void onBlockClick(int blockIndex);
    }

}
