/*
 * Shows a list of PoiAddressInfo entries, each with its name and address, an icon when the entry
 * is an iBeacon address, and a check mark on the single selected row. The selected row index is
 * kept in selectPosition, set through updateCheck and compared with each position as rows are
 * bound.
 */
package com.zallevan.virsical.activity.mysign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.mode.PoiAddressInfo;

import java.util.List;

public class SelectAddressAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<PoiAddressInfo> listData;
    /**
     * Defaults to 0, so the first row is marked until updateCheck sets another index. A value
     * outside the list marks no row.
     */
    private int selectPosition;

    public SelectAddressAdapter(Context context, List<PoiAddressInfo> listData) {
        super();
        this.listData = listData;
        this.context = context;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listData != null ? listData.size() : 0;
    }

    /**
     * Only stores the index. Rows are not redrawn until notifyDataSetChanged is called on the
     * adapter.
     */
    public void updateCheck(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return this.selectPosition;
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // Builds and caches the child views only for a new row; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (view == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout parameters of the row layout's root are not
            // applied by the inflater.
            view = inflater.inflate(R.layout.location_item, null);
            holder.address = (TextView) view.findViewById(R.id.address_11);
            holder.name = (TextView) view.findViewById(R.id.name_11);
            holder.re = (ImageView) view.findViewById(R.id.re_bt);
            holder.icon = (ImageView) view.findViewById(R.id.contants_imageview);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PoiAddressInfo pai = listData.get(position);
        if (pai != null) {
            // Both branches set the visibility, so a recycled row never keeps the icon state of
            // its previous entry.
            if (pai.isIbeaconAddress()) {
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            holder.address.setText(pai.getAddress());
            holder.name.setText(pai.getName());
            // Compared with the position being bound, so the mark follows the index rather than a
            // particular entry when the list changes.
            if (selectPosition == position) {
                holder.re.setVisibility(View.VISIBLE);
            } else {
                holder.re.setVisibility(View.GONE);
            }
        }
        return view;
    }

    private class ViewHolder {
        TextView address;
        TextView name;
        ImageView re;
        ImageView icon;
    }
}
