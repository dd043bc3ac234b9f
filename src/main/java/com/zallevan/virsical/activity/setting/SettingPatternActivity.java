/*
 * Screen with switches for the pattern lock and fingerprint unlock, plus a row that leads to
 * changing the pattern. Turning the pattern switch on, or tapping the row, first asks for the
 * account password. A match opens PatternSetActivity for a result (enable) or
 * PatternModifyActivity (modify). Enabling is recorded only in onActivityResult on RESULT_OK,
 * while turning the switch off clears the stored pattern at once. onResume sets the row title to
 * the set or modify text, depending on whether a pattern is saved.
 */
package com.zallevan.virsical.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.pattern.FingerHelper;
import com.zallevan.virsical.activity.pattern.PatternModifyActivity;
import com.zallevan.virsical.activity.pattern.PatternSetActivity;
import com.zallevan.virsical.activity.pattern.PatternUtil;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.SlideSwitch;
import com.zallevan.virsical.view.VInputDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 图案密码及指纹设置
 *
 */
@EActivity(R.layout.activity_setting_pattern)
public class SettingPatternActivity extends BaseActivityWithPattern {

    /**
     * Bound by view id before init runs.
     */
    @ViewById SlideSwitch enabel_switch;
    @ViewById SlideSwitch finger_switch;
    @ViewById RelativeLayout setting_pattern_ly;
    @ViewById LinearLayout finger_ly;

    @AfterViews
    void init() {
        initViews();
    }

    /**
     * The title is refreshed on every resume, so returning from setting or changing a pattern
     * shows the right text.
     */
    @Override
    protected void onResume() {
        updateModifyTitle();
        super.onResume();
    }

    private void updateModifyTitle() {
        // This view is looked up directly each time rather than held as a bound field.
        TextView textView = (TextView) findViewById(R.id.setting_pattern_title);
        if (PatternUtil.getInstance().hasPassword(this)) {
            textView.setText(R.string.pattern_modify_title);
        } else {
            textView.setText(R.string.pattern_setting_title);
        }
    }

    private void initViews() {
        // The fingerprint row is hidden when FingerHelper reports it cannot be used. The switch
        // starts from the saved flag, and each toggle saves the new value straight away.
        boolean couldUse = FingerHelper.INSTANCE.couldUse();
        finger_ly.setVisibility(couldUse ? View.VISIBLE : View.GONE);
        finger_switch.setStatus(FingerHelper.INSTANCE.isFingerEnable());
        finger_switch.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(SlideSwitch slideSwitch, boolean isChecked) {
                FingerHelper.INSTANCE.setFingerEnable(isChecked);
            }
        });
        boolean enabled = PatternUtil.getInstance().needShowPattern(this);
        enabel_switch.setStatus(enabled);
        enabel_switch.setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {
            @Override
            public void onSwitchChanged(SlideSwitch slideSwitch, boolean isChecked) {
                // Turning the switch on immediately forces it back off. It shows on only after
                // onActivityResult confirms a pattern was set, so a wrong password or a cancelled
                // setup leaves it off.
                if (isChecked) {
                    slideSwitch.setStatus(false);
                    popupInputPasswd(true);
                } else {
                    // Turning the switch off clears the stored pattern password. The row's enabled
                    // state is then recomputed from needShowPattern.
                    PatternUtil.getInstance().clearPasswd(BaseApplication.getContext());
                    setting_pattern_ly.setEnabled(PatternUtil.getInstance().needShowPattern(SettingPatternActivity.this));
                }
            }

        });

        // While the pattern is off, the row is disabled.
        setting_pattern_ly.setEnabled(enabled);
        setting_pattern_ly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupInputPasswd(false);
            }
        });
    }

    /**
     * true takes the enable path, which waits for a result with
     * REQUEST_CODE_ENABLE_PATTERN_SWITCH. false opens the modify screen without waiting for a
     * result.
     */
    protected void popupInputPasswd(final boolean enableOrModify) {
        new VInputDialog.Builder(SettingPatternActivity.this).setTitle(R.string.pattern_modify_tip)
                .setOnSetListener(new VInputDialog.OnSetListener() {

                    @Override
                    public boolean onSet(String value) {
                        // Exact, case-sensitive comparison with the current user's password. Only
                        // a match starts either pattern screen.
                        if (PrefName.getCurrUserPasswd().equals(value)) {
                            Intent intent;
                            if (enableOrModify) {
                                intent = new Intent(SettingPatternActivity.this, PatternSetActivity.class);
                                startActivityForResult(intent, REQUEST_CODE_ENABLE_PATTERN_SWITCH);
                            } else {
                                intent = new Intent(SettingPatternActivity.this, PatternModifyActivity.class);
                                startActivity(intent);
                            }

                            return true;
                        } else {
                            Util.sendToast(R.string.pattern_input_passwd_error);
                            return false;
                        }
                    }
                })
                .setPositiveButton(R.string.confirm, null)
                .setNegativeButton(R.string.cancel, null)
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .show();
    }

    /**
     * 开启图案密码REQUEST CODE
     */
    private static final int REQUEST_CODE_ENABLE_PATTERN_SWITCH = 10;

    /**
     * Supplies the toolbar title resource for this screen.
     */
    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.personal_locus;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns before the request code is checked and before
        // super is called.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_ENABLE_PATTERN_SWITCH) {

            // Saves the enabled state first. A no-op listener is in place while the switch is set
            // on, so the on branch that reopens the password dialog is not reachable then.
            // initViews then reinstalls the real listeners and enables the row.
            PatternUtil.getInstance().setPatternEnableStatus(this, true);

            ((SlideSwitch) findViewById(R.id.enabel_switch)).setOnSwitchChangedListener(new SlideSwitch.OnSwitchChangedListener() {
                @Override
                public void onSwitchChanged(SlideSwitch slideSwitch, boolean isChecked) {

                }
            });
            ((SlideSwitch) findViewById(R.id.enabel_switch)).setStatus(true);

            initViews();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
