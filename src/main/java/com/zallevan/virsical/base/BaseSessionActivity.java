/*
 * Base for activities that need a signed-in session. On create it checks for a token and tries to
 * close the activity when none is found. On every resume it clears pending notifications, and if
 * the user is signed in and in the foreground it starts the Mina message service. checkToken
 * prefers values passed in from outside over stored ones.
 */
package com.zallevan.virsical.base;

import android.app.NotificationManager;
import android.os.Bundle;

import com.zallevan.virsical.badgenumber.BadgenumberUpdater;
import com.zallevan.virsical.base.logoff.LogOff;
import com.zallevan.virsical.caas.external.ExternalUserService;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.mina.service.MinaMessageService;
import com.zallevan.virsical.notification.KickOffLoginNotify;
import com.zallevan.virsical.notification.PcLoginNotify;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.xiaomi.mipush.sdk.MiPushClient;

public class BaseSessionActivity extends BaseActivity {

    private long lastShakeTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Thanks to short-circuiting, onTokenInvalid runs only when the check is enabled and the
        // token is missing. finish is posted rather than called, so it runs after the current
        // main-thread message, including this onCreate, completes.
        if (this.isNeedCheckToken() && !this.checkToken() && this.onTokenInvalid()) {
            BaseApplication.doInMain(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }


    @Override
    protected void onResume() {
        // Runs before super.onResume each time the activity returns, so notifications already
        // showing are removed once the user is back in the app.
        this.clearNewMessageNotify();
        // 回到前台后,如果已经登录,启动mina服务
        if (this.checkToken() && !Util.isInBackground(this)) {
            MinaMessageService.startService(BaseApplication.getContext());
        }
        super.onResume();
    }

    /**
     * 检查token是否存在
     */
    protected boolean checkToken() {
        // 首先从外部传入的参数中取tempToken
        String token = ExternalUserService.getTempToken();
        // 如果没有tempToken则从内部取token
        if (StringUtil.isBlank(token)) {
            // Token and id are picked separately. An outside token whose outside id is -1 is
            // paired with the stored id, so an outside token plus a stored id of 7 gives true.
            token = PrefName.getToken();
        }
        // 首先从外部传入的参数中取tokenId
        int tokenId = ExternalUserService.getTempTokenSn();
        // 如果没有tokenId则从默认环境中取tokenId
        if (tokenId == -1) {
            tokenId = PrefName.getTokenId();
        }
        // 判空返回值
        return !StringUtil.isBlank(token) && tokenId != -1;
    }

    /**
     * 清除通知
     */
    private void clearNewMessageNotify() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                NOTIFICATION_SERVICE);
        // 清除所有本地通知
        notificationManager.cancelAll();
        MiPushClient.clearNotification(this);
        BadgenumberUpdater.clear();

        new PcLoginNotify(this).clear();
        new KickOffLoginNotify(this).clear();

    }

    /**
     * 提供给外部重写用定制某个界面，这样就不需要每个都动了
     */
    protected boolean onTokenInvalid() {
        // The default logs off and returns true, so onCreate finishes the activity. An override
        // that returns false keeps it open.
        LogOff.byKickoff("");
        return true;
    }


    @Override
    protected void onPhoneShake() {
        long now = System.currentTimeMillis();
        if (now - lastShakeTime > 20_000) {
            lastShakeTime = now;
        }
    }

    /**
     * 子类可以返回false关闭这个功能
     *
     * @return true 监听摇一摇,否则不检测摇一摇
     */
    @Override
    protected boolean enableShake() {
        return true;
    }

    /**
     * 子类可以返回false不进行token检查
     */
    protected boolean isNeedCheckToken() {
        return true;
    }
}
