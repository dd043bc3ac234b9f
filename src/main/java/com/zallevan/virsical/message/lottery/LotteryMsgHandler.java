/*
 * Turns a pass-through lottery message in JSON into a local broadcast. It reads actionType, picks
 * the status or result action, deserializes the whole message into the matching push object as an
 * extra, and sends it app-wide through LocalBroadcastManager. The receiver in LotteryHostActivity
 * listens for these actions and extra keys.
 */
package com.zallevan.virsical.message.lottery;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.message.lottery.dto.LotteryPassThroughMsgActionType;
import com.zallevan.virsical.message.lottery.dto.LotteryPushResult;
import com.zallevan.virsical.message.lottery.dto.LotteryPushStatus;
import com.zallevan.virsical.util.JSONUtils;

import org.json.JSONObject;

/**
 * 摇号抽奖消息处理类
 */
public class LotteryMsgHandler {

    /**
     * Action and extra names are shared with the receiver in LotteryHostActivity and must match
     * there.
     */
    public static final String BROAD_CAST_LOTTERY_STATUS =
            "broad_cast_lottery_status";
    public static final String BROAD_CAST_LOTTERY_RESULT = "broad_cast_lottery_result";
    public static final String EXT_PUSH_STATUS = "ext_push_status";
    public static final String EXT_PUSH_RESULT = "ext_push_result";

    /**
     * 处理抽奖透传消息，并以广播转发
     *
     * @param message 消息体
     */
    public static void gotMsg(String message) {
        try {
            JSONObject jo = new JSONObject(message);
            String actionType = jo.getString("actionType");
            Intent i = new Intent();
            // valueOf throws for an unknown action name, and getString throws when actionType is
            // absent. Both cases land in the catch, so no broadcast is sent.
            switch (LotteryPassThroughMsgActionType.valueOf(actionType)) {
                case PUSHSTATUS:
                    i.setAction(BROAD_CAST_LOTTERY_STATUS);
                    i.putExtra(EXT_PUSH_STATUS, (LotteryPushStatus) JSONUtils.fromJson(message,
                            LotteryPushStatus.class));
                    break;
                case PUBLISHRESULT:
                    i.setAction(BROAD_CAST_LOTTERY_RESULT);
                    i.putExtra(EXT_PUSH_RESULT, (LotteryPushResult) JSONUtils.fromJson(message,
                            LotteryPushResult.class));
                    break;
                default:
                    break;
            }
            LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
