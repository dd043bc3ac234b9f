/*
 * Shows a toast using a custom layout with a message and an icon, centred on screen and raised
 * above centre. The constructor fixes the view, position and short duration; makeText then fills
 * the message and icon on that same view and returns the toast.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.PlatformUtil;

public class VToast extends Toast {

    private Context mContext;
    private View mContentView;

    public VToast(Context context) {
        super(context);
        this.mContext = context;

        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        mContentView = mLayoutInflater.inflate(R.layout.layout_custom_toast, null);
        this.setView(mContentView);
        // The y offset is negated, so the toast sits PlatformUtil.dip2px(100) pixels above the
        // centre instead of below it.
        this.setGravity(Gravity.CENTER, 0, 0 - PlatformUtil.dip2px(100.0F));
        this.setDuration(Toast.LENGTH_SHORT);
    }

    public VToast makeText(String message, int iconId) {
        // A null or empty message leaves the text view unchanged, so it keeps whatever text the
        // layout or a previous call set.
        if (message != null && !"".equals(message)) {
            TextView messageV = (TextView) mContentView.findViewById(R.id.message_tv);
            messageV.setText(message);
        }
        ImageView iconV = (ImageView) mContentView.findViewById(R.id.icon_iv);
        // The icon is always replaced, so iconId must be a valid drawable resource.
        iconV.setImageDrawable(mContext.getResources().getDrawable(iconId));
        return this;
    }

    @Override
    public void show() {
        super.show();
    }
}
