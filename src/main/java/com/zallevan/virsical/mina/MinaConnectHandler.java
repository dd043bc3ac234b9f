/*
 * Drives the single MINA client connection through messages posted to this Android Handler, which
 * runs on the looper of MinaConnectThread. A build creates or reuses a NioSocketConnector with a
 * length-prefixed UTF-8 codec, connects, and sends a device connect. The success callback of that
 * connect sends the login, and ordinary messages may be written only after the login callback sets
 * isMinaLogin. Failures close the session and schedule a delayed reconnect check. Two time windows
 * keep builds at least 10 s apart and stop error handling from repeating too soon. All these steps
 * share the connector, session, login flag and timestamps.
 */
package com.zallevan.virsical.mina;

import android.os.Handler;
import android.os.Message;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.caas.external.ExternalUserService;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.mina.dto.AppConnectDTO;
import com.zallevan.virsical.mina.dto.BaseMsgDTO;
import com.zallevan.virsical.mina.dto.DeviceConnectDTO;
import com.zallevan.virsical.mina.dto.DeviceLogoutDTO;
import com.zallevan.virsical.mina.dto.SplitMsgPacketDTO;
import com.zallevan.virsical.mina.service.MinaMessageService;
import com.zallevan.virsical.mina.utils.MinaParam;
import com.zallevan.virsical.util.Util;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.UUID;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.prefixedstring.PrefixedStringCodecFactory;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class MinaConnectHandler extends Handler {

    private static final int HANDLE_CHECK_RECONNECT = 1;
    private static final int HANDLE_ON_CONNECT_ERROR = 10;
    private static final int HANDLE_WRITE_SESSION = 20;
    private static final int HANDLE_ON_LOGIN = 30;
    private static final int HANDLE_ON_LOGOFF = 40;
    //设备ID
    private String deviceId = UUID.randomUUID().toString();
    private NioSocketConnector connector;
    /**
     * Volatile because postWriteSession can read it on the caller's thread while the looper thread
     * replaces or clears it.
     */
    private volatile IoSession mIoSession;
    // mina 用户是否已经登录
    private boolean isMinaLogin = false;
    private boolean isMinaSendConnected = false;
    // mina 是否出现异常
    private boolean isMinaInError = false;
    // 上次 Build mina的时间
    private long lastBuildTime = 0;
    // Build mina 最小间隔
    private long BUILD_SESSION_MIN_CYCLE = 10000;
    /**
     * Time of the last connect error that was acted on, compared with
     * MINA_RECONNECT_DELAY_ON_ERROR in onConnectError.
     */
    private long lastOnError = 0;

    public MinaConnectHandler() {
    }

    public void postReconnect() {
        obtainMessage(HANDLE_CHECK_RECONNECT).sendToTarget();
    }

    public void setConnectError() {
        obtainMessage(HANDLE_ON_CONNECT_ERROR).sendToTarget();
    }

    /**
     * Unlike the other post methods, this writes directly on the calling thread instead of queuing
     * a message for the looper.
     */
    public void postWriteSession(BaseMsgDTO msg) {
        this.writeToSession(msg);
    }

    public void postOnLogin() {
        obtainMessage(HANDLE_ON_LOGIN).sendToTarget();
    }


    public void postOnLogOff() {
        obtainMessage(HANDLE_ON_LOGOFF).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case HANDLE_CHECK_RECONNECT:
                Util.print("检查并连接mina");
                buildSession();
                break;
            case HANDLE_ON_CONNECT_ERROR:
                onConnectError();
                break;
            case HANDLE_WRITE_SESSION:
                writeToSession((BaseMsgDTO) msg.obj);
                break;
            case HANDLE_ON_LOGIN:
                // The session is built first so the login message has somewhere to go. If the 10 s
                // throttle puts the build off and no session exists, this login is dropped; the
                // later build's connect sends it.
                buildSession();
                sendLoginMsg();
                break;
            case HANDLE_ON_LOGOFF:
                // Logoff is written to the current session without building one first; if there is
                // no session it is dropped.
                sendLogOffMsg();
                break;
            default:
                break;
        }
    }


    /**
     * 建立MINA链接
     */
    private synchronized void buildSession() {
        long cur = System.currentTimeMillis();
        // Example: after an attempt at t=0, a call at t=8000 is put off and one at t=10000
        // proceeds. lastBuildTime is set before the network and need checks, so an attempt that
        // returns early still uses up the window. Error and login paths are throttled too.
        if ((cur - lastBuildTime) < BUILD_SESSION_MIN_CYCLE) {
            Util.print("未到达重新buildSession时间，忽略重连");
            reconnectDelay();
            return;
        }
        lastBuildTime = cur;
        Util.printVerbose("开始buildSession()方法");
        try {
            if (connector != null) {
                Util.printVerbose(connector.isActive() + "|" + connector.isDisposed() + "|" + connector.isDisposing());
            }
            // With no need to connect, or no network, the method returns without scheduling a
            // retry; a later check, such as the timer in MinaConnectThread, tries again.
            if (!MinaMessageService.needconnect()) {
                Util.print("当前不需要创建mina连接");
                return;
            }
            // 无网络状态，本次忽略
            if (!Util.isNetworkAvailable(BaseApplication.getContext())) {
                Util.print("网络未连接，本次忽略");
                return;
            }
            // The connector is rebuilt when it is missing or disposed, or when its address no
            // longer matches the configured server. Rebuilding also closes the current session, so
            // the check below then connects afresh.
            if (connector == null || connector.isDisposed() || connector.isDisposing() || isAddressChange()) {
                Util.print("mina connector出现异常或变化，准备重新创建");
                buildConnector();
            }
            if (!isSessionActive()) {
                Util.print("mina session 连接出现异常，准备重新连接");
                // A new session needs a new login, so the flag is cleared before connecting. Until
                // login succeeds, writeToSession passes only the connect, login and logout types.
                isMinaLogin = false;
                ConnectFuture connectFuture = connector.connect();
                // Blocks this looper thread until the connect ends, bounded by the connect timeout
                // set in buildConnector; queued handler messages wait until then.
                connectFuture.awaitUninterruptibly();
                if (connectFuture.isDone() && !connectFuture.isConnected()) {
                    Util.print("mina session创建失败，准备重连");
                    // Disposing here makes the next build create a new connector, because the
                    // check above treats a disposed connector as unusable.
                    connector.dispose();
                    onBuildSessionError();
                    return;
                }
                mIoSession = connectFuture.getSession();
                // The login is not sent here; it follows from the connect callback once that
                // callback reports success.
                connectMsg();
            }
        } catch (Exception e) {
            Util.print("创建新的mina connector异常：" + e.getMessage());
            e.printStackTrace();
            // Any exception from the steps above ends in the same close-and-retry path as a failed
            // connect.
            onBuildSessionError();
        }
    }

    /**
     * 发送device connect消息
     */
    private void connectMsg() {
        Util.print("发送device connect消息");
        DeviceConnectDTO msgDTO = buildConnectMsg();
        // The callback is registered under the markId before the write, so a failure that
        // writeToSession reports during the write can find it.
        MinaSendMsgCallbackCacheMgr.INSTANCE.addCallBack(msgDTO.getMarkId(), new MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack() {
            @Override
            public void onSuccess(Object msgObj) {
                Util.print("发送device Connect成功！");
                // Login follows only when not already logged in and the stored token id is
                // positive. Otherwise the session stays connected but limited to connect, login
                // and logout messages.
                if (!isMinaLogin && PrefName.getTokenId() > 0) {
                    Util.printVerbose("mina session 已存在,但未登录");
                    sendLoginMsg();
                }
            }

            @Override
            public void onError(String error) {
                Util.print("发送device Connect失败！：" + error);
                onBuildSessionError();
            }
        });
        writeToSession(msgDTO);
    }

    private void onBuildSessionError() {
        // Closing first makes isSessionActive false, so the delayed check connects a new session
        // instead of keeping the old one.
        this.closeSession();
        reconnectDelay();
    }

    private void reconnectDelay() {
        Message message = new Message();
        message.what = HANDLE_CHECK_RECONNECT;
        long delay;
        // The retry interval depends on whether the app is in the background at scheduling time.
        // Each call queues its own message, and a throttled build calls this again, so a check put
        // off by the throttle is queued once more.
        if (Util.isInBackground(BaseApplication.getContext())) {
            delay = MinaParam.MINA_RECONNECT_CYCLE_B;
        } else {
            delay = MinaParam.MINA_RECONNECT_CYCLE_F;
        }
        Util.print("mina connectFuture 创建失败，" + delay + "秒后重试");
        this.sendMessageDelayed(message, delay);
    }

    /**
     * 建立mina连接
     */
    private void buildConnector() {
        try {
            // Closes the current session and disposes the current connector before replacing them.
            disConnector();
            Util.print("创建新的mina connector");
            connector = new NioSocketConnector();
            DefaultIoFilterChainBuilder filterChain = connector.getFilterChain();
            // The codec runs before the executor, so strings are decoded on MINA's I/O threads and
            // AppClientHandler's callbacks run on the executor's threads.
            filterChain.addLast("codec", new ProtocolCodecFilter(buildCodecFactory()));
            filterChain.addLast("executor", new ExecutorFilter());
            // MINA counts reader idle time in seconds; reaching it fires
            // AppClientHandler.sessionIdle and its heartbeat.
            connector.getSessionConfig().setReaderIdleTime(MinaParam.IDLE_TIME);
            // The configured host goes into the shared MinaParam fields with any trailing slash
            // removed.
            MinaParam.MINA_IP = ServerUrlType.MINA_SERVER.getUrl();
            if (MinaParam.MINA_IP.endsWith("/")) {
                MinaParam.MINA_IP = MinaParam.MINA_IP.substring(0, MinaParam.MINA_IP.length() - 1);
            }
            // A non-numeric port throws here and lands in the catch below, which disposes the new
            // connector.
            MinaParam.MINA_PORT = Integer.parseInt(ServerUrlType.MINA_PORT.getUrl());

            Util.print("设置connector地址服务器地址：" + MinaParam.MINA_IP + ":" + MinaParam.MINA_PORT);
            connector.setDefaultRemoteAddress(new InetSocketAddress(MinaParam.MINA_IP, MinaParam.MINA_PORT));
            // Each connector gets a new AppClientHandler, so its idle count starts at zero.
            connector.setHandler(new AppClientHandler());// 设置事件处理器
            connector.setConnectTimeoutMillis(MinaParam.CONNECTION_TIME_OUT);// 设置连接超时验证
            for (IoSession openSession : connector.getManagedSessions().values()) {
                openSession.closeNow();
            }
        } catch (Exception e) {
            Util.print("创建新的mina connector异常：" + e.getMessage());
            try {
                connector.dispose();
            } catch (Exception e2) {
            }
        }
    }

    /**
     * 发送app login消息
     */
    private void sendLoginMsg() {
        Util.print("发送device login消息");
        AppConnectDTO msgDTO = buildLoginMsg();
        MinaSendMsgCallbackCacheMgr.INSTANCE.addCallBack(msgDTO.getMarkId(), new MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack() {
            @Override
            public void onSuccess(Object msgObj) {
                Util.print("发送device login成功！");
                // From here on writeToSession accepts every intent type on this session.
                isMinaLogin = true;
            }

            @Override
            public void onError(String error) {
                Util.print("发送device login失败！：" + error);
                // A failed login is handled like a failed build: the session is closed and a
                // reconnect is scheduled.
                onBuildSessionError();
            }
        });
        writeToSession(msgDTO);
    }

    /**
     * 发送device logoff消息
     */
    private void sendLogOffMsg() {
        Util.print("发送device logoff消息");
        DeviceLogoutDTO msgDTO = buildLogoutMsg();
        MinaSendMsgCallbackCacheMgr.INSTANCE.addCallBack(msgDTO.getMarkId(), new MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack() {
            @Override
            public void onSuccess(Object msgObj) {
                Util.print("发送device logoff消息成功！");
            }

            @Override
            public void onError(String error) {
                // A failure only logs; the session is kept and isMinaLogin is left unchanged.
                Util.print("发送device logoff消息失败！：" + error);
            }
        });
        writeToSession(msgDTO);
    }

    private boolean isAddressChange() {
        try {
            String serverIP = ServerUrlType.MINA_SERVER.getUrl();
            // Compared as buildConnector uses it: "host/" is "host".
            if (serverIP.endsWith("/")) {
                serverIP = serverIP.substring(0, serverIP.length() - 1);
            }
            int serverPort = Integer.parseInt(ServerUrlType.MINA_PORT.getUrl());
            if (connector == null) {
                return true;
            }
            InetSocketAddress norminalAddress = connector.getDefaultRemoteAddress();
            // The configured server may be an IP or a host name, so it is compared with both forms
            // of the connector's address. Example: same host, with port 9000 configured and 9001
            // in use, returns true.
            boolean isAddressChange = norminalAddress.getPort() != serverPort
                    || !(serverIP.equals(norminalAddress.getAddress().getHostAddress()) || serverIP.equals(norminalAddress.getAddress().getHostName()));
            if (isAddressChange) {
                Util.print("mina 地址已变化");
            }
            return isAddressChange;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as an unparsable port or an unresolved address, counts as a
            // change, so the connector is rebuilt.
            return true;
        }
    }

    private void writeToSession(BaseMsgDTO messageDTO) {
        // Messages dropped here, or by the login check below, never reach triggerFailed, so this
        // method gives their registered callbacks no result.
        if (mIoSession == null) {
            Util.printVerbose("session为空，不能发送消息");
            return;
        }
        if (messageDTO == null) {
            return;
        }
        // Before login, only the connect, logout and login intents may pass.
        if (!isMinaHadLogin() && messageDTO.getIntentType() != MessageIntentType.DEVICECONNECT
                && messageDTO.getIntentType() != MessageIntentType.DEVICELOGOUT
                && messageDTO.getIntentType() != MessageIntentType.DEVICELOGIN) {
            Util.print("mina尚未登录，不能发送普通消息");
            return;
        }
        String message = messageDTO.toString();
        Util.printVerbose("开始向session 写入内容：" + message);
        try {
            // The serialised text is cut into packets tagged with the markId and written in order.
            // MINA's write is asynchronous, so only exceptions thrown while queuing a write are
            // caught here.
            for (String data : SplitMsgPacketDTO.generateMsgPacket(message, messageDTO.getMarkId())) {
                mIoSession.write(data);
            }
        } catch (Exception e) {
            Util.print("发送消息出现异常:" + messageDTO.getMarkId() + "|" + e.getMessage());
            // Reports the failure to whichever callback was registered under this markId.
            MinaSendMsgCallbackCacheMgr.INSTANCE.triggerFailed(messageDTO.getMarkId(), e.getMessage());
        }
    }

    private boolean isSessionActive() {
        // All four conditions must hold; a session that is closing counts as inactive, so a new
        // one is built.
        return mIoSession != null && mIoSession.isActive() && mIoSession.isConnected() && !mIoSession.isClosing();
    }

    public void stop() {
        // Quitting the looper first discards queued reconnect checks. disConnector then closes the
        // session and disposes the connector on the calling thread.
        getLooper().quit();
        disConnector();
    }

    /**
     * 关闭MINA session连接
     */
    private void closeSession() {
        if (mIoSession != null) {
            // Blocks the calling thread until the close completes.
            mIoSession.closeNow().awaitUninterruptibly();
            mIoSession = null;
        }
    }

    private boolean isMinaHadLogin() {
        return isMinaLogin;
    }

    private void onConnectError() {
        // Errors that come within MINA_RECONNECT_DELAY_ON_ERROR of the last one acted on are
        // ignored. Closing the session first makes buildSession connect again, though that build
        // is still subject to its own 10 s window.
        if (System.currentTimeMillis() - lastOnError > MinaParam.MINA_RECONNECT_DELAY_ON_ERROR) {
            lastOnError = System.currentTimeMillis();
            Util.print("mina连接出现异常");
            isMinaInError = true;
            closeSession();
            buildSession();
        }
    }

    /**
     * 断开连接
     */
    private void disConnector() {
        closeSession();
        if (connector != null) {
            Util.print("断开mina connector");
            try {
                connector.dispose();
                connector = null;
            } catch (Exception e) {
            }
        }
    }

    private ProtocolCodecFactory buildCodecFactory() {
        // Frames each string with a length prefix in UTF-8. Data longer than MAX_MESSAGE_LENGTH is
        // refused in both directions, and writeToSession sends long text as split packets.
        PrefixedStringCodecFactory codecFactory = new PrefixedStringCodecFactory(Charset.forName("UTF-8"));
        codecFactory.setDecoderMaxDataLength(MinaParam.MAX_MESSAGE_LENGTH);
        codecFactory.setEncoderMaxDataLength(MinaParam.MAX_MESSAGE_LENGTH);
        return codecFactory;
    }

    private DeviceConnectDTO buildConnectMsg() {
        return new DeviceConnectDTO(deviceId, "android");
    }

    private AppConnectDTO buildLoginMsg() {
        // A temporary token serial takes precedence; -1 means none is set, and then the stored
        // token id is used.
        int tokenId = ExternalUserService.getTempTokenSn();
        if (tokenId == -1) {
            tokenId = PrefName.getTokenId();
        }
        return new AppConnectDTO(tokenId, "android");
    }

    private DeviceLogoutDTO buildLogoutMsg() {
        return new DeviceLogoutDTO(PrefName.getTokenId());
    }

}
