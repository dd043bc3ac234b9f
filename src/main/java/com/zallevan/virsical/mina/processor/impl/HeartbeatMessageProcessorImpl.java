/*
 * Answers a client heartbeat by logging the session details and sending a new HeartbeatMsgDTO
 * through SendMsgManager's no-retry path. The incoming session is not passed along: the second
 * argument is null, so where the reply goes is left to SendMsgManager.
 */
package com.zallevan.virsical.mina.processor.impl;

import com.zallevan.virsical.mina.dto.HeartbeatMsgDTO;
import com.zallevan.virsical.mina.dto.RawMessageDTO;
import com.zallevan.virsical.mina.processor.IMessageProcessor;
import com.zallevan.virsical.mina.processor.send.SendMsgManager;
import com.zallevan.virsical.mina.utils.MinaUtils;
import com.zallevan.virsical.util.Util;

import org.apache.mina.core.session.IoSession;

/**
 * 心跳消息处理器
 */
public class HeartbeatMessageProcessorImpl implements IMessageProcessor
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void process(RawMessageDTO originalMessage, IoSession session)
	{
		Util.print("process client heartbeat :" + MinaUtils.getSessionInfo(session));
		//向客户端发送心跳请求
		SendMsgManager.INSTANCE.sendNoRetryMsg(new HeartbeatMsgDTO(), null);
	}
}
