/*
 * Fills grid cells from a list of App objects, each showing the app's name, its icon and one of
 * four background drawables chosen by position. getView reuses recycled cells through a ViewHolder
 * kept in the cell's tag, then fills the holder's views from the App at that position. The icon
 * path goes through StringUtil.configPhotoUrl before PicassoUtil loads it.
 */
package com.zallevan.virsical.activity.appstore.recommendFragment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.model.App;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容推荐的适配器
 */
public class AppRecommendAdapter extends BaseAdapter {

	private Activity activity;

	private List<App> list = new ArrayList<App>();

	public AppRecommendAdapter(List<App> list, Activity activity) {
		// The caller's list reference is kept, not copied, so changes to it appear after
		// notifyDataSetChanged.
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid asks for no cells.
		return null != list ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		int backgroundId = 0;
		// Only a fresh cell is inflated and searched with findViewById; a recycled cell gives back
		// the holder stored in its tag below.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.activity_appstore_recommend_row, parent, false);
			holder.tv = (TextView) convertView
					.findViewById(R.id.recommend_row_tv);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.relat_layout = (RelativeLayout) convertView
					.findViewById(R.id.relat_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		App app = list.get(position);
		// Backgrounds cycle every four cells; for example, position 6 gives 6 % 4 = 2, which
		// selects bg_2.
		switch (position % 4) {
		case 0:
			backgroundId = R.drawable.app_recommend_row_bg_0;
			break;
		case 1:
			backgroundId = R.drawable.app_recommend_row_bg_1;
			break;
		case 2:
			backgroundId = R.drawable.app_recommend_row_bg_2;
			break;
		case 3:
			backgroundId = R.drawable.app_recommend_row_bg_3;
			break;

		default:
			break;
		}

		initLeftImage(holder.image, app.getIcon());
		
		holder.relat_layout.setBackgroundResource(backgroundId);
		holder.tv.setText(app.getName());

		return convertView;
	}
	
	
	private void initLeftImage(final ImageView imageView, final String homeImagePath) {
		String path = StringUtil.configPhotoUrl(homeImagePath);
		// The resolved path is stored as the ImageView's own tag, which is separate from the
		// ViewHolder tag on the cell.
		imageView.setTag(path);
		PicassoUtil.displayImage(imageView, path);
	}

	class ViewHolder {
		public TextView tv;
		public ImageView image;
		public RelativeLayout relat_layout;
	}

}
