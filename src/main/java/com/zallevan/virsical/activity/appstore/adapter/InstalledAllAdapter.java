/*
 * Drives an expandable list where each group is an AppCategory header and each child is an App
 * from that category. The adapter keeps showingApps, taken from AppManager's shown apps at
 * construction and again after each add. Each child row checks its app's uid against showingApps
 * and shows either an add button or a "displayed" label. Tapping the add button registers the app
 * with AppManager, flips the row and refreshes showingApps. Tapping the icon starts the app, and
 * tapping the row opens AppDetailActivity_ for a result with request code 11.
 */
package com.zallevan.virsical.activity.appstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.appstore.AppDetailActivity_;
import com.zallevan.virsical.activity.appstore.AppManager;
import com.zallevan.virsical.activity.appstore.model.AppCategory;
import com.zallevan.virsical.model.App;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class InstalledAllAdapter extends BaseExpandableListAdapter{

	private LayoutInflater inflater;

	private Activity mContext;

	/**
	 * Starts empty and is replaced by setList; it must not become null, since getGroupCount calls
	 * isEmpty on it.
	 */
	private List<AppCategory> list = new ArrayList<AppCategory>();

	private List<App> showingApps;

	public InstalledAllAdapter(Activity context) {
		this.mContext = context;
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		updateShowingApps();
	}

	private void updateShowingApps(){
		showingApps =  AppManager.getInstance().getShowApps();
	}

	public List<AppCategory> getList() {
		return list;
	}

	public void setList(List<AppCategory> list) {
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.isEmpty() ?0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		AppCategory label = list.get(groupPosition);
		// A null category or an empty app list gives zero children; getApps itself must not return
		// null.
		if(label == null || label.getApps().isEmpty()){
			return 0;
		}

		return label.getApps().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout's root must be a TextView, because the view is cast to one below.
			convertView = inflater.inflate(R.layout.group_search_type_row, null);
		}

		// text
		AppCategory label = list.get(groupPosition);
		// For a recycled header this returns the view unchanged, so it keeps the previous group's
		// text.
		if(label == null || label.getName() == null){
			return convertView;
		}

		TextView tv = (TextView) convertView;

		tv.setText(label.getName());

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.custom_moudle_item_row, parent, false);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.moudle_icon_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.moudle_name_tv);
			holder.desView = (TextView) convertView.findViewById(R.id.moudle_des_tv);
			holder.addBtn = (Button) convertView.findViewById(R.id.moudle_des_instal_bt);
			holder.displayedtv = (TextView) convertView.findViewById(R.id.moudle_des_displayed);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads the child straight from the list by position; a null entry returns the row with
		// whatever it last showed.
		final App app = list.get(groupPosition).getApps().get(childPosition);

		if(app == null){
			return convertView;
		}

        holder.nameView.setText(app.getName());

		String icon = app.getIcon();
		if (StringUtil.isNotBlank(icon)) {
			String photoUrl = StringUtil.configPhotoUrl(icon);
			initIco(holder.iconView, photoUrl);
		} else {
			// A blank icon decodes the empty_photo resource into a new bitmap on each bind.
			Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.empty_photo);
			holder.iconView.setImageBitmap(bm);
		}

		holder.iconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().startApp(mContext, app);
			}
		});
        
        holder.desView.setText(app.getIntro());
        // Final copy so the add button's listener can update this row's views.
        final ViewHolder viewHolder = holder;
        // Uses the showingApps snapshot, so an app added elsewhere appears only after
        // updateShowingApps runs.
        if(isShow(app)){
        	holder.addBtn.setVisibility(View.GONE);
        	holder.displayedtv.setVisibility(View.VISIBLE);
        }else{
        	holder.addBtn.setVisibility(View.VISIBLE);
        	holder.displayedtv.setVisibility(View.GONE);
        }
        
        // The listener flips this row directly instead of notifying the adapter, then refreshes
        // showingApps so later binds of the same app also show the label.
        holder.addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 添加应用
				showApp(app);
				viewHolder.addBtn.setVisibility(View.GONE);
				viewHolder.displayedtv.setVisibility(View.VISIBLE);
				updateShowingApps();
			}
		});
        
        convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AppDetailActivity_.class);

				// The App is put in the intent as an extra, so it must be Serializable or
				// Parcelable.
				intent.putExtra("appInfo", app);

				// The calling activity's onActivityResult receives the detail screen's result
				// under request code 11.
				mContext.startActivityForResult(intent, 11);
			}
		});
		
		return convertView;
	}

	private class ViewHolder {
		public ImageView iconView;
		public TextView nameView;
		public TextView desView;
		public Button addBtn;
		public TextView displayedtv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * 初始化图标
	 */
	private void initIco(ImageView imageView, String relativePath) {
		// Tags the view with the configured URL of the given path, then loads the image from that
		// URL.
		imageView.setTag(StringUtil.configPhotoUrl(relativePath));
		PicassoUtil.displayImage(imageView, StringUtil.configPhotoUrl(relativePath));
	}
	
	/**
	 * 判断应用是否添加到显示列表
	 */
	private boolean isShow(App app){
		if(app == null){
			return false;
		}
		for(App a : showingApps){
			// Compares uids with equals, so the bound app's uid must be non-null; showingApps must
			// be non-null as well.
			if(app.getUid() .equals(a.getUid())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 显示"我的应用"
	 */
	private void showApp(App app){
		AppManager.getInstance().addShowApp(app);
	}
	
	/**
	 * 从显示列表移除应用
	 */
	private void notShowApp(App app){
		// Removes the app from AppManager's shown list; showingApps is not refreshed here.
		AppManager.getInstance().reomveApp(app);
	}

}
