/*
 * Lists places (PoiInfo), each row showing a name, an address and a mark on the selected one.
 * Selection is held in each PoiInfo's check flag rather than in the adapter, so it travels with
 * the items of the list given to setPoiInfoList. setSelect and deselectAll rewrite the flags and
 * redraw, and getSelectInfo reads them back.
 */
package com.zallevan.virsical.activity.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.model.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class MeesageLocationAdapter extends BaseAdapter {
    private Context context;
    private List<PoiInfo> poiInfoList = new ArrayList<>();
    private LayoutInflater mInflater;

    public MeesageLocationAdapter(Context context) {
        this.context = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public List<PoiInfo> getPoiInfoList() {
        return poiInfoList;
    }

    public void setPoiInfoList(List<PoiInfo> poiInfoList) {
        // Stores the caller's list reference, so flags set here are visible to the caller, and an
        // item that arrives already flagged keeps its mark.
        this.poiInfoList = poiInfoList;
    }

    @Override
    public int getCount() {
        return poiInfoList.size();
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
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater
                    .inflate(R.layout.activity_location_row, null);

            holder.nametv = (TextView) convertView
                    .findViewById(R.id.location_row_name);

            holder.addtv = (TextView) convertView
                    .findViewById(R.id.location_row_add);

            holder.iv = (ImageView) convertView
                    .findViewById(R.id.location_row_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nametv.setText(poiInfoList.get(position).getName());
        holder.addtv.setText(poiInfoList.get(position).getAddress());

        // Visibility is set in both branches because a recycled row may still show the previous
        // item's mark.
        if (poiInfoList.get(position).isCheck()) {
            holder.iv.setVisibility(View.VISIBLE);
        } else {
            holder.iv.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void deselectAll() {
        for (PoiInfo poiInfo : poiInfoList) {
            poiInfo.setCheck(false);
        }
        notifyDataSetChanged();
    }

    /**
     * labelId is a position, and every item's flag is rewritten, so at most one item stays
     * checked. Example: with four items, setSelect(2) leaves only index 2 checked, while a value
     * outside 0..3, such as -1, unchecks all of them.
     */
    public void setSelect(int labelId) {
        for (int i = 0; i < poiInfoList.size(); i++) {
            poiInfoList.get(i).setCheck(i == labelId);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first flagged item in list order, or null when nothing is flagged or the list is
     * empty.
     */
    public PoiInfo getSelectInfo() {
        for (PoiInfo poiInfo : poiInfoList) {
            if (poiInfo.isCheck()) {
                return poiInfo;
            }
        }
        return null;
    }

    private class ViewHolder {
        public TextView nametv, addtv;
        public ImageView iv;
    }
}
