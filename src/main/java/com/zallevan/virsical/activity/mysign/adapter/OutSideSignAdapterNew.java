/*
 * Binds a list of OutSideSignData records to rows showing who signed, the hour-and-minute sign
 * time, the address, and either a confirm button or a status label. The list starts empty and can
 * be replaced with setListData. A click on a row's confirm button passes that row's record to the
 * OnClickConfirm callback given at construction.
 */
package com.zallevan.virsical.activity.mysign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.mode.OutSideSignData;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class OutSideSignAdapterNew extends BaseAdapter {
    /**
     * Starts as an empty list, while setListData stores the caller's list itself, so later changes
     * to that list appear once the adapter is notified.
     */
    private List<OutSideSignData> listData = new ArrayList<OutSideSignData>();

    /**
     * May be null, in which case the confirm button does nothing when clicked.
     */
    private OnClickConfirm mOnClickConfirm;

    private Context context;

    public OutSideSignAdapterNew(Context context, OnClickConfirm mOnClickConfirm) {
        this.context = context;
        this.mOnClickConfirm = mOnClickConfirm;
    }


    public List<OutSideSignData> getListData() {
        return listData;
    }

    public void setListData(List<OutSideSignData> listData) {
        this.listData = listData;
    }

    /**
     * Reports zero rows when setListData was given null, so the list view draws nothing rather
     * than failing.
     */
    public int getCount() {
        if (listData != null) {
            return listData.size();
        }
        return 0;
    }

    public Object getItem(int position) {
        return listData.get(position);
    }

    /**
     * Row ids are just positions, so an id stays with the index and not with a particular record
     * when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates the row and caches its five child views only for a new row; a recycled row
        // reuses the ViewHolder stored in its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listview_item_row_out_side, parent, false);
            holder = new ViewHolder();
            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.time = (TextView) convertView.findViewById(R.id.timeTv);
            holder.location = (TextView) convertView.findViewById(R.id.locationTv);
            holder.status = (TextView) convertView.findViewById(R.id.statusTv);
            holder.confirmBtn = (Button) convertView.findViewById(R.id.confirmBtn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OutSideSignData sign = listData.get(position);

        if (sign != null) {
            // A row signed by the current user shows a localized label in place of that user's own
            // name.
            if (PrefName.getCurrUserName().equals(sign.getCheckerRealName())) {
                holder.userName.setText(context.getString(R.string.attendance_team_my));
            } else {
                holder.userName.setText(sign.getCheckerRealName());
            }

            holder.time.setText(TimeUtil.getHourMin(sign.getSignTime()));
            holder.location.setText(sign.getAddress());

            // A confirmed record hides the button and shows the status label, and an unconfirmed
            // one does the reverse, so exactly one of the two is visible.
            holder.confirmBtn.setVisibility(sign.isConfirm() ? View.GONE : View.VISIBLE);
            holder.status.setVisibility(sign.isConfirm() ? View.VISIBLE : View.GONE);

            // A fresh listener is set on each bind, so a recycled button reports the record now at
            // this position and not the one it was first built for.
            holder.confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickConfirm != null) {
                        mOnClickConfirm.onClick(sign);
                    }
                }

            });
        }

        return convertView;
    }

    private class ViewHolder {

        public TextView userName;
        public TextView time;
        public TextView location;
        public TextView status;
        public Button confirmBtn;

    }

    /**
     * Implemented by the owner to act on the record whose confirm button was clicked.
     */
    public interface OnClickConfirm {
        void onClick(OutSideSignData lv);
    }

}
