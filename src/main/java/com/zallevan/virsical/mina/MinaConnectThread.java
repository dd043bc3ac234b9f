/*
 * Runs a looper thread that owns the MinaConnectHandler and periodically asks it to check the
 * connection. run creates the handler after Looper.prepare so that it binds to this thread, and
 * starts a Timer that posts a reconnect check every RECHECK_CONNECT_DELAY ms. It then counts down
 * the latch that getReconnectHandler waits on before returning the handler. interrupt stops the
 * handler and the timer, including when it is called before the handler exists.
 */
package com.zallevan.virsical.mina;

import android.os.Looper;

import com.zallevan.virsical.mina.utils.MinaParam;
import com.zallevan.virsical.util.Util;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

public class MinaConnectThread extends Thread {

    private static final int SLOW_RETRY_COUNT = 360;
    private int reConnectCount = 0;
    private MinaConnectHandler mMinaConnectHandler;
    private Timer timer;
    private MinaConnectionMgr mMinaConnectionMgr;
    private final CountDownLatch handlerInitLatch;
    private boolean stopRequested;

    public MinaConnectThread(MinaConnectionMgr connectionManager, String threadName) {
        super(threadName);
        mMinaConnectionMgr = connectionManager;
        handlerInitLatch = new CountDownLatch(1);
    }

    public MinaConnectHandler getReconnectHandler() {
        try {
            // Blocks until run has created the handler; if this wait is interrupted, the method
            // returns the field as it is then, which may still be null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
        }
        return mMinaConnectHandler;
    }


    public void run() {
        Looper.prepare();
        // Handler creation and timer start hold the same lock as interrupt's stop flag. So a stop
        // request is either seen here, or it finds the handler already set and, unless the timer
        // has not been assigned yet, the timer too.
        synchronized (this) {
            mMinaConnectHandler = new MinaConnectHandler();
            if (stopRequested) {
                // Stopped before the handler existed: it is stopped now, as interrupt() would have.
                mMinaConnectHandler.stop();
                handlerInitLatch.countDown();
                return;
            }
            startReCheckConnectTimer();
        }
        handlerInitLatch.countDown();
        Looper.loop();
    }

    private void startReCheckConnectTimer() {
        timer = new Timer();
        try {
            // The first check runs one delay after start and then repeats at the same interval on
            // the Timer's own thread; postReconnect hands the work over to this looper.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Util.print("开始定时检查mina状态");
                    getReconnectHandler().postReconnect();
                }
            }, MinaParam.RECHECK_CONNECT_DELAY, MinaParam.RECHECK_CONNECT_DELAY);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void interrupt() {
        synchronized (this) {
            // Set under the lock so that run, which checks the flag under the same lock, cannot
            // miss it.
            stopRequested = true;
        }
        if (mMinaConnectHandler != null) {
            mMinaConnectHandler.stop();
        }
        if (timer != null) {
            timer.cancel();
        }
        // Last, once the looper has quit: a looper thread woken by the interrupt may call interrupt() itself.
        super.interrupt();
    }
}
