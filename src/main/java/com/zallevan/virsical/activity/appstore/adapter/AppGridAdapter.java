/*
 * Supplies grid cells for a list of App objects, each showing the app's name and its icon, loaded
 * with icon_app_default in both drawable arguments. getView inflates a fresh layout_apps_item view
 * on every call and never reuses convertView. The child views it looks up are kept in adapter
 * fields that each call overwrites. The cancel icon is hidden in every cell: INVISIBLE everywhere
 * except the last cell, where it is GONE.
 */
package com.zallevan.virsical.activity.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.model.App;
import com.zallevan.virsical.util.PicassoUtil;

import java.util.List;

public class AppGridAdapter extends BaseAdapter {
	private static final String TAG = AppGridAdapter.class.getSimpleName();
	private Context context;
	public List<App> appsList;
	private ImageView ivAppsIcon;
	private TextView tvAppsName;
	private ImageView ivCancel;

	public AppGridAdapter(Context context, List<App> appsList){
		this.context = context;
		this.appsList = appsList;
	}

	/**
	 * Only swaps the list reference and does not notify the view, so the grid shows the new list
	 * after its next refresh.
	 */
	public void setAppsList(List<App> appsList){
		this.appsList = appsList;
	}

	@Override
	public int getCount() {
		return appsList == null?0:appsList.size();
	}

	@Override
	public App getItem(int position) {
		// A null or empty list yields null; otherwise an out-of-range position makes List.get
		// throw.
		return (appsList != null && appsList.size()!=0)?appsList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_apps_item, null);
		tvAppsName = (TextView) view.findViewById(R.id.tvAppsName);
		ivCancel = (ImageView) view.findViewById(R.id.ivCancel);
		ivAppsIcon = (ImageView) view.findViewById(R.id.ivAppsIcon);
		App app = getItem(position);
		tvAppsName.setText(app.getName());
		// Replaces the text set just above, showing an empty string when the name is null.
		tvAppsName.setText((app.getName() != null) ? app.getName() : "");
		configImageView(app.getIcon(), ivAppsIcon);
		ivCancel.setVisibility(View.INVISIBLE);
		// With five apps, position 4 is GONE and takes no space, while positions 0 to 3 stay
		// INVISIBLE and keep their space.
		if (position == appsList.size()-1) {
			ivCancel.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Same effect as setAppsList: it replaces the reference without notifying the view.
	 */
	public void setListDate(List<App> list){
		this.appsList = list;
	}

	private void configImageView(String iconPath, ImageView imageView) {
		PicassoUtil.displayImage(imageView, iconPath, context.getResources().getDrawable(R.drawable.icon_app_default), context.getResources().getDrawable(R.drawable.icon_app_default));
	}
}
