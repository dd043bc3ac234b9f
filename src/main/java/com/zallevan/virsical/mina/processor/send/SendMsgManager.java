/*
 * Routes outgoing MINA messages through one retry thread held by this enum singleton. init creates
 * and starts a ReSendThread when none is alive. stop interrupts the thread, posts a clear to its
 * handler and drops the reference. The three public send methods feed sendMsg, which hands the
 * message to the thread's handler and caches the caller's callback in MinaSendMsgCallbackCacheMgr.
 * If the thread is not running yet, sendMsg starts MinaMessageService, whose onCreate calls init,
 * and tries again later.
 */
package com.zallevan.virsical.mina.processor.send;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.mina.MinaSendMsgCallbackCacheMgr;
import com.zallevan.virsical.mina.dto.BaseMsgDTO;
import com.zallevan.virsical.mina.service.MinaMessageService;
import com.zallevan.virsical.mina.utils.MinaParam;
import com.zallevan.virsical.util.Util;

/**
 * <p/>
 * 消息发送管理类，负责管理消息发送流程
 */
public enum SendMsgManager {

    INSTANCE;

    /**
     * Null until init runs and null again after stop; removeEvent, hasEvent and sendMsg check it
     * before reaching the handler.
     */
    private ReSendThread retryTaskThread;


    /**
     * 初始化，启动重试线程
     */
    public void init() {
        // A thread that has died or been interrupted is replaced with a new one, because a Thread
        // cannot be started twice; a live thread is kept.
        if (retryTaskThread != null && retryTaskThread.isAlive() && !retryTaskThread.isInterrupted()) {
            Util.print("mina消息重试发送线程正常");
        } else {
            Util.print("启动mina消息重试发送线程");
            retryTaskThread = new ReSendThread(this, "mina消息重试发送线程");
            retryTaskThread.start();
        }
    }

    /**
     * 停止消息重试发送线程
     */
    public void stop() {
        if (retryTaskThread != null) {
            retryTaskThread.interrupt();
            // The handler is asked to drop its pending tasks just after the thread is interrupted.
            retryTaskThread.getReSendHandler().postClear();
            retryTaskThread = null;
        }
    }

    /**
     * 开始重试发送
     */
    public void startReSend() {
        retryTaskThread.getReSendHandler().postResend();
    }

    /**
     * 删除重试发送任务
     *
     * @param taskId 重试任务id
     */
    public void removeEvent(String taskId) {
        if (retryTaskThread != null) {
            retryTaskThread.getReSendHandler().postRemove(taskId);
        }
    }

    /**
     * 是否有重试发送任务
     *
     * @param taskId 任务id
     * @return boolean 有为true，没有为false
     */
    public boolean hasEvent(String taskId) {
        if (retryTaskThread != null) {
            return retryTaskThread.getReSendHandler().containsKey(taskId);
        }
        return false;
    }

    /**
     * 发送无需应答消息，不重试发送
     *
     * @param msgDTO 消息实体
     */
    public void sendNoResponseMsg(BaseMsgDTO msgDTO) {
        sendMsg(msgDTO, null, false);
    }

    /**
     * 发送需要应答消息，重试发送
     *
     * @param msgDTO   消息实体
     * @param callBack 回调
     */
    public void sendRetryMsg(BaseMsgDTO msgDTO, MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack callBack) {
        sendMsg(msgDTO, callBack, true);
    }

    /**
     * 发送需要应答消息，不重试发送
     *
     * @param msgDTO   消息实体
     * @param callBack 回调
     */
    public void sendNoRetryMsg(BaseMsgDTO msgDTO, MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack callBack) {
        sendMsg(msgDTO, callBack, false);
    }

    /**
     * 发送MINA消息
     *
     * @param msgDTO   消息实体
     * @param callBack 回调
     * @param repeat   是否重试
     */
    private void sendMsg(BaseMsgDTO msgDTO, MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack callBack, boolean repeat) {
        // When the thread exists, the handler gets MinaParam.MSG_RETRY_COUNT attempts (30) if
        // repeat is set, otherwise 1. Its last flag says whether a callback is waiting, and the
        // callback is then cached under msgDTO.getMarkId().
        if (retryTaskThread == null) {
            Util.print("retryTaskThread未启动，启动mina服务");
            MinaMessageService.startService(BaseApplication.getContext());
            // Loops back into sendMsg until init has set the thread, for example once the
            // service's onCreate has run.
            reSendMsgLater(msgDTO, callBack, repeat);
        } else if (retryTaskThread != null) {
            // 交给重试发送线程发送消息
            retryTaskThread.getReSendHandler().postNewMsg(msgDTO, repeat ? MinaParam.MSG_RETRY_COUNT : 1, callBack != null);
            // 缓存消息回调
            MinaSendMsgCallbackCacheMgr.INSTANCE.addCallBack(msgDTO.getMarkId(), callBack);
        } else {
            Util.print("retryTaskThread未启动");
        }
    }

    /**
     * 延迟1秒后再次发送
     *
     * @param msgDTO   消息实体
     * @param callBack 回调
     * @param repeat   是否重试
     */
    private void reSendMsgLater(final BaseMsgDTO msgDTO, final MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack callBack, final boolean repeat) {
        // Reposts the same three arguments through BaseApplication.doInMain with 1000 ms, giving
        // the service time to start before the thread is checked again.
        BaseApplication.doInMain(new Runnable() {

            @Override
            public void run() {
                sendMsg(msgDTO, callBack, repeat);
            }

        }, 1000);
    }

    /**
     * 恢复发送，判断任务集是否有任务，有就加入新的回调，没有就回执失败
     *
     * @param msgTaskId 任务id
     * @param callBack  回调
     */
    public void restoreSendMsg(String msgTaskId,
                               final MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack callBack) {
        // A callback can only be reattached while the handler still holds the task; otherwise a
        // non-null callback fails at once with an empty error text.
        if (INSTANCE.hasEvent(msgTaskId)) {
            MinaSendMsgCallbackCacheMgr.INSTANCE.addCallBack(msgTaskId, callBack);
        } else if (callBack != null) {
            callBack.onError("");
        }
    }

    /**
     * 取消发送消息
     *
     * @param msgTaskId 任务id
     */
    public void cancelMsgSend(String msgTaskId) {
    }

}
