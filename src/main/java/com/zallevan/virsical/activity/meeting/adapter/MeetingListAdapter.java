/*
 * Binds a list of Meeting results to meeting_list_row views for a ListView. Each row shows the
 * meeting name, formatted start time, room, host and a status label picked from the meeting_status
 * string array by index. Rows are recycled through a ViewHolder stored as the view's tag, and
 * every bind resets all five texts and the status colour.
 */
package com.zallevan.virsical.activity.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.protocol.result.Meeting;
import com.zallevan.virsical.util.TimeUtil;

import java.util.List;

public class MeetingListAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Meeting> mMeetings;

    public MeetingListAdapter(Context context, List<Meeting> meetings)
    {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is held by reference, so later changes to it show only after
        // notifyDataSetChanged.
        mMeetings = meetings;
    }

    @Override
    public int getCount()
    {
        // A null list yields zero rows, so getView is never asked for a position.
        if (mMeetings == null)
        {
            return 0;
        }
        else
        {
            return mMeetings.size();
        }
    }

    @Override
    public Object getItem(int position)
    {
        // Rows expose no item object and every id is 0, so callers must read meetings from their
        // own list.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        View view;
        if (convertView == null)
        {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.meeting_list_row, null);

            holder.titleTextView = (TextView) view.findViewById(R.id.meeting_list_row_title);
            holder.timeTextView = (TextView) view.findViewById(R.id.meeting_list_row_time);
            holder.roomNameTextView = (TextView) view.findViewById(R.id.meeting_list_row_room_address);
            holder.hostNameTextView = (TextView) view.findViewById(R.id.meeting_list_row_host_name);
            holder.statusTextView = (TextView) view.findViewById(R.id.meeting_list_row_room_status);
            view.setTag(holder);
        }
        else
        {
            // A recycled view already carries the holder tagged when it was first inflated, which
            // skips the five findViewById lookups.
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        Meeting meeting = mMeetings.get(position);
        holder.titleTextView.setText(meeting.getMeetingName());
        holder.timeTextView.setText(TimeUtil.getMsgListDisplayDate(meeting.getBeginTime()));
        holder.roomNameTextView.setText(meeting.getMeetingRoomName());
        holder.hostNameTextView.setText(meeting.getHoldName());
        int status = meeting.getStatus();
        String[] states = mContext.getResources().getStringArray(R.array.meeting_status);
        // The status is used directly as an array index. With a 7-entry array, status 3 shows the
        // fourth label, and a status of 7 or more shows blank.
        if (status < states.length)
        {
            holder.statusTextView.setText(states[status]);
        }
        else
        {
            holder.statusTextView.setText("");
        }

        // Status 6 gets the meeting_status_colse colour and every other status the default one.
        // The colour is set on every bind so a recycled row does not keep the previous meeting's
        // colour.
        if (status == 6)
        {
            holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.meeting_status_colse));

        }
        else
        {
            holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.meeting_status));

        }

        return view;
    }

    private class ViewHolder
    {
        public TextView titleTextView;
        public TextView timeTextView;
        public TextView roomNameTextView;
        public TextView hostNameTextView;
        public TextView statusTextView;
    }
}
