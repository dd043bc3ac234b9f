/*
 * Binds a list of App objects to ListView rows built from custom_app_item_row. Each row view
 * caches its child views in a ViewHolder stored as its tag. Each row shows the app's name and
 * intro, and loads its icon through PicassoUtil with empty_photo in both drawable arguments. The
 * row's button starts the app through AppManager. getItem always returns null and getItemId always
 * returns 0, so rows are reached only through getView.
 */
package com.zallevan.virsical.activity.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.appstore.AppManager;
import com.zallevan.virsical.model.App;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;

import java.util.List;

public class AppAdapter extends BaseAdapter {
	private Context mContext;

	private List<App> mApps;

	private LayoutInflater inflater;

	/**
	 * The constructor replaces this three-slot array with the custom_app_status resource array,
	 * whatever that array's length.
	 */
	private String[] statusStr = new String[3];

	public AppAdapter(Context context, List<App> mApps) {
		this.mContext = context;
		this.mApps = mApps;
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.statusStr = mContext.getResources()
				.getStringArray(R.array.custom_app_status);

	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list draws no rows instead of throwing.
		return mApps != null ? mApps.size() : 0;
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
		// Only a newly inflated view looks up its children; a recycled view brings its holder in
		// its tag, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.custom_app_item_row, parent,
					false);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.moudle_icon_iv);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.moudle_name_tv);
			holder.desView = (TextView) convertView
					.findViewById(R.id.moudle_des_tv);

			holder.btView = (Button) convertView
					.findViewById(R.id.moudle_status_bt);

			holder.pgBar = (ProgressBar) convertView
					.findViewById(R.id.app_download_pb);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding, such as a position past the end of the list, is printed and
		// the view is returned as is, possibly still showing an earlier app.
		try {
			final App app = mApps.get(position);

			// A blank icon path skips loading and shows the empty_photo drawable.
			if (StringUtil.isNotBlank(app.getIcon())) {
				// 设置缩略图缓存地址
				holder.iconView.setTag(app.getIcon());
				initPic(holder.iconView, app.getIcon());
			} else {
				// Clears the path tag that a recycled view may still carry from the app it showed
				// before.
				holder.iconView.setTag(null);
				holder.iconView.setImageResource(R.drawable.empty_photo);
			}

			holder.nameView.setText(app.getName());

			holder.desView.setText(app.getIntro());

			// A new listener is set on every bind, so the button starts the app now in this row
			// rather than the one the recycled view first showed.
			holder.btView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppManager.getInstance().startApp(mContext, app);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	private class ViewHolder {
		public ImageView iconView;
		public TextView nameView;
		public TextView desView;
		public Button btView;
		public ProgressBar pgBar;
	}

	/**
	 * 初始化图标
	 */
	private void initPic(ImageView imageView, String relativePath) {
		// Passes the empty_photo drawable in both drawable arguments of PicassoUtil.displayImage.
		PicassoUtil.displayImage(imageView, relativePath, mContext
				.getResources().getDrawable(R.drawable.empty_photo), mContext
				.getResources().getDrawable(R.drawable.empty_photo));
	}

}
