/*
 * Binds a location message as an address line plus a static map snapshot shaped like the bubble.
 * setMsg fills the address. showMapPic then builds a map image URL from the coordinates, the mark
 * id and a value read from the app manifest. showMapImage loads that URL with Picasso behind a
 * shaped placeholder. A tap on the map opens the location screen, and a long press picks an option
 * dialog by secret mode, history mode and revoke permission.
 */
package com.zallevan.virsical.view.message.content.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.MessageViewLocationActivity;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.model.SelectLocation;
import com.zallevan.virsical.util.ImageTool;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.PlatformUtil;

public abstract class BaseLocationView extends BaseContentView {
    public BaseLocationView(Context context) {
        super(context);
    }

    public BaseLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void setMsg(MessageAdapter adapter, final MessageVO msg) {
        super.setMsg(adapter, msg);
        if (msg != null) {
            ImageView imageIv = findViewById(R.id.image_iv);
            RelativeLayout locationLayout = findViewById(R.id.location_layout);

            TextView addressTv = findViewById(R.id.address_tv);
            addressTv.setText(msg.getLocationAddress());

            showMapPic(msg, imageIv);

            imageIv.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (getActivity().isSecretActivity()) {
                        if (canBeRevoke()) {
                            popupSecretOptionDialogWithRevoke(msg);
                        } else {
                            popupSecretOptionDialog(msg);
                        }
                    } else if (isHistoryMode()) {
                        popupOptionDialogHistory(msg);
                    } else {
                        if (canBeRevoke()) {
                            popupOptionDialogWithRevoke(msg);
                        } else {
                            popupOptionDialog(msg);
                        }
                    }
                    return true;
                }
            });

            imageIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast needs an Activity context. Coordinates go in latitude first, while
                    // the map URL puts longitude first.
                    MessageViewLocationActivity.start((Activity) getContext(),
                            new SelectLocation(msg.getLocationLat(), msg.getLocationLng(), msg.getLocationAddress()));
                }
            });

        }
    }

    /**
     * 显示地图信息
     */
    private void showMapPic(MessageVO msg, ImageView imageIv) {
        // ak takes the value of the named meta-data entry. If the lookup fails or the meta-data
        // bundle is null, the exception is printed and ak keeps its initial value, which is
        // appended regardless.
        String ak = "";
        try {
            ApplicationInfo appInfo = BaseApplication.getContext().getPackageManager()
                    .getApplicationInfo(BaseApplication.getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            ak = bundle.getString("com.baidu.lbsapi.API_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // URL
        String url = "http://api.map.baidu.com/staticimage?markId=" + msg.getMessage().getMarkId()
                + "&width=" + PlatformUtil.px2dip(BaseApplication.getContext(), getResources().getDimension(R.dimen.message_location_width))
                + "&height=" + PlatformUtil.px2dip(BaseApplication.getContext(), getResources().getDimension(R.dimen.message_location_height))
                + "&center=" + msg.getLocationLng() + "," + msg.getLocationLat()
                + "&zoom=15"
                + "&markers=" + msg.getLocationLng() + "," + msg.getLocationLat()
                + "&copyright=1"
                + "&dpiType=ph"
                + "&scale=2"
                + "&ak=" + ak;

        // The URL converts the pixel dimensions to dp and centers and marks the map at
        // longitude,latitude with zoom 15 and scale 2. It also carries the mark id, so two
        // messages at the same place still get different URLs, tags and cache keys.
        showMapImage(imageIv, url);
    }

    /**
     * Size comes from the fixed location dimensions, not the picture. One shaped bitmap serves as
     * both placeholder and error image, so a failed load leaves the placeholder on screen.
     */
    protected void showMapImage(ImageView imageIv, final String url) {
        int[] ints = {getResources().getDimensionPixelSize(R.dimen.message_location_width),
                getResources().getDimensionPixelSize(R.dimen.message_location_height)};

        final Bitmap sharpBitmap = ImageTool.ninePngToBitmap(getMsgSharp(), ints[0], ints[1]);

        Drawable defDrawable = getResources().getDrawable(R.drawable.bnt_map);

        // When the tag already equals this URL and a drawable is present, the current map stays as
        // placeholder instead of the default picture. The tag must be read before setTag replaces
        // it.
        Drawable initDrawable = url.equals(imageIv.getTag()) && imageIv.getDrawable() != null ?
                imageIv.getDrawable() : defDrawable;
        imageIv.setTag(url);

        Bitmap initBitmap = ImageTool.cutBySharpBitmap(ImageTool
                .drawableToBitmapByBD(initDrawable), sharpBitmap);

        // The return value is unused; the load goes through Picasso.get().
        PicassoUtil.Picasso();
        Picasso.get()
                .load(url)
                .placeholder(ImageTool.bitmapToDrawableByBD(initBitmap))
                .error(ImageTool.bitmapToDrawableByBD(initBitmap))
                .transform(new Transformation() {

                    @Override
                    public Bitmap transform(Bitmap source) {
                        // A new bitmap replaces the source, so the source is recycled; keying by
                        // URL keeps each map's result separate.
                        Bitmap result = ImageTool.cutBySharpBitmap(source, sharpBitmap);
                        source.recycle();
                        return result;
                    }

                    @Override
                    public String key() {
                        return url;
                    }
                }).into(imageIv);
    }

    @DrawableRes
    protected int getMsgSharp() {
        return R.drawable.btn_other;
    }

    protected void popupImageMsgOptionDialog() {

    }
}
