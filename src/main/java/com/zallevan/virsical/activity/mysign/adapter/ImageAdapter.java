/*
 * List adapter that shows one image per AttachUrl. A photo URL that is non-blank and contains
 * "http" is loaded through PicassoUtil, with default_error as both placeholder and error image.
 * Any other value shows default_error directly. The objects list is swapped by reference through
 * setObjects, and rows are recycled through a ViewHolder.
 */
package com.zallevan.virsical.activity.mysign.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.mysign.mode.AttachUrl;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImageAdapter extends BaseAdapter {
	
	List<AttachUrl> objects = new ArrayList<AttachUrl>();
	Set<String> ids = new HashSet<String>();
	Activity context;

	public ImageAdapter(Activity context) {
		super();
		this.context = context;
	}
	
	public List<AttachUrl> getObjects() {
		return objects;
	}

	public void setObjects(List<AttachUrl> objects) {
		this.objects = objects;
	}

	@Override
	public int getCount() {
		// A null list passed to setObjects makes this throw NullPointerException.
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null root drops the layout params declared on the row's root
			// element.
			view = LayoutInflater.from(context).inflate(R.layout.activity_msg_image_row, null);
			holder.iv_image = (ImageView) view.findViewById(R.id.room_user_row_image);
			holder.tv_text = (TextView) view.findViewById(R.id.room_user_row_name);
			holder.badgeView = (ImageView) view.findViewById(R.id.room_user_row_delete_image);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		String photoUrl = objects.get(position).getPhotoUrl();
		
		// Resolved again on every getView call and passed to PicassoUtil as both the placeholder
		// and the error drawable.
		Drawable dw = context.getResources().getDrawable(R.drawable.default_error);
		if(StringUtil.isNotBlank(photoUrl) && photoUrl.contains("http")){
			PicassoUtil.displayImage(holder.iv_image, photoUrl,dw,dw);
		}else{
			holder.iv_image.setImageResource(R.drawable.default_error);
		}
		
		return view;
	}
	
	class ViewHolder {
		ImageView iv_image;
		TextView tv_text;
		ImageView badgeView;
	}

}
