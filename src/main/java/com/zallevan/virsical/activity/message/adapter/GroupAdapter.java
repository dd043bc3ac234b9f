/*
 * Lists groups as rows with an icon, the group name and a member count followed by a localized
 * suffix. The list is replaced wholesale through setGroups, and rows are recycled with a
 * ViewHolder kept in the row tag.
 */
package com.zallevan.virsical.activity.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactDataUpdate;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends BaseAdapter {

    /**
     * Starts empty; setGroups may replace it with null, which getCount treats as zero rows.
     */
    private List<GroupInfo> groups = new ArrayList<GroupInfo>();

    private LayoutInflater mInflater;
    private String userId;
    private Context mContext;
    private ContactDataUpdate mContactDataUpdate;

    public void setGroups(List<GroupInfo> groups) {
        // Stores the caller's list by reference and does not notify, so the change shows only
        // after the caller calls notifyDataSetChanged.
        this.groups = groups;
    }

    public GroupAdapter(Context context) {
        mContext = context;
        userId = PrefName.getCurrUserId();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item object or stable id; callers must map positions to their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        ViewHolder holder;
        // A new row gets its child views looked up once and cached in the tag; a recycled row
        // reuses that cached holder.
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.activity_group_row, null);
            holder.userImage = (ImageView) rowView.findViewById(R.id.group_row_image);
            holder.nametv = (TextView) rowView.findViewById(R.id.group_row_name);
            holder.infotv = (TextView) rowView.findViewById(R.id.group_row_count);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }
        GroupInfo info = groups.get(position);
        PicassoUtil.displayGroupIcon(holder.userImage, info);
        holder.nametv.setText(info.getName());
        // E.g. a member count of 12 shows as "12" followed by the group_members string.
        holder.infotv.setText(info.getMemberCount() + mContext.getString(R.string.group_members));
        return rowView;
    }

    private class ViewHolder {
        public ImageView userImage;// 头像
        public TextView nametv;
        public TextView infotv;
    }
}
