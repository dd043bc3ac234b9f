/*
 * Queues outgoing messages on its own looper thread and keeps resending them until they are
 * removed, cleared, out of attempts or sent once without needing a reply. Callers only post add,
 * check, remove and clear requests through obtainMessage, and the queues are changed from
 * handleMessage on the handler's thread. A check sends the unordered queue first, then the ordered
 * queue, which stops at the first message whose file upload is unfinished. 500 ms later the
 * isSending flag is cleared and a one-second Timer posts the next check, so the cycle repeats
 * until both queues are empty. Media messages are first uploaded through FileUpLoad, whose
 * listeners write the returned file keys into the message before it is sent.
 */
package com.zallevan.virsical.mina.processor.send;

import android.os.Handler;
import android.os.Message;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.mina.MinaConnectionMgr;
import com.zallevan.virsical.mina.MinaSendMsgCallbackCacheMgr;
import com.zallevan.virsical.mina.dto.BaseMsgDTO;
import com.zallevan.virsical.mina.dto.ConfirmMsgDTO;
import com.zallevan.virsical.mina.dto.app2portal.SendMsgDTO;
import com.zallevan.virsical.mina.utils.MinaParam;
import com.zallevan.virsical.mydownload.FileUpLoad;
import com.zallevan.virsical.util.ImageUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 重发消息
 * 因为是自定义handler，因此在发送或接收的线程中同步消息即可，不用加锁设置可见性
 */
public class ReSendHandler extends Handler {
    /**
     * What codes read by handleMessage; each public post method sends one of them to this
     * handler's own queue.
     */
    private static final int HANDLER_CHECK_AND_SEND_MSG = 10;
    private static final int HANDLER_PUT_NEW_MSG = 20;
    private static final int HANDLER_REMOVE_MSG = 30;
    private static final int HANDLER_CLEAR_MSG = 40;

    /**
     * Carried in arg2 of an add request, since a Message has only int arguments to hold the
     * checkResponse flag.
     */
    private static final int CHECK_RESPONSE_YES = 1;
    private static final int CHECK_RESPONSE_NO = 0;

    /**
     * 需要按顺序发送的消息队列
     */
    private List<SendMsgEvent> mToSendMsgs = new ArrayList<>();
    /**
     * 不需要按顺序发送的消息队列
     */
    private List<SendMsgEvent> mToSendNoOrderMsgs = new ArrayList<>();
    /**
     * Single pending one-shot Timer; startReSendTimer cancels the old one before scheduling a new
     * one, so at most one timed check waits at a time.
     */
    private Timer timer;
    /**
     * True from the start of a send pass until 500 ms after it; while set, add and check requests
     * start no new pass, and whatever they queued waits for the next timer check.
     */
    private boolean isSending = false;

    public ReSendHandler(SendMsgManager sendMsgManager) {
    }

    /**
     * 添加发送消息，开启线程发送
     */
    public void postNewMsg(BaseMsgDTO msg, int retryCount, boolean checkResponse) {
        // retryCount rides in arg1, the reply flag in arg2 and the DTO in obj; a null DTO is
        // dropped later in putNewMsg.
        obtainMessage(HANDLER_PUT_NEW_MSG, retryCount, checkResponse ? CHECK_RESPONSE_YES : CHECK_RESPONSE_NO, msg).sendToTarget();
    }

    /**
     * 开启发送消息线程
     */
    public void postResend() {
        // Posted by the timer task and by the upload listeners; it starts nothing while a pass is
        // still inside its 500 ms window.
        obtainMessage(HANDLER_CHECK_AND_SEND_MSG).sendToTarget();
    }

    public void postRemove(String markId) {
        // Removal is queued behind requests already posted, so a check handled first may still
        // send the message once more.
        obtainMessage(HANDLER_REMOVE_MSG, markId).sendToTarget();
    }

    /**
     * 清空所有等待发送消息
     */
    public void postClear() {
        // Drops both queues without FAIL confirms; the timer cycle then stops at its next
        // emptiness check.
        obtainMessage(HANDLER_CLEAR_MSG).sendToTarget();
    }

    /**
     * 判断对应的消息是否在按顺序发送的待发送队列中
     */
    public boolean containsKey(String markId) {
        // Only the ordered queue is searched; unordered messages and a blank markId give false.
        if (StringUtil.isBlank(markId)) return false;

        for (SendMsgEvent event : mToSendMsgs) {
            if (markId.equals(event.getMarkId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case HANDLER_CHECK_AND_SEND_MSG:
                resendAllTimeLy();
                break;
            case HANDLER_PUT_NEW_MSG:
                //添加新的消息
                putNewMsg((BaseMsgDTO) message.obj, message.arg1, message.arg2 == CHECK_RESPONSE_YES);
                // A new message triggers an immediate pass unless one ran within the last 500 ms.
                resendAllTimeLy();
                break;
            case HANDLER_REMOVE_MSG:
                // Removal starts no pass; the running timer cycle ends by itself once both queues
                // are empty.
                remove((String) message.obj);
                break;
            case HANDLER_CLEAR_MSG:
                clearAll();
                break;
        }
    }

    /**
     * 添加新的待发送消息
     */
    private void putNewMsg(BaseMsgDTO msg, int retryCount, boolean checkResponse) {
        if (null == msg) return;
        // create clamps retryCount to 1..1000 and decides from the message type which queue it
        // joins.
        SendMsgEvent sendMsgEvent = SendMsgEvent.create(msg, retryCount, checkResponse);
        //如果是按顺序发送,根据类型在相应队列发送
        if (sendMsgEvent.isSendByOrder()) {
            Util.print("向队列添加待发送消息：" + msg.getMarkId() + "|" + msg.toString());
            mToSendMsgs.add(sendMsgEvent);
        } else {
            Util.print("向直接发送队列添加消息：" + msg.getMarkId() + "|" + msg.toString());
            mToSendNoOrderMsgs.add(sendMsgEvent);
        }
    }

    /**
     * 移除待发送消息
     */
    private void remove(String markId) {
        if (StringUtil.isBlank(markId)) return;
        Util.print("移除待发送消息：" + markId);
        // markId is treated as unique: the first match is removed and the search stops, checking
        // the ordered queue before the unordered one.
        Iterator<SendMsgEvent> iterator = mToSendMsgs.iterator();
        while (iterator.hasNext()) {
            if (markId.equals(iterator.next().getMarkId())) {
                iterator.remove();
                return;
            }
        }

        iterator = mToSendNoOrderMsgs.iterator();
        while (iterator.hasNext()) {
            if (markId.equals(iterator.next().getMarkId())) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * 清空消息队列
     */
    private void clearAll() {
        mToSendMsgs.clear();
        mToSendNoOrderMsgs.clear();
    }

    /**
     * 保证短期内接收的消息仅触发一次重传
     */
    private synchronized void resendAllTimeLy() {
        // Requests arriving while a pass is in its 500 ms window are skipped here; the timer check
        // that follows picks up what they queued.
        if (!isSending) {
            resendAll();
        }
    }

    /**
     * 首先发送无需排序的待发送消息，然后发送排序发送消息列表，在任一消息上传时阻塞后续发送
     */
    private void resendAll() {
        isSending = true;
        // Unordered messages go first, so attachments and videos are not held back by an ordered
        // message still uploading.
        sendAllNoOder();
        sendAllByOder();
        //0.5s后解除发送标记并启动重发定时器
        postDelayed(() -> {
            isSending = false;
            startReSendTimer();
        }, 500);
    }

    /**
     * 启动异步线程定时发送
     */
    private void startReSendTimer() {
        //如果没有队列，直接返回
        if (mToSendMsgs.isEmpty() && mToSendNoOrderMsgs.isEmpty()) {
            Util.print("无待发送消息，暂停发送");
            return;
        }
        //启动定时线程，1秒后检查是否发送消息
        Util.print("创建新的消息重发timer");
        // Cancelling first keeps a single timer pending even if this runs again before the last
        // one fired.
        if (null != timer) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Util.print("开始定时检查待发送的消息");
                // The TimerTask runs on the Timer's own thread, so it only posts a check back to
                // this handler instead of sending.
                postResend();
            }
        }, 1000);
    }

    /**
     * 发送无序列表中的消息
     */
    private void sendAllNoOder() {
        Util.print("开始发送无需排序的队列中的消息");
        Iterator<SendMsgEvent> iterator = mToSendNoOrderMsgs.iterator();
        while (iterator.hasNext()) {
            SendMsgEvent next = iterator.next();
            //上传未完成的消息不等待，不影响后续消息的处理
            if (startUpload(next)) {
                sendMsgCycle(next, iterator);
            }
        }
    }

    /**
     * 发送按顺序排列的消息，如果某一条消息上传未完成，阻塞后续消息，下次定时器再继续发送
     */
    private void sendAllByOder() {
        Util.print("开始发送排序队列中的消息");
        boolean isBroken = false;
        Iterator<SendMsgEvent> iterator = mToSendMsgs.iterator();
        while (iterator.hasNext()) {
            SendMsgEvent next = iterator.next();
            //启动未响应消息的发送，上传 以阻塞排序链表的方式开启上传
            boolean isComplete = this.startUpload(next);
            if (isBroken) {
                Util.print("消息被阻塞，等待下次重试：" + next.getMarkId());
                return;
            } else if (!isComplete) {
                Util.print("消息未上传完成，阻塞发送：" + next.getMarkId());
                isBroken = true;
            } else if (sendMsgCycle(next, iterator)) {
                //发送消息
                //发送消息后，稍稍休眠0.1s，如果有接收的消息，消除了本条的发送就能减少一个发送，可以降低流量
                try {
                    // The sleep blocks this looper thread for 100 ms after each ordered send, so
                    // posted requests wait too.
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 循环发送消息
     */
    private boolean sendMsgCycle(SendMsgEvent value, Iterator<SendMsgEvent> iterator) {
        //一定时间间隔才发送消息
        if (System.currentTimeMillis() - value.getLastSentTime() < MinaParam.MSG_RETRY_GAP.intValue()) {
            // Too soon after the last send; lastSentTime starts at 0, so a new message passes this
            // test the first time.
            return false;
        }

        //消息没有发送成功，判断网络可用后发送。
        if (!Util.isNetworkAvailable(BaseApplication.getContext())) {
            // Offline: nothing is sent and no attempt is used up.
            return false;
        }

        //次数超过不发了
        int residue = value.decrementRetryCount();
        // decrementRetryCount returns the value before decrementing, so with retryCount 3 the
        // calls see 3, 2 and 1 and send, and the fourth sees 0 and fails: up to retryCount sends
        // through this path.
        if (residue <= 0) {
            //超过最大重发次数，移除并通知
            if (MinaSendMsgCallbackCacheMgr.INSTANCE.triggerCallback(ConfirmMsgDTO.create(value.getMarkId(), ConfirmMsgDTO.ConfirmState.FAIL, "发送失败"))) {
                Util.print("重试失败，取消事件发送：" + value.getMarkId());
                MinaConnectionMgr.INSTANCE.onConnectError();
            }
            iterator.remove();
            return false;
        } else if (residue <= value.getOnErrorCount() - 3) {
            value.setOnErrorCount(residue);
            Util.print("消息已经发送失败3次，标记mina错误：" + value.getMarkId());
            MinaConnectionMgr.INSTANCE.onConnectError();
        }

        Util.printVerbose("发送队列中的消息：" + value.getMarkId());
        sendMsg2Server(value.getMsg());

        //如果不需要等待回包，则发送完成后移除
        if (!value.isCheckResponse()) {
            Util.printVerbose("该消息不需要等待回包，直接移除：" + value.getMarkId());
            iterator.remove();
        } else {
            // Only reply-checked messages set lastSentTime, which spaces their next resend by
            // MSG_RETRY_GAP; they stay queued until postRemove, postClear or running out of
            // retries drops them.
            value.setLastSentTime(System.currentTimeMillis());
        }
        // True means a message was written, which sendAllByOder uses to decide whether to pause.
        return true;
    }

    /**
     * 如果消息存在文件待上传，上传后，通过资源uri替换消息，然后开启消息的发送
     *
     * @param value 待发送消息的辅助类
     * @return 上传中:false  /完成:true
     */
    private boolean startUpload(SendMsgEvent value) {
        // Messages without files are always ready; the cast below relies on isNeedUpload having
        // confirmed a SendMsgDTO.
        if (!value.isNeedUpload()) return true;

        // While a listener is pending the entry counts as not ready; the listener clears the flag
        // when it finishes or fails.
        if (value.isUploading()) {
            Util.print("消息文件正在上传中：" + value.getMarkId());
            return false;
        }

        SendMsgDTO send = (SendMsgDTO) value.getMsg();
        //需要上传的消息，替换网络url
        FileUpLoad.OnUploadUpdateListener listener = new UploadFileListener(value);
        switch (send.getContentType()) {
            case PIC:
                // A picture is ready only when both the full URL and the preview in extAttr0 are
                // set; either one blank uploads the local file again.
                if (StringUtil.isBlank(send.getPicUrl()) || StringUtil.isBlank(send.getExtAttr0())) {
                    //上传图片，替换PicUrl和extAttr0(预览图)
                    uploadFile2Server(send.getLocalPath(), false, listener);

                    value.setUploading(true);
                    return false;
                }
                break;
            case WAV:
                if (StringUtil.isBlank(send.getWavUrl())) {
                    // 上传语音，替换WavUrl
                    uploadFile2Server(send.getLocalPath(), false, listener);

                    value.setUploading(true);
                    return false;
                }
                break;
            case ANNEX:
                if (StringUtil.isBlank(send.getAnnexUrl())) {
                    // Attachments are uploaded with isAnnex true; the other types pass false.
                    uploadFile2Server(send.getLocalPath(), true, listener);

                    value.setUploading(true);
                    return false;
                }
                break;
            case VIDEO:
                // A video needs two uploads: the video file fills extAttr0, then its preview
                // picture fills Source; each check starts whichever is still missing.
                if (StringUtil.isBlank(send.getExtAttr0())) {
                    //优先上传视频，替换extAttr0
                    uploadFile2Server(MessageVO.getVideoLocalPath(send.getLocalPath()), false, listener);

                    value.setUploading(true);
                    return false;
                } else if (StringUtil.isBlank(send.getSource())) {
                    //上传视频预览图，替换Source
                    uploadFile2Server(MessageVO.getVideoPicLocalPath(send.getLocalPath()), false, new VideoPicUploadListener(value));

                    value.setUploading(true);
                    return false;
                }
                break;
            case APPLINK:
            case TEXT_PLAIN:
            case TEXT_CYBER_AES:
            default:
        }
        // All needed URLs are present, so the message can be sent as it is.
        return true;
    }

    /**
     * Finishes a video after its preview picture uploads: it stores the key in Source and writes
     * the message straight to the session, setting lastSentTime so the resend loop waits a full
     * retry gap before sending again; this write uses up no retry.
     */
    private class VideoPicUploadListener implements FileUpLoad.OnUploadUpdateListener {
        private SendMsgEvent sendMsgEvent;
        private SendMsgDTO sendMsg;

        public VideoPicUploadListener(SendMsgEvent sendMsgEvent) {
            this.sendMsgEvent = sendMsgEvent;
            this.sendMsg = (SendMsgDTO) sendMsgEvent.getMsg();
        }

        @Override
        public void progressUpdate(String fileKey, int persent) {

        }

        @Override
        public void uploadFinish(String fileKey) {
            switch (sendMsg.getContentType()) {
                case VIDEO:
                    //视频预览图
                    sendMsg.setSource(fileKey);
                    sendMsgEvent.setUploading(false);
                    sendMsg2Server(sendMsg);
                    sendMsgEvent.setLastSentTime(System.currentTimeMillis());
                    break;
                default:
            }
        }

        @Override
        public void uploadFinishError(String msg) {
            //上传失败，移除
            onUploadFailed(sendMsgEvent, msg);
        }

        @Override
        public void uploadCancel() {
            // A cancelled upload is handled as a failure with an empty reason.
            onUploadFailed(sendMsgEvent, "");
        }
    }

    /**
     * Handles the first upload of each media type, writing the returned file key into the message
     * fields that startUpload checks, so the next check sees the message as ready.
     */
    private class UploadFileListener implements FileUpLoad.OnUploadUpdateListener {
        private SendMsgEvent sendMsgEvent;
        private SendMsgDTO sendMsg;

        public UploadFileListener(SendMsgEvent sendMsgEvent) {
            this.sendMsgEvent = sendMsgEvent;
            this.sendMsg = (SendMsgDTO) sendMsgEvent.getMsg();
        }

        @Override
        public void progressUpdate(String fileKey, int persent) {
        }

        @Override
        public void uploadFinish(String fileKey) {
            switch (sendMsg.getContentType()) {
                case PIC:
                    //图片需要设置url又设置preUrl
                    sendMsg.setExtAttr0(ImageUtil.getImagePreUrl(fileKey));
                    sendMsg.setPicUrl(fileKey);
                    sendMsgEvent.setUploading(false);
                    //发一次check消息，触发图片发送
                    postResend();
                    break;
                case WAV:
                    //语音需要设置url
                    sendMsg.setWavUrl(fileKey);
                    sendMsgEvent.setUploading(false);
                    //发一次check消息，触发语音发送
                    postResend();
                    break;
                case ANNEX:
                    //文件需要设置url，立即报送
                    sendMsg.setAnnexUrl(fileKey);
                    sendMsgEvent.setUploading(false);
                    // Attachments are unordered and written at once; setting lastSentTime makes
                    // later checks skip them until MSG_RETRY_GAP has passed.
                    sendMsg2Server(sendMsg);
                    sendMsgEvent.setLastSentTime(System.currentTimeMillis());
                    postResend();
                    break;
                case VIDEO:
                    //上传视频完成后，替换extAttr0，再上传视频预览图
                    sendMsg.setExtAttr0(fileKey);
                    if (StringUtil.isBlank(sendMsg.getSource())) {
                        //上传视频预览图
                        uploadFile2Server(MessageVO.getVideoPicLocalPath(sendMsg.getLocalPath()), false, new VideoPicUploadListener(sendMsgEvent));
                        break;
                    }
                    // Preview already present, so the posted check sends the video.
                    sendMsgEvent.setUploading(false);
                    postResend();
                    break;
                // The remaining types need nothing more here.
                case APPLINK:
                case TEXT_PLAIN:
                case TEXT_CYBER_AES:
                default:
            }
        }

        @Override
        public void uploadFinishError(String msg) {
            onUploadFailed(sendMsgEvent, msg);
        }

        @Override
        public void uploadCancel() {
            onUploadFailed(sendMsgEvent, "");
        }
    }

    /**
     * 上传失败，处理逻辑
     */
    private void onUploadFailed(SendMsgEvent send, String msg) {
        Util.print("上传文件失败：" + send.getMarkId() + "|" + msg);
        //上传失败，移除
        send.setUploading(false);
        MinaSendMsgCallbackCacheMgr.INSTANCE.triggerCallback(ConfirmMsgDTO.create(send.getMarkId(), ConfirmMsgDTO.ConfirmState.FAIL, "发送失败"));
        //移除重试
        postRemove(send.getMarkId());
    }

    /**
     * 上传文件
     *
     * @param path     待上传文件地址
     * @param isAnnex  是否为附件
     * @param listener 回调
     */
    private void uploadFile2Server(String path, boolean isAnnex, FileUpLoad.OnUploadUpdateListener listener) {
        File file = new File(path);
        FileUpLoad.uploadMsgFile(file, isAnnex, listener);
    }

    private void sendMsg2Server(BaseMsgDTO msg) {
        // The one write path shared by the resend loop and the upload listeners.
        MinaConnectionMgr.INSTANCE.writeToSession(msg);
    }

}
