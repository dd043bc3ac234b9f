/*
 * Holds outgoing messages in a delay queue until their retries run out. addEvent queues a message
 * once per mark id and records that id in a cache; the worker thread that init starts takes each
 * event when its gap expires, counts down one attempt and re-queues it, or on the last attempt
 * requests a reconnect and fires a failure callback. stop interrupts the worker and drops
 * everything, after which init can start a new worker.
 */
package com.zallevan.virsical.mina.processor;

import android.annotation.TargetApi;

import com.zallevan.virsical.mina.MinaConnectionMgr;
import com.zallevan.virsical.mina.MinaSendMsgCallbackCacheMgr;
import com.zallevan.virsical.mina.dto.ConfirmMsgDTO;
import com.zallevan.virsical.mina.dto.RawMessageDTO;
import com.zallevan.virsical.mina.utils.MinaParam;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 消息重试管理器
 */

public enum RetrySendMsgManager {
    INSTANCE;

    private DelayQueue<Event> queue = new DelayQueue<>();
    private Thread retryTaskThread;
    private Map<String, String> markIdCache = Collections.synchronizedMap(new HashMap<String, String>()); // msgMarkId存放至缓存，用以快速查询事件是否存在

    public void addEvent(RawMessageDTO messageDTO, int retryCount) {

        String msgMarkId = messageDTO.getMsgMarkId();
        // Blank ids and ids already cached are ignored, so adding one message twice keeps the
        // first event and its retry count.
        if (StringUtil.isNotBlank(msgMarkId) //
                && markIdCache.get(msgMarkId) == null) {
            //向重试队列添加消息
            queue.add(new Event(messageDTO, retryCount));
            //向缓存添加消息，将其标记为已存在
            markIdCache.put(msgMarkId, msgMarkId);
            Util.print("添加重试发送事件成功:" + msgMarkId);
        }
    }

    /**
     * Removes only the first queued event with this id together with its cache mark; msgMarkId
     * must be non-null because equals is called on it.
     */
    public void removeEvent(String msgMarkId) {
        Iterator<Event> iterator = queue.iterator();
        while (iterator.hasNext()) {
            if (msgMarkId.equals(iterator.next().getMsgMarkId())) {
                iterator.remove();
                markIdCache.remove(msgMarkId);
                Util.print("移除重试发送事件成功:" + msgMarkId);
                break;
            }
        }
    }

    /**
     * 开启重试任务线程
     */
    public void init() {
        //开启线程
        if (retryTaskThread == null) {
            Util.print("启动mina消息重试发送服务");
            retryTaskThread = new Thread(new RetryTask(), "mina消息重试发送服务");
            retryTaskThread.start();
        }
    }

    /**
     * 关闭重试任务线程
     */
    public void stop() {
        // The interrupt makes the worker's blocking poll throw InterruptedException, ending
        // RetryTask; clearing queue and cache then discards pending messages without failure
        // callbacks.
        if (retryTaskThread != null) {
            retryTaskThread.interrupt();
            //移除所有任务
            queue.clear();
            markIdCache.clear();
            retryTaskThread = null;
        }
    }

    public boolean hasEvent(String msgMarkId) {
        return markIdCache.containsKey(msgMarkId);
    }

    class Event implements Delayed {

        private RawMessageDTO msg;
        private long retryTime; //超时时间（毫秒数）
        private AtomicInteger retryCount;  //重试发送次数

        public Event(RawMessageDTO messageDTO, int count) {
            msg = messageDTO;
            initRetryTime();
            retryCount = new AtomicInteger(count);
        }

        //更新超时时间
        private void initRetryTime() {
            retryTime = System.currentTimeMillis() + MinaParam.MSG_RETRY_GAP.intValue();
        }

        /**
         * 每尝试一次将计数减1，如果已经减到零，将延时时间设置为最大值，并返回false
         */
        public boolean decreRetryCount() {
            // Example: a count of 3 drops to 2 and then 1, each time with a fresh gap, and at 0
            // the event fails, about three gaps after it was added; a count of 1 or less fails on
            // its first expiry.
            int count = retryCount.decrementAndGet();
            if (count > 0) {
                initRetryTime();
                return true;
            } else {
                retryTime = Long.MAX_VALUE;
                return false;
            }
        }

        @Override
        @TargetApi(19)
        public int compareTo(Delayed delayed) {
            // Ordering by remaining delay puts the soonest-expiring event at the head of the
            // DelayQueue.
            return Long.compare(getDelay(TimeUnit.MILLISECONDS), delayed.getDelay(TimeUnit.MILLISECONDS));
        }

        @Override
        public long getDelay(TimeUnit unit) {
            // This is negative once retryTime has passed, which is what lets the DelayQueue
            // release the event.
            return unit.convert(retryTime - System.currentTimeMillis(), TimeUnit.MILLISECONDS);//剩余时间
        }

        public long getRetryTime() {
            return retryTime;
        }

        public void setRetryTime(long retryTime) {
            this.retryTime = retryTime;
        }

        public RawMessageDTO getMsg() {
            return msg;
        }

        public void setMsg(RawMessageDTO msg) {
            this.msg = msg;
        }

        public String getMsgMarkId() {
            return msg.getMsgMarkId();
        }

    }

    private final class RetryTask implements Runnable {

        @Override
        public void run() {
            while (true) {
                try {
                    Event event = queue.poll(Long.MAX_VALUE, TimeUnit.DAYS);
                    // retryTime is reset while the event is out of the queue, before put, because
                    // the DelayQueue orders events on insertion and would not reorder one changed
                    // in place.
                    if (event.decreRetryCount()) {
                        Util.printVerbose("开始消息重试：" + event.getMsg());
                        queue.put(event);//把事件重新放回重试队列
                    } else {
                        //系统重试已取消
                        Util.print("重试失败，取消事件发送：" + event.getMsg().getMsgMarkId());
                        // On the final attempt the connection manager is told of a connect error
                        // and the sender's callback receives a FAIL confirmation built from the
                        // message body.
                        MinaConnectionMgr.INSTANCE.onConnectError(); //认为断开（取消），进行重连
                        MinaSendMsgCallbackCacheMgr.INSTANCE.triggerCallback( //回调执行失败
                                ConfirmMsgDTO.create(
                                        event.getMsg().getMsgBody(),
                                        ConfirmMsgDTO.ConfirmState.FAIL,
                                        "发送失败"));
                        // 事件已从队列取出，需单独清除缓存标记
                        markIdCache.remove(StringUtil.null2blank(event.getMsgMarkId()));
                        removeEvent(StringUtil.null2blank(event.getMsgMarkId()));
                    }
                } catch (InterruptedException e) {
                    // stop() 中断线程时退出
                    return;
                } catch (Exception e) {
                    // Any other exception is printed and the loop continues, so one bad event does
                    // not stop the worker.
                    e.printStackTrace();
                }
            }
        }
    }

}
