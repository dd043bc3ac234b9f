/*
 * Dedicated looper thread that creates and hosts one MessageReceiveHandler. getHandler blocks on a
 * latch until run has built the handler, so other threads may ask for it before the loop starts.
 * interrupt stops the handler and cancels the periodic timer if one exists.
 */
package com.zallevan.virsical.message.process;

import android.os.Looper;

import com.zallevan.virsical.util.Util;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

public class MessageReceiveThread extends Thread {

    /**
     * 间隔监测消息处理队列中是否需要处理
     */
    private Timer timer;
    private static final long MESSAGE_RECEIVE_DELAY = 1000;

    private MessageReceiveHandler receiveHandler;

    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);

    public MessageReceiveThread(String name) {
        super(name);
    }

    public MessageReceiveHandler getHandler() {
        try {
            // If the wait is interrupted, receiveHandler is returned as is and may still be null.
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            //ignore
        }
        return receiveHandler;
    }

    @Override
    public void run() {
        // The handler must be created after Looper.prepare so it binds to this thread's looper.
        // The latch is released only once the field is assigned.
        Looper.prepare();
        receiveHandler = new MessageReceiveHandler();
        handlerInitLatch.countDown();
        Looper.loop();
    }

    private void startReConnectTimer() {
        timer = new Timer();
        // Posts a pull every second after an initial one-second delay, through getHandler so it
        // waits for the handler to exist.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Util.print("开始定时检查接收消息队列");
                getHandler().postPull();
            }
        }, MESSAGE_RECEIVE_DELAY, MESSAGE_RECEIVE_DELAY);
    }

    @Override
    public void interrupt() {
        super.interrupt();
        // Stops the looper by posting a final clear, then cancels the periodic timer so it stops
        // posting pulls.
        receiveHandler.stop();
        if (timer != null) {
            timer.cancel();
        }
    }
}
