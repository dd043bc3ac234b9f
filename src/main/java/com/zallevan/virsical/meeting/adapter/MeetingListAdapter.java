/*
 * Binds a list of MeetingInfo objects to ListView rows, one row per meeting. getView inflates
 * R.layout.meeting_list_row only when no recycled row is supplied. It caches the row's five
 * TextViews in a ViewHolder stored as the row's tag. It then fills in the title, the start time
 * formatted by TimeUtil, the room names, the holder and a status label looked up from the
 * R.array.meeting_status string array. The adapter keeps the caller's list object itself, so a
 * caller that changes the list must call notifyDataSetChanged afterwards.
 */
package com.zallevan.virsical.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.meeting.model.MeetingInfo;
import com.zallevan.virsical.util.TimeUtil;

import java.util.List;

public class MeetingListAdapter extends BaseAdapter {
    
    private LayoutInflater mInflater;
    private List<MeetingInfo> mMeetings;
    
    
    private Context mContext;
    
    public MeetingListAdapter(Context context, List<MeetingInfo> meetings) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        
        mMeetings = meetings;
    }
    
    /**
     * Caches a row's views so recycled rows skip findViewById; one holder is created per inflated
     * row and read back through getTag.
     */
    private class ViewHolder {
        public TextView titleTextView;
        public TextView timeTextView;
        public TextView hostNameTextView;
        public TextView roomNameTextView;
        public TextView statusTextView;
    }

    @Override
    public int getCount() {
        
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return mMeetings == null ? 0 : mMeetings.size();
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
        
        ViewHolder holder;
        
        // ListView passes null only when it has no row to recycle; a reused row already carries
        // the ViewHolder set as its tag below.
        if (convertView == null) {
            holder = new ViewHolder();
            
            convertView = mInflater.inflate(R.layout.meeting_list_row, null);
            holder.titleTextView = (TextView) convertView
                    .findViewById(R.id.meeting_list_row_title);
            holder.timeTextView = (TextView) convertView
                    .findViewById(R.id.meeting_list_row_time);
            holder.roomNameTextView = (TextView) convertView
                    .findViewById(R.id.meeting_list_row_room_address);
            holder.hostNameTextView = (TextView) convertView
                    .findViewById(R.id.meeting_list_row_host_name);
            holder.statusTextView = (TextView) convertView
                    .findViewById(R.id.meeting_list_row_room_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MeetingInfo meeting = mMeetings.get(position);
        holder.titleTextView.setText(meeting.getName());
        holder.timeTextView.setText(TimeUtil.getMsgListDisplayDate(meeting
                .getStartTime()));
        holder.roomNameTextView.setText(meeting.getRoomNames());
        holder.hostNameTextView.setText(meeting.getHolder());
        
        // The status integer is used directly as an index into R.array.meeting_status, so status 2
        // shows the third string, while a status at or past the array length shows an empty label.
        int statusValue = meeting.getStatus();
        final String[] statusArr = mContext.getResources().getStringArray(R.array.meeting_status);
        if(statusValue < statusArr.length){
            holder.statusTextView.setText(statusArr[statusValue]);
        }else{
            holder.statusTextView.setText("");
        }
        // Only status 6 gets the meeting_status_colse color, and every other value resets to
        // meeting_status; the reset matters because a recycled row would otherwise keep its
        // previous color.
        if(statusValue == 6){
            holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.meeting_status_colse));
        }else{
            holder.statusTextView.setTextColor(mContext.getResources().getColor(R.color.meeting_status));
        }
        
        return convertView;
    }

}
