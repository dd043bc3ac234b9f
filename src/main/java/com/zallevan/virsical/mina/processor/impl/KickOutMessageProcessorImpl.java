/*
 * Handles a kick-out in a fixed order. It closes the session, then reads the content text from the
 * body. Next it sends an acknowledgement carrying the body's markId, expecting no response.
 * Finally it logs off with the content.
 */
package com.zallevan.virsical.mina.processor.impl;

import com.zallevan.virsical.base.logoff.LogOff;
import com.zallevan.virsical.mina.dto.AppHandledMsgDTO;
import com.zallevan.virsical.mina.dto.RawMessageDTO;
import com.zallevan.virsical.mina.processor.IMessageProcessor;
import com.zallevan.virsical.mina.processor.send.SendMsgManager;
import com.zallevan.virsical.util.Util;

import org.apache.mina.core.session.IoSession;
import org.json.JSONException;

/**
 * 被踢出消息处理器
 */
public class KickOutMessageProcessorImpl implements IMessageProcessor
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void process(RawMessageDTO originalMessage, IoSession session)
	{
		Util.print("process client kickout :" + originalMessage.toString());
		// In MINA, close(true) closes at once without flushing pending writes, so nothing more is
		// written on this session.
		session.close(true);
		// Stays null if content is absent or unreadable, and LogOff.byKickoff still runs with that
		// null.
		String content = null;
		try
		{
			content = originalMessage.getMsgBody().getString("content");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		//通知Portal回执踢人消息
		SendMsgManager.INSTANCE.sendNoResponseMsg(
				AppHandledMsgDTO.createByMessage(originalMessage.getMsgBody().optString("markId")));

		LogOff.byKickoff(content);
	}

}
