/*
 * Telephony listener that maps mobile data connection states to connected or disconnected reports
 * on the owning MinaMessageService; getState only names the state for the log line.
 */
package com.zallevan.virsical.mina.service.listener;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zallevan.virsical.mina.service.MinaMessageService;
import com.zallevan.virsical.util.Util;

public class PhoneStateChangeListener extends PhoneStateListener {

    private MinaMessageService messageService;

    public PhoneStateChangeListener(MinaMessageService messageService) {
        this.messageService = messageService;
    }


    @Override
    public void onDataConnectionStateChanged(int state) {
        super.onDataConnectionStateChanged(state);
        Util.print("Data Connection State = " + getState(state) + " state :" + state);
        // Only DATA_CONNECTED counts as up. DATA_CONNECTING and DATA_SUSPENDED report down just as
        // DATA_DISCONNECTED does, while -1 leaves the last reported state in place.
        if (state == TelephonyManager.DATA_CONNECTED) {
            messageService.changeNetWorkState(true);
        } else if (state != -1) {
            // -1 为未知状态，不改变网络状态
            messageService.changeNetWorkState(false);
        }
    }


    private String getState(int state) {
        switch (state) {
            case TelephonyManager.DATA_DISCONNECTED:
                return "DATA_DISCONNECTED";
            case TelephonyManager.DATA_CONNECTING:
                return "DATA_CONNECTING";
            case TelephonyManager.DATA_SUSPENDED:
                return "DATA_SUSPENDED";
            case TelephonyManager.DATA_CONNECTED:
                return "DATA_CONNECTED";
            default:
                // Any other value, including -1, is logged as unknown.
                return "DATA_<UNKNOWN>";
        }
    }
}
