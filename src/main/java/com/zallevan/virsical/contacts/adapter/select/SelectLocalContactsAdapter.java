/*
 * Builds the child rows of the phone-contacts expandable list for selection mode. Each row shows
 * one LocalContactUser, picked from mTitleList by group and child index, with its photo, name,
 * number and a checkbox that mirrors isSelect. A tap on the row selects or deselects the contact
 * and redraws the list, while a tap on the photo opens the contact's detail through startDetail.
 */
package com.zallevan.virsical.contacts.adapter.select;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.ContactsSelectException;
import com.zallevan.virsical.contacts.adapter.main.MainLocalContactsAdapter;
import com.zallevan.virsical.model.LocalContactUser;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.CircleImageView;

public class SelectLocalContactsAdapter extends MainLocalContactsAdapter {

    public SelectLocalContactsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
        LocalViewHolder localViewHolder;
        // The holder kept as a recycled row's tag means views are looked up only when a row is
        // inflated.
        if (null == convertView) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.local_contact_list_personal_select_row, parent, false);
            localViewHolder = new LocalViewHolder();
            localViewHolder.ivIcon = (CircleImageView) convertView.findViewById(R.id.contact_list_personal_photo_iv);
            localViewHolder.tvName = (TextView) convertView.findViewById(R.id.contact_list_personal_name_tv);
            localViewHolder.tvNumber = (TextView) convertView.findViewById(R.id.contact_list_personal_number_tv);
            localViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_list_personal_cb);
            convertView.setTag(localViewHolder);
        } else {
            localViewHolder = (LocalViewHolder) convertView.getTag();
        }
        final LocalContactUser localContacts = mTitleList.get(groupPosition).getContactList().get(childPosition);
        if (null != localContacts) {
            PicassoUtil.displayPhoto(localViewHolder.ivIcon, localContacts);
            localViewHolder.tvName.setText(localContacts.getName());
            localViewHolder.tvNumber.setText(localContacts.getMobile());
            localViewHolder.checkBox.setChecked(isSelect(localContacts));
            // Final copy so the listener can read this row's checkbox.
            final LocalViewHolder clickHolder = localViewHolder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row tap does not toggle the checkbox, so it still shows the old state:
                    // checked means the contact was selected and is now removed.
                    if (clickHolder.checkBox.isChecked()) {
                        deSelectContacts(localContacts);
                    } else {
                        try {
                            selectContacts(localContacts);
                        } catch (ContactsSelectException e) {
                            Util.sendToast(e.getMessage());
                        }
                    }
                    // Rebinds every row so each checkbox is read again from isSelect, including
                    // when selectContacts threw and nothing changed.
                    notifyDataSetChanged();
                }
            });
            View.OnClickListener iconOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startDetail(localContacts);
                }
            };
            localViewHolder.ivIcon.setOnClickListener(iconOnClickListener);
        }
        return convertView;
    }
}
