/*
 * Binds a list of CalenderQuery schedule entries to rows in one of two layouts chosen by setDay.
 * The day layout shows start and end times or an all-day label next to a coloured line image; the
 * month/week layout shows a small rounded colour icon. getView resolves the recycled view holder,
 * makes the name and icon visible, then hands the row to initDayView or initMonthWeekView. Each of
 * those sets the visibility of the icon, time, time-layout and background views, so a row recycled
 * from the other mode is redrawn in the current one. getIsShareSchedule picks the colours: 0 gives
 * the local style and 1 the shared style.
 */
package com.zallevan.virsical.activity.calender.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.protocol.result.CalenderQuery;
import com.zallevan.virsical.util.ImageTool;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：日程列表适配器。
 */
@SuppressWarnings("deprecation")
public class CalendarDayListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    List<CalenderQuery> list = new ArrayList<CalenderQuery>();
    private Bitmap shareBmp, localBmp;

    public CalendarDayListAdapter(Context context, List<CalenderQuery> list) {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 10 dp is converted to pixels so the rounded icons keep the same physical size at any
        // screen density. Both bitmaps share this radius, differ only in colour, and are built
        // once here for reuse by every row.
        int radi = PlatformUtil.dip2px(mContext, 10);
        this.localBmp = ImageTool.getRoundedColorBitmap(radi,
                mContext.getResources().getColor(R.color.text_color_gary));
        this.shareBmp = ImageTool.getRoundedColorBitmap(radi,
                mContext.getResources().getColor(R.color.meeting_status_colse));
        // Replaces the empty list created at the field. The list may be null, which getCount
        // treats as zero rows.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;

    }

    /**
     * Defaults to false, so rows use the month/week layout until setDay(true) is called. Change it
     * before the list is refreshed so all visible rows are rebound in the same mode.
     */
    private boolean isDay;

    /**
     * 设置当前模式为日模式。
     *
     * @param isDay 是否为日模式
     */
    public void setDay(boolean isDay) {
        this.isDay = isDay;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_schedule_row, null);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.calendar_item_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.calendar_item_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.calendar_item_time_tv);
            holder.timely = (LinearLayout) convertView.findViewById(R.id.calendar_item_day_ly);
            holder.startTv = (TextView) convertView.findViewById(R.id.calendar_item_start_tv);
            holder.endTv = (TextView) convertView.findViewById(R.id.calendar_item_end_tv);
            holder.datetv = (TextView) convertView.findViewById(R.id.calendar_item_date_tv);
            holder.bgView = (ImageView) convertView.findViewById(R.id.item_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both are made visible before either mode runs; initDayView then hides the icon again for
        // the day layout.
        holder.nameView.setVisibility(View.VISIBLE);
        holder.iconView.setVisibility(View.VISIBLE);
        if (isDay) {
            initDayView(holder, position);
        } else {
            initMonthWeekView(holder, position);
        }
        return convertView;
    }

    private void initMonthWeekView(ViewHolder holder, int position) {
        CalenderQuery query = list.get(position);
        // Only the values 0 and 1 set an icon bitmap: 0 the grey local one and 1 the shared one.
        int isShareSchedule = query.getIsShareSchedule();
        int isAllDay = query.getIsAllDay();
        holder.iconView.setVisibility(View.VISIBLE);
        holder.timeView.setVisibility(View.GONE);
        holder.timely.setVisibility(View.GONE);
        holder.bgView.setVisibility(View.GONE);
        holder.nameView.setTextColor(mContext.getResources().getColor(R.color.text_color_black));
        if (isShareSchedule == 0) {
            holder.iconView.setImageBitmap(localBmp);
        } else if (isShareSchedule == 1) {
            holder.iconView.setImageBitmap(shareBmp);
        }
        holder.nameView.setText(query.getSubject());
        // All-day entries (isAllDay 1) get the all_day_calendar text; other entries get their
        // start time formatted by TimeUtil.getTimeStrByLong.
        if (isAllDay == 1) {
            holder.timeView.setText(mContext.getString(R.string.all_day_calendar));
        } else {
            String time = TimeUtil.getTimeStrByLong(query.getStartTime());
            holder.timeView.setText(time);
        }
    }

    private void initDayView(ViewHolder holder, int position) {
        CalenderQuery query = list.get(position);
        int isShareSchedule = query.getIsShareSchedule();
        int isAllDay = query.getIsAllDay();
        holder.nameView.setText(query.getSubject());
        holder.iconView.setVisibility(View.GONE);
        holder.timeView.setVisibility(View.GONE);
        holder.timely.setVisibility(View.VISIBLE);
        holder.bgView.setVisibility(View.VISIBLE);
        // The shared flag sets the line image and the title colour together: a blue line with grey
        // text for 0, and an orange line with the calendar_textview_bg_o colour for 1.
        if (isShareSchedule == 0) {
            holder.bgView.setImageResource(R.drawable.bnt_blueline);
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.text_color_gary));
        } else if (isShareSchedule == 1) {
            holder.bgView.setImageResource(R.drawable.bnt_orangeline);
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.calendar_textview_bg_o));
        }

        // All-day entries show only datetv; timed entries hide it and instead show their start and
        // end times, each formatted by TimeUtil.getTimeStrByLong.
        if (isAllDay == 1) {
            holder.datetv.setVisibility(View.VISIBLE);
            holder.startTv.setVisibility(View.GONE);
            holder.endTv.setVisibility(View.GONE);
        } else {
            holder.datetv.setVisibility(View.GONE);
            holder.startTv.setVisibility(View.VISIBLE);
            holder.endTv.setVisibility(View.VISIBLE);
            holder.startTv.setText(TimeUtil.getTimeStrByLong(query.getStartTime()));
            holder.endTv.setText(TimeUtil.getTimeStrByLong(query.getEndTime()));
        }
    }

    private class ViewHolder {
        /**
         * 类型icon
         */
        ImageView iconView;
        /**
         * 标题
         */
        TextView nameView;
        /**
         * 时间
         */
        TextView timeView;

        /**
         * 开始时间
         */
        TextView startTv;

        /**
         * 结束时间
         */
        TextView endTv;

        /**
         * 时间
         */
        TextView datetv;

        /**
         * 视图外包裹的布局
         */
        LinearLayout timely;
        /**
         * Made visible only in day mode, where it carries the blue or orange line image.
         */
        ImageView bgView;
    }

}
