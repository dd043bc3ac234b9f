/*
 * Three-bar password strength meter inflated from view_password_strength. setPassword scores a
 * password and colours the bars tv1 to tv3. Each show method first resets all bars to COLOR_NULL,
 * and higher levels call the lower ones. Bars up to the level are coloured and the rest stay
 * COLOR_NULL.
 */
package com.zallevan.virsical.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.personal.password.PasswordChecker;
import com.zallevan.virsical.util.StringUtil;

/**
 * 密码强度
 */
public class PasswordStrengthView extends RelativeLayout {

    public PasswordStrengthView(Context context) {
        super(context);
        init();
    }

    public PasswordStrengthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordStrengthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public static final int COLOR_NULL = Color.parseColor("#E0E0E0");
    public static final int COLOR_LIGHT = Color.parseColor("#FE8787");
    public static final int COLOR_MEDIUM = Color.parseColor("#E8C72D");
    public static final int COLOR_STRONG = Color.parseColor("#49CC48");
    /**
     * The three bars are bound in init. A level colours bar 1, bars 1 and 2, or all three.
     */
    TextView textView1, textView2, textView3;

    /**
     * 设置密码
     * @param password
     */
    public void setPassword(String password) {
        if (StringUtil.isBlank(password)) {
            showNullLevel();
            return;
        }

        // A password shorter than the PasswordChecker minimum shows no bars, whatever characters
        // it contains.
        int minLength = PasswordChecker.getInstance().getMinLength();
        if (password.length() < minLength ) {
            showNullLevel();
            return;
        }

        // Scores one point for each character class present: digit, lowercase, uppercase and
        // symbol. For example, abc123, if long enough, scores 2 and shows the medium level.
        int levelCount = 0;

        if (StringUtil.isContainNumeric(password)) {
            levelCount ++;
        }

        if (StringUtil.isContainLowLetter(password)) {
            levelCount ++;
        }

        if (StringUtil.isContainUpLetter(password)) {
            levelCount ++;
        }

        if (StringUtil.isContainSymbol(password)) {
            levelCount ++;
        }

        // Three and four classes both fall to default and show the strong level.
        switch (levelCount) {
            case 0 :
                showNullLevel();
                return;
            case 1 :
                showLightLevel();
                return;
            case 2 :
                showMediumLevel();
                return;
            default:
                showStrongLevel();
        }
    }

    // 无强度
    private void showNullLevel() {
        textView1.setBackgroundColor(COLOR_NULL);
        textView2.setBackgroundColor(COLOR_NULL);
        textView3.setBackgroundColor(COLOR_NULL);
    }

    // 弱
    private void showLightLevel() {
        showNullLevel();
        textView1.setBackgroundColor(COLOR_LIGHT);
    }

    // 中
    private void showMediumLevel() {
        showNullLevel();
        showLightLevel();
        textView2.setBackgroundColor(COLOR_MEDIUM);
    }

    // 强
    private void showStrongLevel() {
        showNullLevel();
        // showMediumLevel already calls showLightLevel, so bar 1 is in COLOR_LIGHT and bar 2 in
        // COLOR_MEDIUM before bar 3 gets COLOR_STRONG.
        showMediumLevel();
        textView3.setBackgroundColor(COLOR_STRONG);
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_password_strength, this, true);

        textView1 = (TextView) findViewById(R.id.tv1);
        textView2 = (TextView) findViewById(R.id.tv2);
        textView3 = (TextView) findViewById(R.id.tv3);
        showNullLevel();
    }
}
