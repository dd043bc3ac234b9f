/*
 * Handles passthrough control messages: it parses the DTO, acknowledges receipt by mark id, reads
 * the raw ext field and routes that string to the subsystem named by the module. Each module
 * branch gets the same ext text, which is null when the field is absent, so each receiver can be
 * passed null.
 */
package com.zallevan.virsical.mina.portal2appmsghandler.impl;

import android.content.Intent;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.base.logoff.LogOff;
import com.zallevan.virsical.caas.CaasControlMessageHandler;
import com.zallevan.virsical.calender.CalenderDataUpdate;
import com.zallevan.virsical.contacts.ContactDataUpdate;
import com.zallevan.virsical.message.NewPushMessageQueueManager;
import com.zallevan.virsical.message.lottery.LotteryMsgHandler;
import com.zallevan.virsical.mina.dto.AppHandledMsgDTO;
import com.zallevan.virsical.mina.dto.PassThroughCloudMsgDTO;
import com.zallevan.virsical.mina.portal2appmsghandler.IMsgCloudTypeHandler;
import com.zallevan.virsical.mina.portal2appmsghandler.PassthroughMsgConstant;
import com.zallevan.virsical.mina.processor.send.SendMsgManager;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PassthrouhMsgHandlerImpl implements IMsgCloudTypeHandler {

    @Override
    public void handle(JSONObject jsonObject) {
        // The acknowledgement is sent right after parsing, before ext is read or dispatched, so
        // the server sees the message as handled even if a later step throws.
        PassThroughCloudMsgDTO msgDTO = JSONUtils.fromJson(jsonObject, PassThroughCloudMsgDTO.class);
        //发送消息处理结果
        SendMsgManager.INSTANCE.sendNoResponseMsg(AppHandledMsgDTO.createByMessage(msgDTO.getMarkId()));
        // 获取ext信息
        String extString;
        try {
            // getString throws JSONException when ext is absent; the catch turns that into null so
            // the module dispatch still runs.
            extString = jsonObject.getString("ext");
        } catch (JSONException e) {
            extString = null;
            Util.print("消息无ext字段");
        }
        switch (msgDTO.getModle()) {
            // 通讯录或头像更新
            case AD:
                Util.print("passthrouhMsg通讯录和头像更新:" + extString);
                ContactDataUpdate.getInstance().gotCtrlMsg(extString);
                break;

            // 消息阅读
            case MSG:
                Util.print("passthrouhMsg消息阅读:" + extString);
                NewPushMessageQueueManager.receiveNewPassThrouhMsg(extString);
                break;

            // 日历
            case CAL:
                Util.print("passthrouhMsg日历:" + extString);
                CalenderDataUpdate.getInstance().gotCalCtrlMsg(extString);
                break;

            // CAS
            case CAS: {
                Util.print("passthrouhMsgCAS通话:" + extString);
                // CAS messages go two ways: a broadcast carrying ext under the EXT_CONTRAL_MSG key
                // for any registered receiver, and a direct call to the CAAS control handler.
                Intent intent = new Intent();
                intent.setAction(PassthroughMsgConstant.ACTION_RECEIVE_CONTRAL_MSG);
                intent.putExtra(PassthroughMsgConstant.EXT_CONTRAL_MSG, extString);
                BaseApplication.getContext().sendBroadcast(intent);
                CaasControlMessageHandler.getInstance(BaseApplication.getContext()).gotControlMsg(extString);
                break;
            }

            // IM强退
            case IM:
                Util.print("passthrouhMsg(out):" + extString);
                LogOff.gotIMMsg(extString);
                break;

            // 抽奖信息
            case LTR:
                Util.print("passthrouhMsg LTR抽奖:" + extString);
                LotteryMsgHandler.gotMsg(extString);
                break;
            // Unrecognized modules are ignored, after the acknowledgement has already been sent.
            default:
                break;
        }
    }
}
