/*
 * Base screen for drawing an unlock pattern, which subclasses use through protected helpers.
 * onCreate hides the title bar, inflates the layout and binds the tip, skip, logo and forgot views
 * and the LocusPassWordView, then sets the minimum pattern length and shows the current user's
 * photo. Subclasses register a completion callback, write plain tips or red errors into the one
 * shared tip view, clear the drawn pattern, and show the skip or forgot options. An error stays on
 * screen until the next touch on the pattern view, when the listener set up here clears hasError
 * and hides the tip.
 */
package com.zallevan.virsical.activity.pattern;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syveza.locus.LocusPassWordView;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.MainActivity_;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.PicassoUtil;

public class BasePatternActivity extends BaseActivity {

    private static final int MIN_PASSWD_LENGTH = 5;// 手势密码最小长度
    private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 1000;// 确认设备凭据请求码
    private TextView skiptv;
    private TextView tiptv;
    private ImageView logoImageView;
    private TextView forgotTextView;
    private LocusPassWordView patternView;
    private boolean hasError = false;// 是否出错（如果出错，刚开始的点击以后影藏错误信息）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect when it is called before setContentView, so this
        // order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_base_pattern);
        bindViews();
        initData();
    }

    private void bindViews() {
        skiptv = (TextView) findViewById(R.id.base_pattern_skip);
        logoImageView = (ImageView) findViewById(R.id.base_pattern_logo_iv);
        tiptv = (TextView) findViewById(R.id.base_pattern_tip);
        forgotTextView = (TextView) findViewById(R.id.base_pattern_forgot_tv);
        patternView = (LocusPassWordView) findViewById(R.id.base_pattern_view);
    }

    private void initData() {
        // 设置输入时最少长度
        setMinLength(MIN_PASSWD_LENGTH);
        PicassoUtil.displayPhoto(logoImageView, PrefName.getCurrUserPhoto());
        // 出错后再次触摸时隐藏错误提示
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (hasError) {
                    hasError = false;
                    hidTip();
                }
                // Returning false leaves the event unconsumed, so the pattern view still handles
                // it and the touch that hides the error also starts the next stroke.
                return false;
            }
        });
    }

    /**
     * 设置提示信息
     *
     * @param msg
     * @param color
     */
    protected void setTip(String msg, int color) {
        tiptv.setVisibility(View.VISIBLE);
        tiptv.setText(msg);
        tiptv.setTextColor(color);
    }

    /**
     * 设置普通提示信息
     *
     * @param msg
     */
    protected void setTipMsg(String msg) {
        setTip(msg, Color.BLACK);
    }

    /**
     * 设置错误提示的内容
     *
     * @param msg
     */
    protected void setError(String msg) {
        // The flag is raised before the tip is shown so that the next touch on the pattern view
        // hides this message.
        hasError = true;
        setTip(msg, Color.parseColor("#cf2424"));
    }

    /**
     * 影藏提示
     */
    protected void hidTip() {
        // INVISIBLE rather than GONE keeps the tip's space in the layout.
        tiptv.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示跳过按钮并绑定跳过事件
     */
    protected void showSkip() {
        skiptv.setVisibility(View.VISIBLE);
        skiptv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkip();
            }
        });
    }

    private void onSkip() {
        // 关闭了图案，就设置为关闭
        PatternUtil.getInstance().setPatternEnableStatus(this, false);
        // The main screen becomes the root of a new task and the old task is cleared, so back
        // cannot return to this screen.
        startActivity(new Intent(this, MainActivity_.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // 关闭切换动画
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Shows the forgot text and returns it so the caller can attach its own click listener; the
     * lookup returns the same view that forgotTextView holds.
     */
    protected TextView enableForgotView() {
        forgotTextView.setVisibility(View.VISIBLE);
        return (TextView) findViewById(R.id.base_pattern_forgot_tv);
    }

    /**
     * 设置完成回调
     *
     * @param onCompleteListener
     */
    protected void setComplateCallback(LocusPassWordView.OnCompleteListener onCompleteListener) {
        patternView.setOnCompleteListener(onCompleteListener);
    }

    /**
     * 设置手势点击监听器
     *
     * @param onTouchListener
     */
    protected void setOnTouchListener(View.OnTouchListener onTouchListener) {
        // A view holds only one touch listener, so a subclass that calls this replaces the
        // error-hiding listener set in initData.
        patternView.setOnTouchListener(onTouchListener);
    }

    protected void resetView() {
        patternView.clearPassword();
    }

    protected void setMinLength(int length) {
        patternView.setPasswordMinLength(length);
    }
}
