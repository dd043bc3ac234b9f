/*
 * Builds the notification shown during an ongoing call. Its launch intent reopens the activity
 * class passed to the constructor, its text is fixed, and its sound, vibration and LED colour are
 * cleared. The four overrides supply the intent, text, alarm settings and id that BaseNotification
 * asks for.
 */
package com.zallevan.virsical.caas.agora;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.notification.BaseNotification;

/**
 * @Description: 代表有AGORA通话的系统通知，点击后恢复至通话活动
 */
public class AgoraCallingNotify extends BaseNotification {
    private Class mCls;
    private String userOrGroupId;

    public AgoraCallingNotify(Context context,Class<? extends Activity> cls,String userOrGroupId) {
        super(context);
        this.mCls = cls;
        this.userOrGroupId = userOrGroupId;
    }

    @Override
    protected Intent getLaunchIntent() {
        return new Intent(BaseApplication.getContext(), mCls);
    }

    @Override
    protected CharSequence getContent() {
        return BaseApplication.getContext().getString(R.string.agora_notify_title);
    }

    @Override
    protected void setAlarmParams(Notification notification) {
        // Sound, vibration and LED colour are all cleared so the ongoing-call notice stays silent
        // and dark.
        notification.sound = null;
        notification.vibrate = null;
        notification.ledARGB = 0;
    }

    @Override
    protected int getNotifyId() {
        // Every instance returns this same constant, so all call notifications share one id.
        return AGORA_CALL_NOTIFY_ID;
    }

    private static final int AGORA_CALL_NOTIFY_ID = 8231009;

}
