/*
 * Draws the rows of the custom-group tree in selection mode and reuses the tree handling of
 * MainCustomContactsAdapter. Person rows get the selectable layout from buildSelectPersonalView.
 * Group rows show an expand indicator, toggle on tap through ExpandOrCollapse, and carry a
 * checkbox that calls selectGroup or deSelectGroup.
 */
package com.zallevan.virsical.contacts.adapter.select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.ContactsSelectException;
import com.zallevan.virsical.contacts.adapter.main.MainCustomContactsAdapter;
import com.zallevan.virsical.contacts.bean.CustomNode;
import com.zallevan.virsical.util.Util;

public class SelectCustomContactsAdapter extends MainCustomContactsAdapter {

    public SelectCustomContactsAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getPersonView(final CustomNode n, int position, View convertView, final ViewGroup parent) {
        // A node with no user gets no new view; the convertView passed in is handed back
        // unchanged.
        if (null == n.getUser()) {
            return convertView;
        }
        return buildSelectPersonalView(convertView, parent, n.getUser().getContactsUser());
    }

    @Override
    protected View getDeptView(final CustomNode n, int position, View convertView, final ViewGroup parent) {
        CustomGroupViewHolder customGroupViewHolder;
        if (convertView == null) {
            convertView = lif.inflate(R.layout.contact_list_dept_select_row, parent, false);
            customGroupViewHolder = new CustomGroupViewHolder();
            customGroupViewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.contact_list_dept_indicator_iv);
            customGroupViewHolder.tvName = (TextView) convertView.findViewById(R.id.contact_list_dept_name_tv);
            customGroupViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_list_dept_cb);
            convertView.setTag(customGroupViewHolder);
        } else {
            customGroupViewHolder = (CustomGroupViewHolder) convertView.getTag();
        }
        // 图标显示
        if (n.isExpanded()) {
            customGroupViewHolder.ivIcon.setImageResource(R.drawable.contact_indicater_expanded);
        } else {
            customGroupViewHolder.ivIcon.setImageResource(R.drawable.contact_indicater_collapsed);
        }
        customGroupViewHolder.tvName.setText(n.getName());
        // Set on each bind so a recycled row toggles the group it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpandOrCollapse(position);
            }
        });

        customGroupViewHolder.checkBox.setChecked(isSelectGroup(n));
        // The checkbox has already flipped when this runs, so checked means select; a refused
        // selection is reported only by a toast.
        customGroupViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    try {
                        selectGroup(n);
                    } catch (ContactsSelectException e) {
                        Util.sendToast(e.getMessage());
                    }
                } else {
                    deSelectGroup(n);
                }
            }
        });
        // One horizontal margin of indent per tree level.
        setViewPaddingForLevel(convertView, n.getLevel());
        return convertView;
    }

}
