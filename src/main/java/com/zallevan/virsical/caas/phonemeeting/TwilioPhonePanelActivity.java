/*
 * Runs the shared phone meeting screen with the panel layout, placing and stopping calls as
 * CaasService.CALL_TYPE_TWILIO.
 */
package com.zallevan.virsical.caas.phonemeeting;

import com.zallevan.virsical.R;
import com.zallevan.virsical.caas.service.CaasService;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_caas_phone_panel)
public class TwilioPhonePanelActivity extends PhonePanelActivity {


    @Override
    protected int getCallType() {
        return CaasService.CALL_TYPE_TWILIO;
    }

}
