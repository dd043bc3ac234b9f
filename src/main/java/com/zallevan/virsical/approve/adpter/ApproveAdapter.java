package com.zallevan.virsical.approve.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zallevan.virsical.approve.bean.ApproveSelected;

import java.util.List;

public class ApproveAdapter extends ArrayAdapter<ApproveSelected> {

    public ApproveAdapter(Context context, List<ApproveSelected> objects) {
        super(context, android.R.layout.simple_list_item_1, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
