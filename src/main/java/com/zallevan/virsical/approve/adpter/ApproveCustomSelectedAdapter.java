package com.zallevan.virsical.approve.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zallevan.virsical.protocol.result.CustomSelected;

import java.util.List;

public class ApproveCustomSelectedAdapter extends ArrayAdapter<CustomSelected> {

    public ApproveCustomSelectedAdapter(Context context, List<CustomSelected> objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getSubName());
        return view;
    }
}
