/*
 * Wrapper layout that holds the empty-favourites view inflated from no_favorite_list_empty_view.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;

public class NoFavoriteView extends RelativeLayout {

    public NoFavoriteView(Context context, ViewGroup favoriteListview) {
        super(context);
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is passed as parent only so the inflated root gets layout params from it;
        // attachToRoot is false, so the view is added here instead.
        RelativeLayout emptyV= (RelativeLayout) inflater.inflate(R.layout.no_favorite_list_empty_view, favoriteListview, false);
        addView(emptyV);
    }
}
