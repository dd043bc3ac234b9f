/*
 * Feeds a grid of apps that can be reordered by dragging and trimmed with per-cell delete icons;
 * the last entry of appsList is always drawn as an add tile instead of as its app. Drag code calls
 * exchange to move items, and it sets isVisible, isItemShow and isCancel to change how cells look.
 * getView reads these flags, holdPosition and remove_position on every redraw. A delete click
 * removes the item after a short delay, saves the list through AppManager and sends message 0 to
 * the supplied handler.
 */
package com.zallevan.virsical.view.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.appstore.AppManager;
import com.zallevan.virsical.model.App;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.List;

/**
 * 拖拽GridView适配器
 *
 */

public class DragAdapter extends BaseAdapter {
	private TextView tvAppsName;
	private ImageView ivCancel;
	private ImageView ivAppsIcon;
	public List<App> appsList;
	private Context context;
	/**
	 * Destination of the last exchange; together with isChanged it makes that cell render blank
	 * once.
	 */
	private int holdPosition;
	public Handler handler;
	private boolean isItemShow = false;
	private boolean isChanged = false;
	boolean isVisible = true;
	/**
	 * Position whose label is blanked while it is being deleted; -1 when none.
	 */
	public int remove_position = -1;
	private static final String TAG = "DragAdapter";
	private boolean isCancel = false;
	/**
	 * Static index of the last element, set to size - 1 in the constructor and in setAppsList.
	 */
	public static int lastOne = 0;

	public DragAdapter(Context context, List<App> appsList, Handler handler) {
		this.context = context;
		this.appsList = appsList;
		this.handler = handler;
		lastOne = appsList.size() - 1;
	}

	public List<App> getAppsList() {
		return appsList;
	}

	public void setAppsList(List<App> appsList) {
		lastOne = appsList.size() - 1;
		this.appsList = appsList;
	}

	public int getCount() {
		if (appsList == null) {
			return 0;
		}
		return appsList.size();
	}

	/**
	 * 直接获取item
	 */
	public App getItem(int position) {
		// Returns null for an empty list.
		if (appsList != null && appsList.size() != 0) {
			return appsList.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new view is inflated on every call and convertView is ignored, so the view fields
		// always point at the cell built last.
		convertView = LayoutInflater.from(context).inflate(R.layout.layout_apps_item, null);
		tvAppsName = (TextView) convertView.findViewById(R.id.tvAppsName);
		ivCancel = (ImageView) convertView.findViewById(R.id.ivCancel);
		ivAppsIcon = (ImageView) convertView.findViewById(R.id.ivAppsIcon);
		App channel = getItem(position);

		tvAppsName.setText(channel.getName());
		// The final position is the add tile; its tag and a bundled drawable replace the app's own
		// name and icon.
		if (position == appsList.size() - 1) {
			tvAppsName.setEnabled(false);
			tvAppsName.setText("添加");
			ivAppsIcon.setTag("http://ico_add");
			Bitmap bitmapTemp = BitmapFactory.decodeResource(context.getResources(), R.drawable.home_btn_add01);
			ivAppsIcon.setImageBitmap(bitmapTemp);
		} else {
			// 后台返回的数据为null，出异常
			tvAppsName.setText(channel.getName() != null ?
					channel.getName() : "");

			if (StringUtil.isNotBlank(channel.getIcon())) {
				String name = StringUtil.configPhotoUrl(channel.getIcon());
				ivAppsIcon.setTag(name);

				// 企业和本地应用判断目标平台是否有该应用
				boolean isShow = true;
				// For source types 2 and 3, configImageView is also passed whether the package is
				// installed.
				if (channel.getSourceType() == 2 || channel.getSourceType() == 3) {
					isShow = Util.checkPackage(context,channel.getPackageName());
				}
				configImageView(name, ivAppsIcon, isShow);
			}
			
		}

		// In delete mode every cell gets a delete icon; the add tile's icon is hidden again
		// further down.
		if (isCancel) {
			if (position == appsList.size() - 1) {
				tvAppsName.setText("添加");
				ivAppsIcon.setImageResource(R.drawable.home_btn_add01);
			}
			ivCancel.setVisibility(View.VISIBLE);
		} else {
			ivCancel.setVisibility(View.INVISIBLE);
		}

		// The drop target is shown empty only once after an exchange, because isChanged is cleared
		// here; setShowDropItem(true) suppresses the blanking.
		if (isChanged && (position == holdPosition) && !isItemShow) {
			tvAppsName.setText("");
			tvAppsName.setSelected(true);
			tvAppsName.setEnabled(true);
			ivAppsIcon.setImageResource(-1);
			isChanged = false;
			ivCancel.setVisibility(View.GONE);
		}

		// Runs after the delete-mode and drop-target branches, so the add tile never shows a
		// delete icon.
		if (position == appsList.size() - 1) {
			ivCancel.setVisibility(View.GONE);
		}

		// When isVisible is false, the add tile's label is cleared.
		if (!isVisible && (position == -1 + appsList.size())) {
			tvAppsName.setText("");
			tvAppsName.setSelected(true);
			tvAppsName.setEnabled(true);
		}

		if (remove_position == position) {// 删除动画效果
			tvAppsName.setText("");
		}

		ivCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (position != appsList.size() - 1) {
					getItem(position);
					// After 50 ms, setRemove first redraws with the label blanked, then remove
					// deletes the entry before the list is saved and the handler is notified.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							try {
								setRemove(position);
								remove();
								saveChannel();
								handler.obtainMessage(0).sendToTarget();
							} catch (Exception localException) {
								Log.e(TAG, "remove item failed, position=" + position, localException);
								// On failure the pending removal is cleared and the grid is
								// redrawn.
								remove_position = -1;
								notifyDataSetChanged();
							}
						}
					}, 50L);
				}
			}
		});
		return convertView;
	}

	public void addItem(App channel) {
		appsList.add(channel);
		notifyDataSetChanged();
	}

	/**
	 * 交换两个位置的应用
	 */
	public void exchange(final int startPosition, final int endPosition) {
		try {
			holdPosition = endPosition;
			App startChannel = getItem(startPosition);
			Log.d(TAG, "startPostion=" + startPosition + ";endPosition=" + endPosition);
			// Inserts a copy, then removes the original, shifting the index when needed: [A,B,C,D]
			// with 1 to 3 adds B at 4 to give [A,B,C,D,B], then removes index 1 to give [A,C,D,B];
			// 3 to 1 adds D at 1, then removes index 4 to give [A,D,B,C].
			if (startPosition < endPosition) {
				appsList.add(endPosition + 1, startChannel);
				appsList.remove(startPosition);
			} else {
				appsList.add(endPosition, startChannel);
				appsList.remove(startPosition + 1);
			}
			isChanged = true;
			notifyDataSetChanged();
		} catch (Exception localException) {
			notifyDataSetChanged();
			localException.printStackTrace();
		}
	}

	public List<App> getChannnelLst() {
		return appsList;
	}

	public void setRemove(int position) {
		remove_position = position;
		notifyDataSetChanged();
	}

	public void remove() {
		// Removes by index, so remove_position must have been set by setRemove first.
		appsList.remove(remove_position);
		remove_position = -1;
		notifyDataSetChanged();
	}

	public void setListDate(List<App> list) {
		appsList = list;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	public void setShowDropItem(boolean show) {
		isItemShow = show;
	}

	public void setIsCancel(boolean show) {
		isCancel = show;
	}

	private void configImageView(String url, ImageView img, boolean show) {
		// The empty photo serves as both the placeholder and the error image.
		PicassoUtil.displayImage(img, url, context.getResources().getDrawable(R.drawable.empty_photo),
				context.getResources().getDrawable(R.drawable.empty_photo));
	}

	private void saveChannel() {
		// Persists the current order and membership of the grid.
		AppManager.getInstance().saveShowApps(appsList);
	}
}
