/*
 * Handles ordinary cloud messages by parsing them into a DTO and handing them to the push message
 * queue, unless the auto-sign check takes the message over, in which case its callback queues it
 * later.
 */
package com.zallevan.virsical.mina.portal2appmsghandler.impl;

import android.os.Handler;
import android.os.Looper;

import com.zallevan.virsical.activity.mysign.AutoSignManager;
import com.zallevan.virsical.message.NewPushMessageQueueManager;
import com.zallevan.virsical.mina.dto.NormalCloudMsgDTO;
import com.zallevan.virsical.mina.portal2appmsghandler.IMsgCloudTypeHandler;
import com.zallevan.virsical.util.JSONUtils;

import org.json.JSONObject;

public class NormalMsgHandlerImpl implements IMsgCloudTypeHandler {

    private Handler handler;

    public NormalMsgHandlerImpl() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void handle(JSONObject jsonObject) {
        if (jsonObject == null) return;
        NormalCloudMsgDTO msgDTO = JSONUtils.fromJson(jsonObject.toString(), NormalCloudMsgDTO.class);
        //如果非自动签到消息
        if (!checkAction(msgDTO)) NewPushMessageQueueManager.receiveNewMsg(msgDTO);
    }

    /**
     * 检查是否自动签到
     *
     * @param msgDTO 实体
     * @return true 自动已执行
     */
    private static boolean checkAction(final NormalCloudMsgDTO msgDTO) {
        // The boolean returned here decides the path: false makes handle queue the message at
        // once, and true leaves queuing to the callback below, which first sets state 2 when
        // signing succeeded.
        return AutoSignManager.getInstance().checkAutoSignMsg(msgDTO.getSource(), new AutoSignManager.OnSignResult() {
            @Override
            public void result(boolean sign) {
                // 已签到
                if (sign) msgDTO.setMsgState(2);
                NewPushMessageQueueManager.receiveNewMsg(msgDTO);
            }
        });

    }
}
