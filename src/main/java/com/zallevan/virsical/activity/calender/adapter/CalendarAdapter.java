/*
 * Feeds an expandable list in which each group row is one WeekDate and its children are that day's
 * CalendarRecord entries. getGroupCount and getChildrenCount size the list from the same
 * mWeekDates list that getGroupView and getChildView read by position. A day whose record list is
 * null or empty still gets exactly one child row, and that row shows a no-calendar message instead
 * of a record. Rows are recycled through view holders stored as view tags.
 */
package com.zallevan.virsical.activity.calender.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.calender.model.CalendarRecord;
import com.zallevan.virsical.activity.calender.model.WeekDate;
import com.zallevan.virsical.util.TimeUtil;

import java.util.List;

public class CalendarAdapter extends BaseExpandableListAdapter {
    private List<WeekDate> mWeekDates;
    private Context mContext;

    public CalendarAdapter(Context context, List<WeekDate> weekDates) {
        mWeekDates = weekDates;
        mContext = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // The holder caches both TextViews so a recycled row skips findViewById; this works
        // because every row inflated here gets a holder through setTag.
        ChildViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.calendar_record_row, null);

            holder = new ChildViewHolder();
            holder.timeTextView = (TextView) convertView.findViewById(R.id.calendar_record_row_time_tv);
            holder.contentTextView = (TextView) convertView
                    .findViewById(R.id.calendar_record_row_titile_tv);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Reads the same list that getChildrenCount sized. When it is null or empty, the single
        // child (childPosition 0) shows an empty time and the no_calendar_des text, so
        // childPosition is never used to index an empty list.
        List<CalendarRecord> recordList = mWeekDates.get(groupPosition).getCalendarRecords();
        if (recordList == null || recordList.size() == 0) {
            holder.timeTextView.setText("");
            holder.contentTextView.setText(mContext.getString(R.string.no_calendar_des));
        } else {
            // For a day with three records, childPosition 0 to 2 each show their own record's
            // start time, formatted by TimeUtil.getTimeStrByLong, and its title.
            String dateString = TimeUtil.getTimeStrByLong(recordList.get(childPosition)
                    .getStartTime());
            holder.timeTextView.setText(dateString);
            holder.contentTextView.setText(recordList.get(childPosition).getTitle());
        }

        // Set on every bind so a recycled row never keeps a colour from an earlier use.
        convertView.setBackgroundColor(Color.WHITE);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Returns 1 for a null or empty list so the group still expands to the no-calendar row;
        // otherwise there is one child per record, so 3 records give 3 children.
        List<CalendarRecord> recordList = mWeekDates.get(groupPosition).getCalendarRecords();
        if (recordList == null) {
            return 1;
        } else {
            if (recordList.size() == 0) {
                return 1;
            } else {
                return recordList.size();
            }
        }

    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups, so no group or child view is requested.
        if (mWeekDates == null) {
            return 0;
        }
        return mWeekDates.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with the parent and attachToRoot false so the row takes its layout params
            // from the list, unlike child rows, which pass null.
            convertView = inflater.inflate(R.layout.calendar_day_row, parent, false);
            holder = new GroupViewHolder();
            holder.dateTextView = (TextView) convertView
                    .findViewById(R.id.calendar_day_row_date_tv);
            holder.weekDayTextView = (TextView) convertView
                    .findViewById(R.id.calendar_day_row_week_day_tv);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        if (mWeekDates == null || mWeekDates.size() == 0) {
            holder.dateTextView.setText("aaaaa");
            holder.weekDayTextView.setText("aa");
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            holder.dateTextView.setText(mWeekDates.get(groupPosition).getDateString());
            holder.weekDayTextView.setText(mWeekDates.get(groupPosition).getWeekDayString());
            // The today row is painted gray and every other row white; both branches set a colour
            // because the view may be recycled from the today row.
            if (mWeekDates.get(groupPosition).isToday()) {
                convertView.setBackgroundColor(Color.GRAY);
            } else {
                convertView.setBackgroundColor(Color.WHITE);
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupViewHolder {
        public TextView dateTextView;
        public TextView weekDayTextView;

    }

    private class ChildViewHolder {
        public TextView timeTextView;
        public TextView contentTextView;
    }

}
