/*
 * Binds the rows of a contact search result list for choosing one contact. Each row takes its
 * SearchContacts from searchResultDatas and looks up the contact's online status in
 * UserOnlineStatusCache, using it for both the status icon and the photo. It also shows an admin
 * marker and sets the highlighted name and number. A tap on the row passes the contact to the
 * hosting BaseContactsActivity as the single selection.
 */
package com.zallevan.virsical.contacts.adapter.selectone;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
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

public class SelectOneSearchContactsAdapter extends MainSearchContactsAdapter {

    public SelectOneSearchContactsAdapter(Context context,
                                          List<ContactsUser> data, int rowLayoutId) {
        super(context, data, rowLayoutId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder;

        // The row layout comes from the rowLayoutId given to the constructor, and the context must
        // be an Activity so its inflater can be used; view lookups happen only when a row is
        // inflated.
        if (convertView == null) {
            Activity activity = (Activity) context;
            convertView = activity.getLayoutInflater().inflate(rowLayoutId,
                    parent, false);
            holder = new SearchViewHolder();
            holder.ivIcon = (CircleImageView) convertView.findViewById(R.id.contact_list_personal_photo_iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.contact_list_personal_name_tv);
            holder.statusIv = (ContactsStatusIv) convertView.findViewById(R.id.status_iv);
            holder.adminIv = (ImageView) convertView.findViewById(R.id.contact_list_personal_admin_iv);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_list_personal_cb);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.contact_list_personal_number_tv);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }

        final SearchContacts searchContacts = searchResultDatas.get(position);

        if (searchContacts != null) {
            // One cache lookup feeds both the status icon and the photo call, so the two always
            // reflect the same status.
            OnlineStatus status = UserOnlineStatusCache.getInstance().getStatus(searchContacts.getContact().getUserId());
            holder.statusIv.setUserStatus(status);

            PicassoUtil.displayPhoto(holder.ivIcon, searchContacts.getContact(), status);

            // The flag is boxed: testing null first keeps the comparison from unboxing null, and a
            // missing flag or any value other than 1 hides the marker.
            boolean isAdmin = (searchContacts.getContact().getAdminDeptFlag() != null) &&
                    (1 == searchContacts.getContact().getAdminDeptFlag());
            holder.adminIv.setVisibility(isAdmin ? View.VISIBLE : View.GONE);

            holder.tvName.setText(searchContacts.getSpannableName());

            // The number view is optional because the layout depends on rowLayoutId; a layout
            // without it shows only the name.
            if (holder.tvNumber != null) {
                holder.tvNumber.setText(searchContacts.getSpannableNumber());
            }

            // This click only reports the choice to the activity; the adapter does not refresh its
            // rows here.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseContactsActivity) context).selectOneContacts(searchContacts.getContact());
                }
            });
        }
        return convertView;
    }
}
