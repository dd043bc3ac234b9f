/*
 * Hosts the ReSendHandler on its own looper thread and hands it out once ready, blocking callers
 * on a latch until run has built it; interrupt quits that looper before interrupting the thread.
 */
package com.zallevan.virsical.mina.processor.send;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.Timer;
import java.util.concurrent.CountDownLatch;

/**
 *
 *  重发消息handler的宿主线程
 *  因为是自定义handler，因此在发送或接收的线程中同步消息即可，不用加锁设置可见性
 *
 */
public class ReSendThread extends HandlerThread {
    public static final int HANDLER_CHECK_AND_SEND_MSG = 10;

    private ReSendHandler reSendHandler;
    private SendMsgManager mSendMsgManager;
    private Timer timer;
    private final CountDownLatch handlerInitLatch;

    public ReSendThread(SendMsgManager mSendMsgManager, String threadName) {
        super(threadName);

        this.mSendMsgManager = mSendMsgManager;
        handlerInitLatch = new CountDownLatch(1);
    }

    public ReSendHandler getReSendHandler() {
        try {
            // Blocks until run has created the handler, so calling this before start() waits
            // forever; if the wait is interrupted it may return null.
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            //Empty block
        }
        return reSendHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created on this thread after Looper.prepare, so the handler is bound to this thread's
        // looper and all its queue work runs here.
        reSendHandler = new ReSendHandler(mSendMsgManager);
        handlerInitLatch.countDown();
        Looper.loop();
    }

    @Override
    public void interrupt() {
        if (null != timer) {
            timer.cancel();
        }
        getReSendHandler().getLooper().quit();
        // Last, once the looper has quit: a looper thread woken by the interrupt may call interrupt() itself.
        super.interrupt();
    }

}
