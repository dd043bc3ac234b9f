/*
 * Routes broadcasts to BlueLockPub by action. "scanDevice" is ignored, and "connDevice" parses
 * dataArg1 as an integer status for onDeviceConnStatus. "serviceAction" hands the dataArg1 string
 * to onServiceAction, and any other action forwards dataType and dataArg1 to onDataArrived.
 */
package com.dh.bluelock.pub;

import android.content.Context;
import android.content.Intent;

import com.dh.bluelock.Receiver.MsgBroadCastReceiver;

final class PubBroadcastReceiver extends MsgBroadCastReceiver {
    final BlueLockPub pub;

    PubBroadcastReceiver(BlueLockPub pub) {
        this.pub = pub;
    }

    @Override
    public final void onReceive(Context ctx, Intent it) {
        // Any exception, such as a null action, missing extras or a non-numeric state, is caught
        // and printed, so a malformed broadcast is dropped.
        try {
            String action = it.getAction();
            if (action.equals("scanDevice")) {
                return;
            }
            if (action.equals("connDevice")) {
                String state = it.getExtras().getString("dataArg1");
                this.pub.onDeviceConnStatus(Integer.parseInt(state));
                return;
            }
            if (action.equals("serviceAction")) {
                it.getExtras().getString("dataType");
                String state = it.getExtras().getString("dataArg1");
                this.pub.onServiceAction(state);
                return;
            }
            String dataType = it.getExtras().getString("dataType");
            String frame = it.getExtras().getString("dataArg1");
            this.pub.onDataArrived(dataType, frame);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
