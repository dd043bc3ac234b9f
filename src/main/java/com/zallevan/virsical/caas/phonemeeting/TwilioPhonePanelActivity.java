package com.zallevan.virsical.caas.phonemeeting;

import com.zallevan.virsical.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_caas_phone_panel)
public class TwilioPhonePanelActivity extends PhonePanelActivity {


    /**
     * Must stay 201 so getActivityByType maps it back to this panel.
     */
    @Override
    protected int getCallType() {
        return 201;
    }

}
