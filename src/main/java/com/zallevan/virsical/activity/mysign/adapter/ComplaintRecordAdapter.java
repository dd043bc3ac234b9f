/*
 * List adapter that shows each UserSignInfo as a row with its address, its sign time, a coloured
 * status label and a marker shown only for checked entries. The list is held by reference, both
 * from the constructor and from setUserSignInfos, so callers change the rows by changing or
 * replacing that list. Rows are recycled through a ViewHolder, so every field of a row is set
 * again on each getView call.
 */
package com.zallevan.virsical.activity.mysign.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.mode.UserSignInfo;
import com.zallevan.virsical.util.TimeUtil;

import java.util.List;

public class ComplaintRecordAdapter extends BaseAdapter {

    private Context context;
    private List<UserSignInfo> userSignInfos;

    public List<UserSignInfo> getUserSignInfos() {
        return userSignInfos;
    }

    public void setUserSignInfos(List<UserSignInfo> userSignInfos) {
        this.userSignInfos = userSignInfos;
    }

    public ComplaintRecordAdapter(Context context, List<UserSignInfo> userSignInfos) {
        this.context = context;
        this.userSignInfos = userSignInfos;
    }


    @Override
    public int getCount() {
        // An empty list gives zero rows; a null list throws NullPointerException here.
        return userSignInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return userSignInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null root drops the layout params declared on the row's root
            // element.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_bribe_shenshu_record_list_row, null);
            holder = new ViewHolder();
            holder.re_bt = (ImageView) convertView.findViewById(R.id.re_bt);
            holder.tv_sign_address = (TextView) convertView.findViewById(R.id.tv_sign_address);
            holder.tv_sign_time = (TextView) convertView.findViewById(R.id.tv_sign_time);
            holder.tv_sign_status = (TextView) convertView.findViewById(R.id.tv_sign_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserSignInfo userSignInfo = userSignInfos.get(position);
        holder.tv_sign_address.setText(userSignInfo.getAddress());
        // A sign time of 0 means the entry has no time, shown as "/"; any other value is formatted
        // by TimeUtil.getHourMin.
        if (userSignInfo.getSignTime() == 0) {
            holder.tv_sign_time.setText("/");
        } else {
            holder.tv_sign_time.setText(TimeUtil.getHourMin(userSignInfo.getSignTime()));
        }
        signStatus(userSignInfo, holder);
        if (userSignInfo.isChecked()) {
            holder.re_bt.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned whether
            // checked or not.
            holder.re_bt.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Maps status codes 0 to 15 each to its own attendance_status_N string. Codes 3 and 4 are
     * coloured common_color_blue and all others text_color_red. For example, status 4 shows
     * attendance_status_4 in blue. A code outside 0 to 15 matches no branch, so the status view
     * keeps the text and colour it had from the row it was recycled from.
     */
    private void signStatus(UserSignInfo userSignInfo, ViewHolder holder) {
        if (userSignInfo.getStatus() == 1) {
            setColor(R.string.attendance_status_1, R.color.text_color_red, holder.tv_sign_status);
        } else if (userSignInfo.getStatus() == 0) {
            setColor(R.string.attendance_status_0, R.color.text_color_red, holder.tv_sign_status);
        } else if (userSignInfo.getStatus() == 2) {
            setColor(R.string.attendance_status_2, R.color.text_color_red, holder.tv_sign_status);
        } else if (userSignInfo.getStatus() == 3) {
            setColor(R.string.attendance_status_3, R.color.common_color_blue, holder.tv_sign_status);
        } else if (userSignInfo.getStatus() == 4) {
            setColor(R.string.attendance_status_4, R.color.common_color_blue, holder.tv_sign_status);
        } else if (userSignInfo.getStatus() == 5) {
            setColor(R.string.attendance_status_5, R.color.text_color_red, holder.tv_sign_status);
        } else if (userSignInfo.getStatus() == 6) {
            setColor(R.string.attendance_status_6, R.color.text_color_red, holder.tv_sign_status);
        } else if (userSignInfo.getStatus() == 7) {
            setColor(R.string.attendance_status_7, R.color.text_color_red, holder.tv_sign_status);
        } else if (userSignInfo.getStatus() == 8) {
            setColor(R.string.attendance_status_8, R.color.text_color_red, holder.tv_sign_status);
        } else if (userSignInfo.getStatus() == 9) {
            setColor(R.string.attendance_status_9, R.color.text_color_red, holder.tv_sign_status);
        } else if (userSignInfo.getStatus() == 10) {
            setColor(R.string.attendance_status_10, R.color.text_color_red, holder.tv_sign_status);
        } else if (userSignInfo.getStatus() == 11) {
            setColor(R.string.attendance_status_11, R.color.text_color_red, holder.tv_sign_status);
        } else if (userSignInfo.getStatus() == 12) {
            setColor(R.string.attendance_status_12, R.color.text_color_red, holder.tv_sign_status);
        } else if (userSignInfo.getStatus() == 13) {
            setColor(R.string.attendance_status_13, R.color.text_color_red, holder.tv_sign_status);
        } else if (userSignInfo.getStatus() == 14) {
            setColor(R.string.attendance_status_14, R.color.text_color_red, holder.tv_sign_status);
        } else if (userSignInfo.getStatus() == 15) {
            setColor(R.string.attendance_status_15, R.color.text_color_red, holder.tv_sign_status);
        }
    }

    /**
     * p1 is a string resource id and p2 a colour resource id; ContextCompat resolves the colour
     * against the adapter's context.
     */
    public void setColor(int p1, int p2, TextView text) {
        text.setText(p1);
        text.setTextColor(ContextCompat.getColor(context, p2));
    }

    class ViewHolder {
        TextView tv_sign_status;
        TextView tv_sign_time;
        TextView tv_sign_address;
        ImageView re_bt;
    }
}
