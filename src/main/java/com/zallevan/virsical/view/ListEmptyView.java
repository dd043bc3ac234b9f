/*
 * An empty-list placeholder: a RelativeLayout that inflates the empty_list_view layout as its only
 * child when it is constructed.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;

/**
 * ListView空显示
 */
public class ListEmptyView extends RelativeLayout {

    public ListEmptyView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addView(inflater.inflate(R.layout.empty_list_view,
                this, false));
    }
}
