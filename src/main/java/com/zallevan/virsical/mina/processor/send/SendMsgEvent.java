/*
 * Holds one queued outgoing message with its retry and upload state for the resend handler. create
 * derives from the intent type and content type which queue it joins and whether it needs a file
 * upload. App-to-portal picture and voice messages are ordered and uploaded, attachments and
 * videos are uploaded but unordered, other app-to-portal SendMsgDTO types are ordered without
 * upload, and any other message is unordered. The retry counter is atomic and is decremented once
 * per send attempt by the handler.
 */
package com.zallevan.virsical.mina.processor.send;

import android.support.annotation.NonNull;

import com.zallevan.virsical.mina.MessageIntentType;
import com.zallevan.virsical.mina.dto.BaseMsgDTO;
import com.zallevan.virsical.mina.dto.app2portal.SendMsgDTO;
import com.zallevan.virsical.model.ContentType;

import java.util.concurrent.atomic.AtomicInteger;

public class SendMsgEvent {
    private String markId;
    private AtomicInteger retryCount;
    private BaseMsgDTO msg;
    /**
     * 是否需要按顺序发送
     */
    private boolean sendByOrder = false;
    private boolean isUploading = false;
    /**
     * Stays 0 until a reply-checked send, so the first retry-gap check passes.
     */
    private long lastSentTime;
    private int onErrorCount;
    private boolean checkResponse = true;

    public static SendMsgEvent create(@NonNull BaseMsgDTO msg, int retryCount, boolean checkResponse) {
        SendMsgEvent result = new SendMsgEvent();
        result.setMsg(msg);
        result.setMarkId(msg.getMarkId());
        // Retries are clamped to 1..1000: 0 or a negative value becomes 1 and 5000 becomes 1000,
        // so each event starts with at least one attempt.
        result.setRetryCount(new AtomicInteger(Math.min(Math.max(retryCount, 1), 1000)));
        result.setSendByOrder(isNeedByOrder(msg));
        result.setUploading(false);
        result.setCheckResponse(checkResponse);
        return result;
    }

    private static boolean isNeedByOrder(BaseMsgDTO msg) {
        return msg.getIntentType() == MessageIntentType.APP2PORTAL
                && msg instanceof SendMsgDTO
                && ((SendMsgDTO) msg).getContentType() != ContentType.ANNEX
                && ((SendMsgDTO) msg).getContentType() != ContentType.VIDEO;
    }

    /**
     * 发送消息是否需要上传媒体文件
     * @return 是否包含媒体文件
     */
    public boolean isNeedUpload() {
        return msg.getIntentType() == MessageIntentType.APP2PORTAL
                && msg instanceof SendMsgDTO
                && (((SendMsgDTO) msg).getContentType() == ContentType.ANNEX
                || ((SendMsgDTO) msg).getContentType() == ContentType.PIC
                || ((SendMsgDTO) msg).getContentType() == ContentType.VIDEO
                || ((SendMsgDTO) msg).getContentType() == ContentType.WAV);
    }

    public String getMarkId() {
        return markId;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public AtomicInteger getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(AtomicInteger retryCount) {
        this.retryCount = retryCount;
        // onErrorCount starts equal to the initial count; ReSendHandler lowers it each time it
        // reports a connection error, as the base for the next third-failure test.
        this.onErrorCount = retryCount.get();
    }

    public BaseMsgDTO getMsg() {
        return msg;
    }

    public void setMsg(BaseMsgDTO msg) {
        this.msg = msg;
    }

    public boolean isSendByOrder() {
        return sendByOrder;
    }

    public void setSendByOrder(boolean sendByOrder) {
        this.sendByOrder = sendByOrder;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public long getLastSentTime() {
        return lastSentTime;
    }

    public void setLastSentTime(long lastSentTime) {
        this.lastSentTime = lastSentTime;
    }

    public boolean isCheckResponse() {
        return checkResponse;
    }

    public void setCheckResponse(boolean checkResponse) {
        this.checkResponse = checkResponse;
    }

    public int getOnErrorCount() {
        return onErrorCount;
    }

    public void setOnErrorCount(int onErrorCount) {
        this.onErrorCount = onErrorCount;
    }

    public int decrementRetryCount() {
        // Returns the count before decrementing, so a count of 1 still yields one send and the
        // next call returns 0.
        return retryCount.getAndDecrement();
    }
}
