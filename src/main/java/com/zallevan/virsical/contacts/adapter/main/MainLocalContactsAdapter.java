/*
 * Shows local phone contacts in an expandable list where each group is a titled section and each
 * child is one contact row with photo, name, number and a selection checkbox. setDatas only stores
 * the section list, and the count and view methods read it on demand. Tapping a row toggles the
 * contact's selection through the hosting activity and refreshes the list, while tapping the photo
 * opens the contact's detail.
 */
package com.zallevan.virsical.contacts.adapter.main;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.ContactsSelectException;
import com.zallevan.virsical.contacts.adapter.ContactsBaseExpandableListAdapter;
import com.zallevan.virsical.contacts.bean.TitledContactList;
import com.zallevan.virsical.model.LocalContactUser;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.CircleImageView;

import java.util.List;

/**
 * 本地联系人列表
 */
public class MainLocalContactsAdapter extends ContactsBaseExpandableListAdapter {

    protected Context mContext;
    protected List<TitledContactList<LocalContactUser>> mTitleList;
    protected boolean isLine;

    /**
     * The context must be a BaseContactsActivity; it is also cast to Activity and
     * BaseContactsActivity again when rows are built and clicked.
     */
    public MainLocalContactsAdapter(Context context) {
        super((BaseContactsActivity) context);
        mContext = context;
    }

    public void setDatas(List<TitledContactList<LocalContactUser>> titleList) {
        // Stores the list without calling notifyDataSetChanged, so visible rows stay as they are
        // until a refresh is triggered.
        mTitleList = titleList;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any failure, such as no data yet, an index out of range or a section without a contact
        // list, is reported as zero children.
        try {
            return mTitleList.get(groupPosition).getContactList().size();
        } catch (Exception e) {
            // ignore
            return 0;
        }
    }

    @Override
    public int getGroupCount() {
        return null != mTitleList ? mTitleList.size() : 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Items and ids are not exposed; rows are bound straight from mTitleList in getChildView.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View v, ViewGroup parent) {

        LocalViewHolder holder;
        if (v == null) {
            v = ((Activity) mContext).getLayoutInflater().inflate(R.layout.local_contact_list_personal_main_row, parent,
                    false);
            holder = new LocalViewHolder();
            holder.ivIcon = (CircleImageView) v.findViewById(R.id.contact_list_personal_photo_iv);
            holder.tvName = (TextView) v.findViewById(R.id.contact_list_personal_name_tv);
            holder.tvNumber = (TextView) v.findViewById(R.id.contact_list_personal_number_tv);
            holder.layoutName = (RelativeLayout) v.findViewById(R.id.name_layout);
            holder.checkBox = (CheckBox) v.findViewById(R.id.contact_list_personal_cb);
            v.setTag(holder);
        } else {
            holder = (LocalViewHolder) v.getTag();
        }
        // Unlike getChildrenCount, this lookup has no guard and relies on the list passing indices
        // within the counts reported above.
        final LocalContactUser localContacts = mTitleList.get(groupPosition).getContactList().get(childPosition);
        if (localContacts != null) {
            PicassoUtil.displayPhoto(holder.ivIcon, localContacts);
            holder.tvName.setText(localContacts.getName());
            holder.tvNumber.setText(localContacts.getMobile());
            holder.checkBox.setButtonDrawable(getCheckBoxDrawable());
            // The checked state comes from the activity's selection, so it stays correct when a
            // recycled row shows another contact.
            holder.checkBox.setChecked(((BaseContactsActivity) mContext).isSelect(localContacts));
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The decision uses the current selection rather than the checkbox, and
                    // notifyDataSetChanged then redraws the row so the checkbox matches.
                    if (((BaseContactsActivity) mContext).isSelect(localContacts)) {
                        deSelectContacts(localContacts);
                    } else {
                        try {
                            selectContacts(localContacts);
                        } catch (ContactsSelectException e) {
                            Util.sendToast(e.getMessage());
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            // The photo has its own listener, so a tap on it opens the detail instead of toggling
            // selection.
            OnClickListener l = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDetail(localContacts);
                }
            };
            holder.ivIcon.setOnClickListener(l);
        }
        return v;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View v, ViewGroup parent) {
        TextView tv;
        if (null == v) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = mInflater.inflate(R.layout.contacts_pinyin_list_title, parent, false);
            tv = (TextView) v.findViewById(R.id.title_tv);
            // The tag holds the title TextView itself rather than a holder object.
            v.setTag(tv);
        } else {
            tv = (TextView) v.getTag();
        }
        // If the lookup fails, the recycled view keeps whatever title it showed before.
        try {
            tv.setText(mTitleList.get(groupPosition).getTitle());
        } catch (Exception e) {
            // ignore
        }
        return v;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list's own child selection is off; rows respond only through the listeners set in
        // getChildView.
        return false;
    }

    public boolean isLine() {
        return isLine;
    }

    public void setLine(boolean isLine) {
        this.isLine = isLine;
    }

    /**
     * Adds the number text and name layout to the base holder's fields; getChildView fills both
     * the inherited fields and the added ones.
     */
    public class LocalViewHolder extends ContactsBaseExpandableListAdapter.ViewHolder {
        public RelativeLayout layoutName;
        public TextView tvNumber;
    }
}
