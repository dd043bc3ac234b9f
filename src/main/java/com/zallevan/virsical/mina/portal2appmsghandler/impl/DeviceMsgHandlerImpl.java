/*
 * Handles device-type cloud messages: it parses the JSON into a device DTO, acknowledges it to the
 * server by mark id, then acts on the message type.
 */
package com.zallevan.virsical.mina.portal2appmsghandler.impl;

import com.zallevan.virsical.base.logoff.DataClear;
import com.zallevan.virsical.mina.dto.AppHandledMsgDTO;
import com.zallevan.virsical.mina.dto.DeviceMsgDTO;
import com.zallevan.virsical.mina.portal2appmsghandler.IMsgCloudTypeHandler;
import com.zallevan.virsical.mina.processor.send.SendMsgManager;
import com.zallevan.virsical.util.JSONUtils;

import org.json.JSONObject;

public class DeviceMsgHandlerImpl implements IMsgCloudTypeHandler {

    @Override
    public void handle(JSONObject jsonObject) {
        DeviceMsgDTO msgDTO = JSONUtils.fromJson(jsonObject, DeviceMsgDTO.class);
        //发送消息处理结果
        SendMsgManager.INSTANCE.sendNoResponseMsg(AppHandledMsgDTO.createByMessage(msgDTO.getMarkId()));
        // The acknowledgement goes out before this switch, so types with no action here are still
        // reported as handled; only RUINDATA does any work.
        switch (msgDTO.getType()) {
            //数据销毁
            case RUINDATA:
                DataClear.clearAll();
                break;
            default:
                break;
        }
    }

}
