/*
 * A CheckBox styled as a slide switch: init fixes its height to 20 dp and sets the switch
 * drawable, and the change listener is hooked through the click listener. setStatus and getStatus
 * simply wrap setChecked and isChecked.
 */
package com.zallevan.virsical.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.PlatformUtil;

public class SlideSwitch extends CheckBox {

    /**
     * Kept so that init, which each constructor calls after super, can convert dp to pixels.
     */
    private Context context;

    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;

    public SlideSwitch(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public interface OnSwitchChangedListener {
        void onSwitchChanged(SlideSwitch slideSwitch, boolean isChecked);
    }

    @SuppressLint("NewApi")
    public void init() {
        setHeight(PlatformUtil.dip2px(context, 20));
        setButtonDrawable(R.drawable.slide_switch_selector);
    }

    public void setOnSwitchChangedListener(final OnSwitchChangedListener listener) {
        // Built on setOnClickListener, so it replaces any click listener set earlier and fires
        // only on user clicks, not on setStatus. The state it passes is the new one, because
        // CompoundButton toggles before it dispatches the click.
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSwitchChanged((SlideSwitch) v, ((SlideSwitch) v).isChecked());
                }
            }
        });
    }

    public void setStatus(boolean status) {
        // Does not reach OnSwitchChangedListener, because no click occurs.
        setChecked(status);
    }

    public boolean getStatus() {
        return this.isChecked();
    }
}
