/*
 * Adapts a list of maps into grid or list rows that each show a picture, an optional caption and a
 * badge image. getView reads the "icon" and "text" entries of each map: a value whose text
 * contains "jpg" is loaded as a user photo and shown with its caption, while any other icon value
 * is cast to a Bitmap and shown without one. setData must be called before the adapter is
 * attached, since getCount and getView read the list directly. The blank count and removal flag
 * together decide which rows show the badge.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.CurrUserUtil;
import com.zallevan.virsical.util.ImageTool;
import com.zallevan.virsical.util.StringUtil;

import java.util.HashMap;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
	  
	  /**
	   * Requested picture width in pixels, doubled on screens wider than 900 pixels; a zero here
	   * or in imageHeight leaves the layout's own size in place.
	   */
	  protected float imageWidth;
	  protected float imageHeight;
	  
	  public float getImageWidth() {
		return imageWidth;
	}
	public void setImageWidth(float imageWidth) {
		this.imageWidth = imageWidth;
	}
	public float getImageHeight() {
		return imageHeight;
	}
	public void setImageHeight(float imageHeight) {
		this.imageHeight = imageHeight;
	}

	/**
	 * One map per row; getView reads the "icon" entry (a Bitmap or a photo path) and the "text"
	 * entry (a String).
	 */
	protected List<HashMap<String, Object>> data;
    /**
     * When true, every non-blank row shows its badge view.
     */
    protected boolean isRemoved = false;
    protected int blankItemCount; //空信息数量
    private Context context;
    /**
     * Overwritten by each getView call according to that row's icon, so the constructor value only
     * holds until the first row is bound.
     */
    private boolean isWithText = false;
    
    public void setData(List<HashMap<String, Object>> data){
    	this.data = data;
    }
    
    public ImageAdapter(Context context,boolean isWithText){
    	this.isWithText=isWithText;
    	this.context = context;
    }
    
    public void setBlankItemCount(int blankItemCount) {
        this.blankItemCount = blankItemCount;
    }

    public void setRemoved(boolean isRemoved) {
        this.isRemoved = isRemoved;
    }
    
    public ImageAdapter(Context context) {
		this(context, false);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        if (convertView == null) {
	        holder = new ViewHolder();
			view = View.inflate(context, R.layout.activity_room_user_row, null);
			holder.iv_image = (ImageView) view.findViewById(R.id.room_user_row_image);
			// Sizing happens only when a row is first inflated, so recycled rows keep the size
			// they had then. Example: imageWidth 60.7 on a 1080-pixel-wide screen is truncated to
			// 60 and then doubled to 120, with a top margin of 15.
			if(imageWidth != 0 && imageHeight != 0) {
				RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams) holder.iv_image.getLayoutParams();
				Log.e("ImageAdapter", "params.width======>" + params.width + "params.height=====>" + params.height);
				int heightPixels = context.getResources().getDisplayMetrics().widthPixels;
				if(heightPixels > 900) {
					params.width = (int) imageWidth *2;
					params.height = (int) imageHeight*2;
				} else {
					params.width = (int) imageWidth;
					params.height = (int) imageHeight;
				}

				Log.e("ImageAdapter", "params.width2======>" + params.width + "params.height2=====>" + params.height);
				params.topMargin = 15;
				holder.iv_image.setLayoutParams(params);
			}
			holder.tv_text = (TextView) view.findViewById(R.id.room_user_row_name);
            holder.badgeView = (ImageView) view.findViewById(R.id.room_user_row_delete_image);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
        final ImageView iv_image= holder.iv_image;
		// Reset to the placeholder first so that a recycled row never keeps the previous row's
		// picture while a photo loads.
		iv_image.setImageBitmap(ImageTool.drawableToBitmapByBD(context.getResources().getDrawable(R.drawable.nophoto)));
        String userIcon = "";
	    if(data.get(position).get("icon")!=null){
             userIcon = data.get(position).get("icon").toString();
        }
		// A non-"jpg" icon is treated as an in-memory Bitmap; any failed cast is swallowed and the
		// placeholder stays.
		if(userIcon!=null && !userIcon.contains("jpg")){
            try {
                if (data.get(position).get("icon") != null) {
                    iv_image.setImageBitmap((Bitmap) data.get(position).get("icon"));
                }
                isWithText=false;
            }catch (Exception ignored){}
		}else{
		    if (StringUtil.isNotBlank(userIcon)) {
                CurrUserUtil.getInstance().setUserPhoto(userIcon, iv_image, R.drawable.nophoto);
            }
            isWithText=true;
		}
		holder.tv_text.setVisibility(View.VISIBLE);

		if(isWithText){
			// The "text" entry is read only for rows whose icon took the photo-path branch, and it
			// must be present there because its length is read at once.
			String text = (String)(data.get(position).get("text"));
			if(text.length() > 5){
				holder.tv_text.setText(StringUtil.getSubString(text, 8, true));
			}else{
				holder.tv_text.setText(text);
			}

		}else{
			holder.tv_text.setVisibility(View.GONE);
		}

            // The last blankItemCount positions are blank rows. Example: 5 items with
            // blankItemCount 2 leaves positions 0 to 2 as real rows, whose badge follows
            // isRemoved, and positions 3 and 4 always hidden.
            if (isRemoved && position < data.size() - blankItemCount) {
                holder.badgeView.setVisibility(View.VISIBLE);
            } else if (!isRemoved && position < data.size() - blankItemCount) {
                holder.badgeView.setVisibility(View.GONE);
            }

            if (position < data.size() && position >= data.size() - blankItemCount) {
                holder.badgeView.setVisibility(View.GONE);
            }
		
		return view;
	}
	
	class ViewHolder{
		ImageView iv_image;
		TextView tv_text;
        ImageView badgeView;
	}

}
