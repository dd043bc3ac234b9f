/*
 * Phone meeting panel screen on the activity_caas_phone_panel layout that keeps all of
 * PhonePanelActivity's behaviour and reports the CAAS call type.
 */
package com.zallevan.virsical.caas.phonemeeting;

import com.zallevan.virsical.R;
import com.zallevan.virsical.caas.service.CaasService;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_caas_phone_panel)
public class CaasPhonePanelActivity extends PhonePanelActivity {
    @Override
    protected int getCallType() {
        return CaasService.CALL_TYPE_CAAS;
    }
}
