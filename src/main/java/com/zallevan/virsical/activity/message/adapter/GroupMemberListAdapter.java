/*
 * Lists group members with an admin badge and an optional multi-select mode. The selection list is
 * created on first use, and null means nothing is selected. Selection changes are reported to an
 * OnSelectChange listener as a count. Admins always show the badge and never a checkbox; other
 * members show a checkbox only while select mode is on. Names and photos come from the contact
 * cache when possible, otherwise from the member record.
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
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.protocol.result.Member;
import com.zallevan.virsical.util.PicassoUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListAdapter extends BaseAdapter {
    private List<Member> mListData;
    private OnSelectChange mOnSelectChange;

    /**
     * Null until the first selection; stopSelectMode and clearSelect set it back to null.
     */
    private List<Member> selects;

    private LayoutInflater mInflater;

    private boolean selectMode; // 多选模式

    public void startSelectMode() {
        selectMode = true;
        notifyDataSetChanged();
    }

    /**
     * Leaving select mode drops the selection without reporting a new count to the listener.
     */
    public void stopSelectMode() {
        selectMode = false;
        notifyDataSetChanged();
        selects = null;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public GroupMemberListAdapter(Context context, List<Member> listData, OnSelectChange l) {
        mOnSelectChange = l;
        mListData = listData;
        // The context must be an Activity, otherwise the cast throws ClassCastException.
        Activity a = (Activity) context;
        mInflater = a.getLayoutInflater();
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
            rowView = mInflater.inflate(R.layout.member_list_row, parent, false);
            holder.nameTv = (TextView) rowView.findViewById(R.id.member_name_tv);
            holder.adminTv = (TextView) rowView.findViewById(R.id.admin_tv);
            holder.photoIv = (ImageView) rowView.findViewById(R.id.member_photo_iv);
            holder.selectCb = (CheckBox) rowView.findViewById(R.id.select_cb);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }
        final Member member = mListData.get(position);
        ContactsUser u = ContactsCacheManager.getInstance().getContactById(member.getUserId());
        if (u == null) {
            holder.nameTv.setText(member.getUserName());
            PicassoUtil.displayPhoto(holder.photoIv, member.getAvaterURL());
        } else {
            holder.nameTv.setText(u.getName());
            PicassoUtil.displayPhoto(holder.photoIv, u);
        }
        // The admin badge and the checkbox are mutually exclusive, so admins cannot be selected
        // through the row.
        if (member.isAdmin()) {
            holder.adminTv.setVisibility(View.VISIBLE);
            holder.selectCb.setVisibility(View.GONE);
        } else {
            holder.adminTv.setVisibility(View.GONE);
            holder.selectCb.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            holder.selectCb.setChecked(isSelect(member));
        }
        holder.selectCb.setChecked(isSelect(member));
        // A fresh listener per bind captures this row's member; the checkbox has already toggled
        // when onClick runs, so isChecked is the new state.
        holder.selectCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    selectMember(member);
                } else {
                    deSelectMember(member);
                }
                notifySelectChange();
            }
        });
        return rowView;
    }

    /**
     * 清除选中成员
     */
    public void clearSelect() {
        selects = null;
        notifySelectChange();
    }

    private void notifySelectChange() {
        if (mOnSelectChange != null) {
            // The listener gets the selection size, with null counted as 0.
            mOnSelectChange.onSelectChange(selects == null ? 0 : selects.size());
        }
    }

    public List<Member> getSelects() {
        return selects;
    }

    /**
     * The list is created on demand and has no duplicate check; changeSelectMember calls this only
     * when the member is not already selected.
     */
    public void selectMember(Member member) {
        if (selects == null) {
            selects = new ArrayList<Member>();
        }
        selects.add(member);
        notifySelectChange();
    }

    private void deSelectMember(Member member) {
        if (selects == null) {
            return;
        }
        // Removes the first entry equal to the member by Member.equals, and does not notify;
        // callers report the new count.
        selects.remove(member);
    }

    private boolean isSelect(Member member) {
        if (selects == null) {
            return false;
        }
        return selects.contains(member);
    }

    /**
     * Toggles the member, reports the new count, then redraws so the checkboxes match.
     */
    public void changeSelectMember(Member member) {
        if (isSelect(member)) {
            deSelectMember(member);
        } else {
            selectMember(member);
        }
        notifySelectChange();
        notifyDataSetChanged();
    }

    private class ViewHolder {
        public TextView nameTv;
        public TextView adminTv;
        public ImageView photoIv;
        public CheckBox selectCb;
    }

    /**
     * 选中列表发生变化
     */
    public interface OnSelectChange {
        /**
         * size is the number of selected members, 0 when none are selected.
         */
        void onSelectChange(int size);
    }
}
