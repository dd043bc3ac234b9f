package com.zallevan.virsical.approve.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallevan.virsical.R;

public class FootViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;
    public TextView moreTv;

    public FootViewHolder(View view) {
        super(view);
        progressBar = (ProgressBar) view.findViewById(R.id.item_more_pb);
        moreTv = (TextView) view.findViewById(R.id.item_more_tv);
    }
}
