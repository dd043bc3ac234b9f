/*
 * Shows a waiting dialog whose content is built on each show(): a text made of the app name plus a
 * description, with its opening characters coloured, and an image with a looping animation. The
 * context must be an Activity, because every constructor casts it to get the layout inflater.
 */
package com.zallevan.virsical.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.setting.LanguageSetting;

public class VWaitingCallDialog extends AlertDialog {

    private Activity mActivity;
    private View mContentView;
    private CharSequence mTitle;

    public VWaitingCallDialog(Context context) {
        super(context);
        // Throws ClassCastException when given a non-Activity context such as an application
        // context.
        mActivity = (Activity) context;
    }

    public VWaitingCallDialog(Context context, int theme) {
        super(context, theme);
        mActivity = (Activity) context;
    }

    public VWaitingCallDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mActivity = (Activity) context;
    }

    @Override
    public void show() {
        // The content is inflated only after super.show(), so each show() builds a fresh view and
        // replaces any earlier one via setContentView.
        super.show();
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // The decor view is passed only so the root's layout parameters resolve; attachToRoot is
        // false, and setContentView attaches it.
        mContentView = inflater.inflate(R.layout.layout_waiting_call_dialog, (ViewGroup) getWindow().getDecorView(), false);
        initDesText((TextView) mContentView.findViewById(R.id.des_tv));
        initAnim((ImageView) mContentView.findViewById(R.id.anim_iv));
        setContentView(mContentView);
    }

    private void initDesText(TextView desTv) {
        final String appName = getContext().getString(R.string.app_name);
        final String content = appName + getContext().getString(R.string.waiting_call_des);

        // Highlight the app name at the start of the text
        SpannableString styledText = new SpannableString(content);
        // Colours the first 3 characters when the current language is Chinese and the first 8
        // otherwise; content must be at least that long, or setSpan rejects the range.
        styledText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.common_color_blue)),
                0, LanguageSetting.isCurrentChinese() ? 3 : 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        desTv.setText(styledText);
    }

    private void initAnim(ImageView animIv) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.waiting_call_roate_anim);
        // A linear interpolator makes the animation run at a constant rate instead of easing in
        // and out.
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        animIv.startAnimation(animation);
    }
}
