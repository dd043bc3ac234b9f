package com.zallevan.virsical.approve.util;

import android.view.View;

import com.zallevan.virsical.R;

/**
 * Footer states: 0 more may load, 1 loading, 2 nothing more (footer hidden).
 */
public class BindFootView {

    public static void onBindFootView(FootViewHolder holder, int status) {
        switch (status) {
            case 0:
                holder.itemView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.moreTv.setText(R.string.load_more_pull_up);
                break;
            case 1:
                holder.itemView.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.moreTv.setText(R.string.load_more_loading);
                break;
            default:
                holder.itemView.setVisibility(View.GONE);
                break;
        }
    }
}
