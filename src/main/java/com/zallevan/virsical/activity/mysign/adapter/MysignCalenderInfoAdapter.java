/*
 * Binds one day's sign records to calendar detail rows, where each row shows a status label, a
 * type label with time and remark, a sign-mode icon with address or result, and attachment
 * thumbnails. getView takes a ViewHolder from the row tag, runs signStatus, signType and singMode
 * in that order, then attaches a new image adapter. Only records whose sign mode falls into the
 * default branch get clickable address and track views, which open the map screen with coordinates
 * or the track screen with the record. The context must be an Activity, because getView casts it
 * for the image adapter.
 */
package com.zallevan.virsical.activity.mysign.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.AttendanceTrackActivity;
import com.zallevan.virsical.activity.mysign.TheLocationActivity_;
import com.zallevan.virsical.activity.mysign.mode.OriginalData;
import com.zallevan.virsical.activity.mysign.mode.UserSignInfo;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class MysignCalenderInfoAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, resolving color resources and starting screens, and cast to
     * Activity in getView.
     */
    private Context context;
    private List<UserSignInfo> mList = new ArrayList<UserSignInfo>();

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are asked for.
        return (mList == null) ? 0 : mList.size();
    }

    /**
     * The context given here must be an Activity, or the cast in getView fails on the first row.
     */
    public MysignCalenderInfoAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up only once; recycled rows reuse the holder
        // kept in the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_mysign_calender_info_list_row, null);
            holder.mysign_gridview = (MyGridView) convertView.findViewById(R.id.mysign_gridview);
            holder.mysign_time_iv = (ImageView) convertView.findViewById(R.id.mysign_time_iv);
            holder.mysign_tv_address = (TextView) convertView.findViewById(R.id.mysign_tv_address);
            holder.mysign_tv_remark = (TextView) convertView.findViewById(R.id.mysign_tv_remark);
            holder.mysign_tv_status = (TextView) convertView.findViewById(R.id.mysign_tv_status);
            holder.mysign_tv_time = (TextView) convertView.findViewById(R.id.mysign_tv_time);
            holder.mysign_tv_type = (TextView) convertView.findViewById(R.id.mysign_tv_type);
            holder.tracks_tv = (TextView) convertView.findViewById(R.id.tracks_tv);
            holder.iv_sign_type = (ImageView) convertView.findViewById(R.id.iv_sign_type);
            holder.line_gv = (ImageView) convertView.findViewById(R.id.line_gv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserSignInfo userDetailInfoNew = mList.get(position);
        signStatus(userDetailInfoNew, holder);
        signType(userDetailInfoNew, holder);
        singMode(userDetailInfoNew, holder);
        // A new adapter replaces whatever a recycled row held, and objects are set on it only when
        // there are attachments; the line under the grid is shown only in that case.
        ImageAdapter adapter = new ImageAdapter((Activity) context);
        holder.mysign_gridview.setAdapter(adapter);
        if (userDetailInfoNew.getAttachs() != null && !userDetailInfoNew.getAttachs().isEmpty()) {
            adapter.setObjects(userDetailInfoNew.getAttachs());
            adapter.notifyDataSetChanged();
            holder.line_gv.setVisibility(View.VISIBLE);
        } else {
            holder.line_gv.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void singMode(UserSignInfo userDetailInfoNew, ViewHolder holder) {
        // Listeners are cleared first, because only the default branch sets them again; without
        // this, a recycled row in Wi-Fi, Bluetooth, mode 3 or mode 6 would keep an earlier row's
        // map and track taps.
        holder.mysign_tv_address.setOnClickListener(null);
        holder.tracks_tv.setOnClickListener(null);
        // Modes 1, 2 and 6 show the address with their own icon, mode 3 shows the record's result
        // text instead of an address, and every other mode shows the locate icon and makes the
        // views clickable.
        switch (userDetailInfoNew.getSignMode()) {
            case 1://wifi
                holder.iv_sign_type.setImageResource(R.drawable.icon_wifi);
                holder.mysign_tv_address.setText(userDetailInfoNew.getAddress());
                break;
            case 2://蓝牙
                holder.iv_sign_type.setImageResource(R.drawable.icon_bluetooth);
                holder.mysign_tv_address.setText(userDetailInfoNew.getAddress());
                break;
            case 3:
                holder.iv_sign_type.setImageResource(R.drawable.icon_guanliyuan);
                holder.mysign_tv_address.setText(userDetailInfoNew.getResult());
                break;
            case 6:
                holder.iv_sign_type.setImageResource(R.drawable.icon_renlianshibie);
                holder.mysign_tv_address.setText(userDetailInfoNew.getAddress());
                break;
            default:
                holder.iv_sign_type.setImageResource(R.drawable.mysign_ico_locate);
                holder.mysign_tv_address.setText(userDetailInfoNew.getAddress());
                initLocationClick(userDetailInfoNew, holder);
                break;
        }
    }

    private void initLocationClick(final UserSignInfo userDetailInfoNew, ViewHolder holder) {
        // Coordinates default to "0". SignIn and SignOut take them from the originalData JSON when
        // it is present. Other types use the coordinate object when it is not null.
        String lat = "0";
        String lng = "0";
        if ("SignIn".equals(userDetailInfoNew.getType())
                || "SignOut".equals(userDetailInfoNew.getType())) {
            // A blank originalData skips parsing, and a parsed object with no data part leaves
            // both values at "0".
            OriginalData originalData = StringUtil.isNotBlank(userDetailInfoNew.getOriginalData())
                    ? JSONUtils.fromJson(userDetailInfoNew.getOriginalData(), OriginalData.class) : null;
            if (originalData != null && originalData.getData() != null) {
                lat = originalData.getData().getLat();
                lng = originalData.getData().getLng();
            }

        } else {
            if (userDetailInfoNew.getCoordinate() != null) {
                // The numeric coordinate is turned into text here and parsed back to a double on
                // tap, so 31.2 becomes "31.2" and then 31.2 again.
                lat = userDetailInfoNew.getCoordinate().getLat() + "";
                lng = userDetailInfoNew.getCoordinate().getLng() + "";
            }
        }
        // Copied into final locals for capture by the anonymous listeners.
        final String finalLat = lat;
        final String finalLng = lng;
        holder.mysign_tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, TheLocationActivity_.class);
                // Parsing happens when the address is tapped, so text from the JSON that is not a
                // number fails only then.
                intent.putExtra("lat", Double.parseDouble(finalLat));
                intent.putExtra("lng", Double.parseDouble(finalLng));
                context.startActivity(intent);
            }
        });
        // Set for every default-mode record, but signType keeps the tracks view hidden for SignIn
        // and SignOut, so only SignPoint rows can be tapped here.
        holder.tracks_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AttendanceTrackActivity.start(context, userDetailInfoNew);
            }
        });
    }

    /**
     * The three types differ only in icon, label and tracks visibility; a sign time of 0 shows
     * "/", and any other type leaves these views as the reused row had them.
     */
    private void signType(UserSignInfo userSignInfo, ViewHolder holder) {
        if (userSignInfo.getType().equals("SignIn")) {
            holder.tracks_tv.setVisibility(View.GONE);
            holder.mysign_time_iv.setImageResource(R.drawable.mysign_ico_check_in);
            holder.mysign_tv_type.setText(R.string.attendance_team_tv);
            if (userSignInfo.getSignTime() == 0) {
                holder.mysign_tv_time.setText("/");
            } else {
                holder.mysign_tv_time.setText(TimeUtil.getHourMin(userSignInfo.getSignTime()));
            }
            if (StringUtil.isNotBlank(userSignInfo.getRemark())) {
                holder.mysign_tv_remark.setVisibility(View.VISIBLE);
                holder.mysign_tv_remark.setText(userSignInfo.getRemark());
            } else {
                // Only the visibility changes when the remark is blank, and the old text stays in
                // the view while it is hidden.
                holder.mysign_tv_remark.setVisibility(View.GONE);
            }

        } else if (userSignInfo.getType().equals("SignOut")) {
            holder.tracks_tv.setVisibility(View.GONE);
            holder.mysign_time_iv.setImageResource(R.drawable.mysign_ico_check_out);
            holder.mysign_tv_type.setText(R.string.attendance_bribe_qt);
            if (userSignInfo.getSignTime() == 0) {
                holder.mysign_tv_time.setText("/");
            } else {
                holder.mysign_tv_time.setText(TimeUtil.getHourMin(userSignInfo.getSignTime()));
            }
            if (StringUtil.isNotBlank(userSignInfo.getRemark())) {
                holder.mysign_tv_remark.setVisibility(View.VISIBLE);
                holder.mysign_tv_remark.setText(userSignInfo.getRemark());
            } else {
                holder.mysign_tv_remark.setVisibility(View.GONE);
            }
        } else if (userSignInfo.getType().equals("SignPoint")) {
            holder.tracks_tv.setVisibility(View.VISIBLE);
            holder.mysign_time_iv.setImageResource(R.drawable.mysign_ico_check_point);
            holder.mysign_tv_type.setText(R.string.attendance_detail_waiqin);
            if (userSignInfo.getSignTime() == 0) {
                holder.mysign_tv_time.setText("/");
            } else {
                holder.mysign_tv_time.setText(TimeUtil.getHourMin(userSignInfo.getSignTime()));
            }
            if (StringUtil.isNotBlank(userSignInfo.getRemark())) {
                holder.mysign_tv_remark.setText(userSignInfo.getRemark());
                holder.mysign_tv_remark.setVisibility(View.VISIBLE);
            } else {
                holder.mysign_tv_remark.setVisibility(View.GONE);
            }
        }
    }

    private void signStatus(UserSignInfo userSignInfo, ViewHolder holder) {
        // 签到状态
        if (userSignInfo.getType().equals("SignPoint")) {
            holder.mysign_tv_status.setVisibility(View.GONE);
        } else {
            holder.mysign_tv_status.setVisibility(View.VISIBLE);

            if (userSignInfo.getStatus() == 1) {// 迟到
                setColor(R.string.attendance_status_1, R.color.text_color_red, holder.mysign_tv_status);
            } else if (userSignInfo.getStatus() == 0) {// 准时
                setColor(R.string.attendance_status_0, R.color.common_color_blue, holder.mysign_tv_status);
            } else if (userSignInfo.getStatus() == 2) {// 早退
                setColor(R.string.attendance_status_2, R.color.text_color_red, holder.mysign_tv_status);
            } else if (userSignInfo.getStatus() == 3) {// 未知
                setColor(R.string.attendance_status_3, R.color.common_color_blue, holder.mysign_tv_status);
            } else if (userSignInfo.getStatus() == 4) {// 请假
                setColor(R.string.attendance_status_4, R.color.common_color_blue, holder.mysign_tv_status);
            } else if (userSignInfo.getStatus() == 5) {// 未签到
                setColor(R.string.attendance_status_5, R.color.text_color_red, holder.mysign_tv_status);
            } else if (userSignInfo.getStatus() == 6) {// 未签退
                setColor(R.string.attendance_status_6, R.color.text_color_red, holder.mysign_tv_status);
            } else if (userSignInfo.getStatus() == 7) {// 上午旷工
                setColor(R.string.attendance_status_7, R.color.text_color_red, holder.mysign_tv_status);
            } else if (userSignInfo.getStatus() == 8) {// 下午旷工
                setColor(R.string.attendance_status_8, R.color.text_color_red, holder.mysign_tv_status);
            } else if (userSignInfo.getStatus() == 9) {// 全天旷工
                setColor(R.string.attendance_status_9, R.color.text_color_red, holder.mysign_tv_status);
            } else if (userSignInfo.getStatus() == 10) {// 未排班
                setColor(R.string.attendance_status_10, R.color.text_color_red, holder.mysign_tv_status);
            } else if (userSignInfo.getStatus() == 11) {// 未打卡
                setColor(R.string.attendance_status_11, R.color.text_color_red, holder.mysign_tv_status);
            } else if (userSignInfo.getStatus() == 12) {// 无效
                setColor(R.string.attendance_status_12, R.color.text_color_red, holder.mysign_tv_status);
            } else if (userSignInfo.getStatus() == 13) {// 虚假
                setColor(R.string.attendance_status_13, R.color.text_color_red, holder.mysign_tv_status);
            } else if (userSignInfo.getStatus() == 14) {//外勤
                setColor(R.string.attendance_status_14, R.color.common_color_blue, holder.mysign_tv_status);
            } else if (userSignInfo.getStatus() == 15) {//代签
                setColor(R.string.attendance_status_15, R.color.text_color_red, holder.mysign_tv_status);
            }
        }
    }

    /**
     * Sets the label from a string resource and resolves the color resource through ContextCompat
     * against the adapter's context.
     */
    public void setColor(int textId, int colorId, TextView view) {
        view.setText(textId);
        view.setTextColor(ContextCompat.getColor(context, colorId));
    }


    /**
     * @return the mList
     */
    public List<UserSignInfo> getmList() {
        return mList;
    }

    /**
     * @param mList the mList to set
     */
    public void setmList(List<UserSignInfo> mList) {
        // Replaces the list reference without notifying; the caller must call
        // notifyDataSetChanged.
        this.mList = mList;
    }

    /**
     * Caches a row's child views in its tag so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView mysign_tv_time;// 时间
        TextView mysign_tv_status;// 签到状态
        TextView mysign_tv_type;// 签到类型
        TextView mysign_tv_address;// 签到地址
        TextView mysign_tv_remark;// 备注
        MyGridView mysign_gridview;
        ImageView mysign_time_iv;
        TextView tracks_tv;
        ImageView iv_sign_type;
        ImageView line_gv;
    }

}
