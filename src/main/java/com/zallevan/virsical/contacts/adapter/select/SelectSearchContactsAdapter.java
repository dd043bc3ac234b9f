/*
 * Draws one search result per row in selection mode. getView fills the row from searchResultDatas
 * with online status, photo, admin badge, name and number text, and a checkbox showing whether the
 * hosting BaseContactsActivity has this contact selected. initSelectClickView then wires the row's
 * clicks.
 */
package com.zallevan.virsical.contacts.adapter.select;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.adapter.main.MainSearchContactsAdapter;
import com.zallevan.virsical.contacts.bean.SearchContacts;
import com.zallevan.virsical.contacts.online.OnlineStatus;
import com.zallevan.virsical.contacts.online.UserOnlineStatusCache;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.view.CircleImageView;
import com.zallevan.virsical.view.ContactsStatusIv;

import java.util.List;

public class SelectSearchContactsAdapter extends MainSearchContactsAdapter {

    public SelectSearchContactsAdapter(Context context, List<ContactsUser> searchResultData, int rowLayoutId) {
        super(context, searchResultData, rowLayoutId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder searchViewHolder;
        // rowLayoutId comes from the constructor, so the views found here depend on that layout;
        // the holder is kept as the row's tag for reuse.
        if (convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(rowLayoutId, parent, false);
            searchViewHolder = new SearchViewHolder();
            searchViewHolder.ivIcon = (CircleImageView) convertView.findViewById(R.id.contact_list_personal_photo_iv);
            searchViewHolder.tvName = (TextView) convertView.findViewById(R.id.contact_list_personal_name_tv);
            searchViewHolder.statusIv = (ContactsStatusIv) convertView.findViewById(R.id.status_iv);
            searchViewHolder.adminIv = (ImageView) convertView.findViewById(R.id.contact_list_personal_admin_iv);
            searchViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_list_personal_cb);
            searchViewHolder.tvNumber = (TextView) convertView.findViewById(R.id.contact_list_personal_number_tv);
            searchViewHolder.layoutName = (RelativeLayout) convertView.findViewById(R.id.name_layout);
            convertView.setTag(searchViewHolder);
        } else {
            searchViewHolder = (SearchViewHolder) convertView.getTag();
        }
        final SearchContacts contactsUser = searchResultDatas.get(position);
        if (null != contactsUser) {
            // A single status lookup from the shared cache feeds both the status icon and the
            // photo, keeping them in step.
            OnlineStatus status = UserOnlineStatusCache.getInstance().getStatus(contactsUser.getContact().getUserId());
            searchViewHolder.statusIv.setUserStatus(status);
            PicassoUtil.displayPhoto(searchViewHolder.ivIcon, contactsUser.getContact(), status);
            // getAdminDeptFlag can be null, and comparing it with 1 unboxes it, so the null check
            // must come first; the badge shows only for a flag of exactly 1 and is hidden for
            // null, 0 or 2.
            boolean isShowAdminIcon = (contactsUser.getContact().getAdminDeptFlag() != null && 1 == contactsUser.getContact().getAdminDeptFlag());
            searchViewHolder.adminIv.setVisibility(isShowAdminIcon ? View.VISIBLE : View.GONE);
            searchViewHolder.tvName.setText(contactsUser.getSpannableName());
            // Some row layouts have no number view; findViewById then gave null and the number is
            // skipped.
            if (null != searchViewHolder.tvNumber) {
                searchViewHolder.tvNumber.setText(contactsUser.getSpannableNumber());
            }
            // The checkbox state is read from the activity on every bind, so a recycled row never
            // keeps the previous contact's tick.
            searchViewHolder.checkBox.setChecked(((BaseContactsActivity) context).isSelect(contactsUser.getContact()));
            initSelectClickView(contactsUser.getContact(), convertView, searchViewHolder.ivIcon, searchViewHolder.checkBox);
        }
        return convertView;
    }

}
