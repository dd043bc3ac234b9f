/*
 * Builds the child rows of a grouped local-contacts list in which one contact can be chosen. Each
 * row shows photo, name and mobile number. A tap on the row hands the contact to the hosting
 * BaseContactsActivity as the single selection, and a tap on the photo opens its details. Each
 * row's radio button is worked out from the activity's current selection every time the row is
 * bound, so selection state lives in the activity, not in the adapter.
 */
package com.zallevan.virsical.contacts.adapter.selectone;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.adapter.main.MainLocalContactsAdapter;
import com.zallevan.virsical.model.LocalContactUser;
import com.zallevan.virsical.util.PicassoUtil;

public class SelectOneLocalContactsAdapter extends MainLocalContactsAdapter {

    public SelectOneLocalContactsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        LocalViewHolder holder;
        if (convertView == null) {
            // The cast requires the adapter's context to be an Activity; the same context is later
            // cast to BaseContactsActivity for selection.
            Activity activity = (Activity) mContext;
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.local_contact_list_personal_row, parent, false);
            holder = new LocalViewHolder();
            holder.ivIcon = (ImageView) convertView
                    .findViewById(R.id.contact_list_personal_photo_iv);
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.contact_list_personal_name_tv);
            holder.tvNumber = (TextView) convertView
                    .findViewById(R.id.contact_list_personal_number_tv);
            holder.checkRb = (RadioButton) convertView.findViewById(R.id.select_rb);

            convertView.setTag(holder);
        } else {
            holder = (LocalViewHolder) convertView.getTag();
        }

        // Every entry in a group's contact list must be a LocalContactUser, or reading it throws.
        final LocalContactUser localContacts = mTitleList.get(groupPosition).getContactList()
                .get(childPosition);
        // A null entry leaves the row untouched, so a recycled row keeps the text and listeners of
        // whatever contact it last showed.
        if (localContacts != null) {
            PicassoUtil.displayPhoto(holder.ivIcon, localContacts);
            holder.tvName.setText(localContacts.getName());
            holder.tvNumber.setText(localContacts.getMobile());

            holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDetail(localContacts);
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseContactsActivity) mContext).selectOneContacts(localContacts);
                    // Rebinding every row is what clears the radio button of the previously chosen
                    // contact, since a row reads the selection only when it is bound.
                    notifyDataSetChanged();
                }
            });

            // Selection is matched by reference, so only the very object passed to
            // selectOneContacts shows as checked; an equal but distinct contact object does not.
            holder.checkRb.setChecked(localContacts == ((BaseContactsActivity) mContext).getSelectOneContacts());
        }
        return convertView;
    }
}
