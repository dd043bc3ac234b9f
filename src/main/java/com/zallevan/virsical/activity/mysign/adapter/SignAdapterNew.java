/*
 * Binds a list of team attendance records to the rows of a ListView. getView inflates a row or
 * reuses a recycled one, and it keeps the row's four TextViews in a ViewHolder stored as the view
 * tag. It then fills in work hours, late time, a display name and a status label from the record
 * at that position. workStatus maps the integer status to a string resource and a text colour.
 * setListData swaps the data list wholesale, and nothing in this class calls notifyDataSetChanged.
 */
package com.zallevan.virsical.activity.mysign.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.mode.TeamCopyObj;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class SignAdapterNew extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 before any data is set; setListData may later replace it
     * with null, which getCount also treats as 0.
     */
    private List<TeamCopyObj> listData = new ArrayList<>();

    private Context context;

    private int type;

    public SignAdapterNew(Context context, int type){
        this.context = context;
        this.type = type;
    }

    public List<TeamCopyObj> getListData() {
        return listData;
    }

    /**
     * Keeps the caller's list reference as it is; nothing here triggers a redraw, so the caller
     * must notify the adapter after replacing data.
     */
    public void setListData(List<TeamCopyObj> listData) {
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData != null? listData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no recycled row, so one is inflated. The parent is
        // passed for layout params, and attachToRoot is false because the ListView attaches the
        // row itself. The child lookups are cached in the holder tag so recycled rows skip
        // findViewById.
        if (null == convertView){
            LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.listview_item_row_team_copy, parent, false);
            holder = new ViewHolder();

            holder.userName = convertView.findViewById(R.id.user_name);
            holder.workHours = convertView.findViewById(R.id.tv_work_hours);
            holder.lateTime = convertView.findViewById(R.id.tv_late_time);
            holder.signStatus = convertView.findViewById(R.id.tv_sign_status);

            convertView.setTag(holder);
        }else {

            holder = (ViewHolder)convertView.getTag();
        }

        TeamCopyObj object = listData.get(position);
        // A null record returns the row untouched, so a recycled row keeps whatever the previous
        // record put there.
        if (object == null){
            return convertView;
        }

        // Work time is scaled by 1000 before formatting, so 3600 becomes 3600000; the L suffix
        // keeps the product in long arithmetic.
        long hours = object.getWorkTime() * 1000L;
        holder.workHours.setText(TimeUtil.formatDuring(hours));
        // 迟到 = lateSeconds
        holder.lateTime.setText(TimeUtil.formatDuring(object.getLateSeconds() * 1000L));

        // The current user's own record shows a fixed label instead of the real name; equals is
        // called on the current user's id, so a null signer id simply falls to the else branch.
        if (PrefName.getCurrUserId().equals(object.getSignerAccountId())){
            holder.userName.setText(context.getString(R.string.attendance_team_my));
        }else {
            holder.userName.setText(object.getSignerRealName());
        }

        workStatus(holder.signStatus, object.getStatus());

        return convertView;
    }

    /**
     * Holds a row's child views so that binding a recycled row needs no repeated lookups.
     */
    private class ViewHolder{
        TextView userName;
        TextView workHours;
        TextView lateTime;
        TextView signStatus;
    }

    /**
     * Statuses 1, 2 and 5 to 15 each show their own string in red, and 0, 3 and 4 show theirs in
     * blue. Any other value sets nothing, leaving the text and colour the row already had.
     */
    public void workStatus(TextView tv, int status){

        if (status == 1){
            tv.setText(context.getString(R.string.attendance_status_1));
            tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_red));
        }else if (status == 2){
            tv.setText(context.getString(R.string.attendance_status_2));
            tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_red));
        }else if (status == 5){
            tv.setText(context.getString(R.string.attendance_status_5));
            tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_red));
        }else if (status == 6){
            tv.setText(context.getString(R.string.attendance_status_6));
            tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_red));
        }else if (status == 7){
            tv.setText(context.getString(R.string.attendance_status_7));
            tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_red));
        }else if (status == 8){
            tv.setText(context.getString(R.string.attendance_status_8));
            tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_red));
        }else if (status == 9){
            tv.setText(context.getString(R.string.attendance_status_9));
            tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_red));
        }else if (status == 10){
            tv.setText(context.getString(R.string.attendance_status_10));
            tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_red));
        }else if (status == 11){
            tv.setText(context.getString(R.string.attendance_status_11));
            tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_red));
        }else if (status == 12){
            tv.setText(context.getString(R.string.attendance_status_12));
            tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_red));
        }else if (status == 13){
            tv.setText(context.getString(R.string.attendance_status_13));
            tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_red));
        }else if (status == 14){
            tv.setText(context.getString(R.string.attendance_status_14));
            tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_red));
        }else if (status == 15){
            tv.setText(context.getString(R.string.attendance_status_15));
            tv.setTextColor(ContextCompat.getColor(context, R.color.text_color_red));
        }else if (status == 0){
            tv.setText(context.getString(R.string.attendance_status_0));
            tv.setTextColor(ContextCompat.getColor(context, R.color.common_color_blue));
        }else if (status == 3){
            tv.setText(context.getString(R.string.attendance_status_3));
            tv.setTextColor(ContextCompat.getColor(context, R.color.common_color_blue));
        }else if (status == 4){
            tv.setText(context.getString(R.string.attendance_status_4));
            tv.setTextColor(ContextCompat.getColor(context, R.color.common_color_blue));
        }
    }
}
