/*
 * Renders rows of a custom contacts tree for picking a single contact: person rows come from the
 * inherited select-one row builder fed with the node's contacts user, while department rows show
 * an expand/collapse indicator, toggle on tap through ExpandOrCollapse and are indented by tree
 * level.
 */
package com.zallevan.virsical.contacts.adapter.selectone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.adapter.main.MainCustomContactsAdapter;
import com.zallevan.virsical.contacts.bean.CustomNode;

public class SelectOneCustomContactsAdapter extends MainCustomContactsAdapter {

    public SelectOneCustomContactsAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getPersonView(CustomNode node, int position, View convertView,
                                 ViewGroup parent) {
        // A node without a user gets convertView back unchanged, which is null for a row that was
        // never inflated; otherwise the wrapped contacts user feeds the shared select-one row.
        if (node.getUser() == null) {
            return convertView;
        }
        return buildSelectOnePersonalView(convertView, parent, node.getUser().getContactsUser());
    }

    @Override
    protected View getDeptView(CustomNode node, final int position, View convertView,
                               ViewGroup parent) {
        CustomGroupViewHolder holder;
        // Child views are looked up once, when a row is inflated, and cached in a holder; a
        // recycled row reuses the holder from its tag, and every field is rebound below either
        // way.
        if (convertView == null) {
            convertView = lif.inflate(R.layout.contact_list_dept_row,
                    parent, false);
            holder = new CustomGroupViewHolder();
            holder.ivIcon = (ImageView) convertView
                    .findViewById(R.id.contact_list_dept_indicator_iv);
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.contact_list_dept_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (CustomGroupViewHolder) convertView.getTag();
        }
        if (node.isExpanded()) {
            holder.ivIcon
                    .setImageResource(R.drawable.contact_indicater_expanded);
        } else {
            holder.ivIcon
                    .setImageResource(R.drawable.contact_indicater_collapsed);
        }
        holder.tvName.setText(node.getName());
        // The listener is replaced on every bind so a recycled row toggles the position it now
        // shows, not the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpandOrCollapse(position);
            }
        });

        setViewPaddingForLevel(convertView, node.getLevel());
        return convertView;
    }
}
