/*
 * Shows group members as a checkbox list for choosing administrators. The selection is a set of
 * user ids seeded with members who are already admins, and checkbox clicks or changeSelectMember
 * add and remove ids from it. getSelects returns that live set. Names and photos come from the
 * contact cache when the user is found there, otherwise from the member record. The current user's
 * checkbox is disabled.
 */
package com.zallevan.virsical.activity.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.protocol.result.Member;
import com.zallevan.virsical.util.PicassoUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupAdminAdapter extends BaseAdapter {
    private List<Member> mListData;

    private LayoutInflater mInflater;
    /**
     * User ids, so a member appears at most once however often it is selected.
     */
    private Set<String> adminIds = new HashSet<>();

    public GroupAdminAdapter(Context context, List<Member> listData) {
        mListData = listData;
        // The context must be an Activity, otherwise the cast throws ClassCastException.
        Activity a = (Activity) context;
        mInflater = a.getLayoutInflater();

        adminIds.clear();
        // Null member data gives an empty selection and, through getCount, zero rows.
        if (listData != null) {
            for (Member member : listData) {
                if (member.isAdmin()) {
                    adminIds.add(member.getUserId());
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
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
        View rowView;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.activity_room_admin_row, parent, false);
            holder.nameTv = (TextView) rowView.findViewById(R.id.member_name_tv);
            holder.photoIv = (ImageView) rowView.findViewById(R.id.member_photo_iv);
            holder.selectCb = (CheckBox) rowView.findViewById(R.id.select_cb);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }
        final Member member = mListData.get(position);
        // A cached contact takes priority over the name and avatar stored on the member.
        ContactsUser u = ContactsCacheManager.getInstance().getContactById(member.getUserId());
        if (u == null) {
            holder.nameTv.setText(member.getUserName());
            PicassoUtil.displayPhoto(holder.photoIv, member.getAvaterURL());
        } else {
            holder.nameTv.setText(u.getName());
            PicassoUtil.displayPhoto(holder.photoIv, u);
        }
        // 当前用户不可更改自己的选中状态
        holder.selectCb.setEnabled(!PrefName.getCurrUserId().equals(member.getUserId()));
        // Checked state is re-applied on every bind because a recycled row still shows the
        // previous member's state.
        holder.selectCb.setChecked(isSelect(member.getUserId()));
        // A fresh listener is set on each bind so it captures this row's member, not the one the
        // recycled view showed before.
        holder.selectCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the checkbox has already toggled, so isChecked is the
                // new state; no redraw is needed since the box already shows it.
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    selectMember(member.getUserId());
                } else {
                    deSelectMember(member.getUserId());
                }
            }
        });
        return rowView;
    }

    public Set<String> getSelects() {
        // The field itself is returned, so caller changes to the set alter the adapter's
        // selection.
        return adminIds;
    }

    public void selectMember(String member) {
        adminIds.add(member);
    }

    private void deSelectMember(String userId) {
        adminIds.remove(userId);
    }

    private boolean isSelect(String userId) {
        return adminIds.contains(userId);
    }

    /**
     * Toggles programmatically and redraws the rows so the checkboxes catch up with the set.
     */
    public void changeSelectMember(String userId) {
        if (isSelect(userId)) {
            deSelectMember(userId);
        } else {
            selectMember(userId);
        }
        notifyDataSetChanged();
    }

    private class ViewHolder {
        public TextView nameTv;
        public ImageView photoIv;
        public CheckBox selectCb;
    }
}
