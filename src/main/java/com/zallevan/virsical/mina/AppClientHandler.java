/*
 * Receives events for one MINA client connection and turns them into app actions: decoded inbound
 * strings are wrapped and handed to the processor of their intent type, reader-idle periods
 * trigger a heartbeat, and session exceptions or failed heartbeats are reported to the connection
 * manager so it can rebuild the link. Socket options are set when the session is created, before
 * it opens. MinaConnectHandler gives each connector it builds a new instance, so the idle counter
 * starts from zero for every new connector.
 */
package com.zallevan.virsical.mina;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.mina.dto.HeartbeatMsgDTO;
import com.zallevan.virsical.mina.dto.RawMessageDTO;
import com.zallevan.virsical.mina.processor.send.SendMsgManager;
import com.zallevan.virsical.mina.utils.MinaParam;
import com.zallevan.virsical.util.Util;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.SocketSessionConfig;

public class AppClientHandler extends IoHandlerAdapter {

    /**
     * Counts background idle events since the last heartbeat; every heartbeat resets it, including
     * heartbeats sent from the foreground.
     */
    private int idleCount = 0;

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        // In the background only every BACKGROUND_IDLE_TIMES_COUNT-th idle event sends a
        // heartbeat; in the foreground every idle event does. Example with a count of 3:
        // background idles one and two return early, and the third reaches onSessionIdle, which
        // sets the counter back to 0.
        if (Util.isInBackground(BaseApplication.getContext())) {
            idleCount++;
            if (idleCount < MinaParam.BACKGROUND_IDLE_TIMES_COUNT) {
                return;
            }
        }
        onSessionIdle();
    }

    private void onSessionIdle() {
        Util.printVerbose("mina 链接的idle事件触发");
        idleCount = 0;
        // The heartbeat is sent without retry. A failure is treated as a broken connection and
        // passed to the connection manager, while success only logs.
        SendMsgManager.INSTANCE.sendNoRetryMsg(new HeartbeatMsgDTO(), new MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack() {
            @Override
            public void onSuccess(Object msgObj) {
                Util.printVerbose("心跳成功");
            }

            @Override
            public void onError(String error) {
                MinaConnectionMgr.INSTANCE.onConnectError();
            }
        });
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        Util.print("mina seesion 异常");
        cause.printStackTrace();
        MinaConnectionMgr.INSTANCE.onConnectError();
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        // The time of any inbound message, not only of heartbeats, is stored on the session under
        // this key; sessionOpened seeds the same key.
        session.setAttribute("lastRecieveHeartBeatTime", System.currentTimeMillis());
        Util.print("APP端接收到消息:" + message);
        RawMessageDTO rawMessageDTO = RawMessageDTO.create(message);
        // Input that RawMessageDTO.create cannot turn into a message is dropped without a reply.
        if (rawMessageDTO == null) {
            return;
        }
        // The type's processor handles the rest and gets the session so it can answer on it.
        rawMessageDTO.getType().getMessageProcessor().process(rawMessageDTO, session);
    }

    @Override
    public void messageSent(IoSession session, Object message) throws Exception {
        Util.print("MINA消息已发送：" + message.toString());
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        Util.print("MINA链接已关闭");
        session.closeNow();
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        session.setAttribute("lastRecieveHeartBeatTime", System.currentTimeMillis());
        Util.print("MINA链接已打开");
    }

    @Override
    public void sessionCreated(IoSession session) throws Exception {

        SocketSessionConfig cfg = (SocketSessionConfig) session.getConfig();
        // 2097152 bytes is 2 MiB, used for both the socket receive buffer and MINA's read buffer.
        cfg.setReceiveBufferSize(2097152);
        cfg.setReadBufferSize(2097152);
        cfg.setKeepAlive(true);
        // A linger of zero makes closing the socket discard unsent data instead of waiting for it
        // to drain.
        cfg.setSoLinger(0);

    }

}
