/*
 * Backs a multi-select list of groups, each row showing an icon, a name, a member count and a
 * checkbox. Selection is held in checkedIds, a list of group ids kept apart from the group list.
 * onClickCheck toggles one id and redraws, getView ticks each box from that list, and getChecked
 * turns the ids back into GroupInfo objects. The caller routes row clicks to onClickCheck, because
 * no listener is set on the checkbox here.
 */
package com.zallevan.virsical.activity.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.ContactDataUpdate;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectAdapter extends BaseAdapter {
    public static String url = "";
    private Context mContext;
    private List<GroupInfo> groups = new ArrayList<>();
    private ContactDataUpdate mContactDataUpdate;
    private LayoutInflater mInflater;
    /**
     * Selection is by id, so two groups that share an id are checked and unchecked together.
     */
    private List<String> checkedIds = new ArrayList<>();

    public GroupSelectAdapter(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list reference and does not clear checkedIds, so a group in the new list
     * whose id was checked before still shows as checked.
     */
    public void setGroups(List<GroupInfo> groups) {
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater
                    .inflate(R.layout.activity_group_select_row, parent, false);
            holder.userImage = (ImageView) convertView
                    .findViewById(R.id.group_row_image);
            holder.nametv = (TextView) convertView
                    .findViewById(R.id.group_row_name);
            holder.infotv = (TextView) convertView
                    .findViewById(R.id.group_row_count);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.checkBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupInfo groupInfo = groups.get(position);
        PicassoUtil.displayGroupIcon(holder.userImage, groupInfo);
        holder.nametv.setText(groupInfo.getName());
        // Shows the member count followed by the R.string.ren text.
        holder.infotv.setText(groupInfo.getMemberCount() + mContext.getString(R.string.ren));
        holder.checkBox.setChecked(isChecked(groupInfo));
        return convertView;
    }

    /**
     * Toggles the group at this position. A group with a blank id is never counted as checked, so
     * each click adds its id to checkedIds again, yet the box stays unticked and getChecked leaves
     * the group out.
     */
    public void onClickCheck(int position) {
        GroupInfo groupInfo = groups.get(position);
        if (isChecked(groupInfo)) {
            checkedIds.remove(groupInfo.getId());
        } else {
            checkedIds.add(groupInfo.getId());
        }
        notifyDataSetChanged();
    }

    /**
     * Walks groups rather than checkedIds, so the result follows list order, not click order, and
     * an id checked for a group no longer in the list is not returned.
     */
    public List<GroupInfo> getChecked() {
        List<GroupInfo> result = new ArrayList<>();
        for (GroupInfo info : groups) {
            if (isChecked(info)) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Because of the null and blank checks, such groups never count as checked, whatever
     * checkedIds holds.
     */
    private boolean isChecked(GroupInfo groupInfo) {
        return groupInfo != null && !StringUtil.isBlank(groupInfo.getId())
                && checkedIds.contains(groupInfo.getId());
    }

    private class ViewHolder {
        public ImageView userImage;
        public CheckBox checkBox;
        public TextView nametv, infotv;
    }
}
