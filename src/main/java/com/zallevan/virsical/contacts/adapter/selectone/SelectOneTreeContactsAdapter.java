/*
 * Renders the organization tree for picking a single contact. Person nodes reuse the inherited
 * select-one row built from the node's user. Department nodes show an expand/collapse indicator
 * and their name with the member count hidden, and they toggle on tap through ExpandOrCollapse.
 */
package com.zallevan.virsical.contacts.adapter.selectone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.adapter.main.MainTreeContactsAdapter;
import com.zallevan.virsical.contacts.bean.Node;

public class SelectOneTreeContactsAdapter extends MainTreeContactsAdapter {

    public SelectOneTreeContactsAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getPersonView(Node node, int position, View convertView, ViewGroup parent) {
        return buildSelectOnePersonalView(convertView, parent, node.getUser());
    }

    @Override
    protected View getDeptView(Node node, final int position, View convertView, ViewGroup parent) {
        DepartmentViewHolder holder;
        if (convertView == null) {
            // New rows get a holder with the three child views; recycled rows reuse the holder
            // from their tag, and every field is rebound below either way.
            convertView = lif.inflate(R.layout.contact_list_dept_row, parent, false);
            holder = new DepartmentViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.contact_list_dept_indicator_iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.contact_list_dept_name_tv);
            holder.tvCount = (TextView) convertView.findViewById(R.id.contact_list_dept_count_tv);
            convertView.setTag(holder);
        } else {
            holder = (DepartmentViewHolder) convertView.getTag();
        }

        if (node.isExpanded()) {
            holder.ivIcon.setImageResource(R.drawable.contact_indicater_expanded);
        } else {
            holder.ivIcon.setImageResource(R.drawable.contact_indicater_collapsed);
        }

        holder.tvName.setText(node.getName());
        // The count is hidden on each bind rather than once at inflation, so its visibility never
        // depends on how the recycled row was used before.
        holder.tvCount.setVisibility(View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpandOrCollapse(position);
            }
        });

        // Indentation follows the node's tree level through the inherited padding rule.
        setViewPaddingForLevel(convertView, node.getLevel());

        return convertView;
    }
}
