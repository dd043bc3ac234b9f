/*
 * Serializes all incoming-message work onto one looper thread: the post methods enqueue a code,
 * and handleMessage dispatches it there. Messages from other senders are buffered in newMsgList.
 * The first arrival arms a one-shot one-second timer that posts a pull, and the pull drains the
 * buffer in batches of up to 50 to MessageDataManager, acknowledging each batch through
 * SendMsgManager. Pass-through JSON strings are parsed into read-sync, read, revoke, unread-count
 * or send-fail events. Read-sync and revoke also patch messages still waiting in the buffer so
 * they are not stored with stale state. stop posts a clear and then quits the looper.
 */
package com.zallevan.virsical.message.process;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.mina.MinaSendMsgCallbackCacheMgr;
import com.zallevan.virsical.mina.dto.AppHandledMsgDTO;
import com.zallevan.virsical.mina.dto.ConfirmMsgDTO;
import com.zallevan.virsical.mina.dto.NormalCloudMsgDTO;
import com.zallevan.virsical.mina.processor.send.SendMsgManager;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.model.msg.throwpass.BaseThrowPassMsgDto;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassHadReadDTO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassReadCountDTO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassRevokeDTO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassSendFailDTO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassSyncReadDTO;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MessageReceiveHandler extends Handler {

    /**
     * Distinct Message.what codes, sent by the post methods and matched in handleMessage.
     */
    private static final int HANDLE_ADD = 10;
    private static final int HANDLE_PULL = 30;
    private static final int HANDLE_CLEAR = 50;
    /**
     * 透传消息
     */
    private static final int HANDLE_PASS_THROUH = 100;
    /**
     * 新消息队列每次最多处理条数
     */
    private static final int MESSAGE_RECEIVE_COUNT = 50;
    /**
     * Milliseconds between the first buffered message and its pull. Messages arriving within that
     * window go out in the same batch.
     */
    private static final long MESSAGE_RECEIVE_DELAY = 1000;
    /**
     * 计时器
     */
    private Timer timer = null;
    /**
     * 本次收到的消息（用于批量处理消息）
     */
    private List<NormalCloudMsgDTO> newMsgList = new ArrayList<>();

    /**
     * 发送拉取处理消息
     */
    void postPull() {
        // Posting instead of calling pull directly keeps newMsgList access on the looper thread.
        // MessageReceiveThread's timer relies on this.
        obtainMessage(HANDLE_PULL).sendToTarget();
    }

    /**
     * 发送新增消息
     */
    public void postAdd(NormalCloudMsgDTO dto) {
        // The DTO travels as msg.obj and is cast back in handleMessage.
        obtainMessage(HANDLE_ADD, dto).sendToTarget();
    }

    /**
     * 发送透传消息
     */
    public void postPassThrouh(String pass) {
        obtainMessage(HANDLE_PASS_THROUH, pass).sendToTarget();
    }

    /**
     * 发送清除消息队列
     */
    public void postClear() {
        obtainMessage(HANDLE_CLEAR).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Unknown codes are ignored.
        switch (msg.what) {
            case HANDLE_PASS_THROUH:
                processPassthoughMsg((String) msg.obj);
                break;
            case HANDLE_ADD:
                receiveNewMsg((NormalCloudMsgDTO) msg.obj);
                break;
            case HANDLE_PULL:
                pull();
                break;
            case HANDLE_CLEAR:
                clear();
                break;
            default:
                break;
        }
    }

    /**
     * 处理透传消息
     */
    public void processPassthoughMsg(String passthoughString) {
        Util.print("处理透传消息: " + passthoughString);
        // The string is parsed twice: first into the base type only to read the operation type,
        // then into the concrete DTO in each case. Unparseable input or a missing type is dropped
        // silently.
        BaseThrowPassMsgDto passMsgDto = JSONUtils.fromJson(passthoughString, BaseThrowPassMsgDto.class);
        if (passMsgDto == null || passMsgDto.getMsgOpeateType() == null) {
            return;
        }

        switch (passMsgDto.getMsgOpeateType()) {
            case SYNCREAD:
                Util.print("接收到同步已读透传");
                MessageThrowPassSyncReadDTO syncReadData = JSONUtils.fromJson(passthoughString,
                        MessageThrowPassSyncReadDTO.class);
                if (syncReadData == null) {
                    return;
                }
                // Stored messages are updated first, then the buffered ones, and only then are
                // receivers notified.
                MessageDataManager.INSTANCE.synMessageRead(syncReadData);
                synReadMsg(syncReadData);
                // 发送已读消息广播
                Intent hadReadIntfSyn = new Intent("action_syn_message_had_revoke");
                hadReadIntfSyn.putExtra("ext.broad.cast.had.read.msg", syncReadData);
                BaseApplication.getContext().sendBroadcast(hadReadIntfSyn);
                break;
            case READMSG:
                Util.print("接收到消息已读透传");
                MessageThrowPassHadReadDTO readDto = JSONUtils.fromJson(passthoughString,
                        MessageThrowPassHadReadDTO.class);
                // Unlike read-sync and revoke, this case leaves messages waiting in newMsgList
                // untouched.
                MessageDataManager.INSTANCE.setMessageHadRead(readDto);
                break;
            case REVOKE:
                Util.print("接收到消息撤回透传");
                MessageThrowPassRevokeDTO dto = JSONUtils.fromJson(passthoughString,
                        MessageThrowPassRevokeDTO.class);
                if (dto == null) {
                    return;
                }
                MessageDataManager.INSTANCE.setMessageRevoke(dto);
                revokeMsg(dto);
                // 发送消息撤回广播
                Intent hadReadIntf = new Intent("action_got_message_had_revoke");
                hadReadIntf.putExtra("ext.broad.cast.had.read.msg", dto);
                BaseApplication.getContext().sendBroadcast(hadReadIntf);
                break;
            case GUNREADSIZE:
                Util.print("接收到消息未读数量变化透传");
                MessageThrowPassReadCountDTO countDto = JSONUtils.fromJson(passthoughString,
                        MessageThrowPassReadCountDTO.class);
                if (countDto == null) {
                    return;
                }
                // 更新本地消息记录未读消息数量
                MessageDataManager.INSTANCE.updateGroupMsgUnReadCount(countDto.getGunreads());
                break;
            case SENDFAIL:
                Util.print("接收到消息发送失败");
                MessageThrowPassSendFailDTO sendFailDto = JSONUtils.fromJson(passthoughString,
                        MessageThrowPassSendFailDTO.class);
                if (sendFailDto == null) {
                    return;
                }
                // The pending send event is removed before the callback fires. The sender then
                // receives a synthetic FAIL confirmation keyed by the same markId, carrying the
                // session-invalid text as its reason.
                SendMsgManager.INSTANCE.removeEvent(sendFailDto.getMarkId());
                ConfirmMsgDTO confirmDTO = new ConfirmMsgDTO();
                confirmDTO.setMarkId(sendFailDto.getMarkId());
                confirmDTO.setState(ConfirmMsgDTO.ConfirmState.FAIL);
                confirmDTO.setReason(BaseApplication.getContext().getString(R.string.session_is_invalid));
                MinaSendMsgCallbackCacheMgr.INSTANCE.triggerCallback(confirmDTO);
                break;
            default:
                break;
        }
    }

    /**
     * 接收的新消息通知
     *
     * @param newMsg 新的消息
     */
    private void receiveNewMsg(NormalCloudMsgDTO newMsg) {
        if (newMsg == null) {
            return;
        }

        //先判断发件人是否是自己,是：不进入队列，直接处理
        if (PrefName.getCurrUserId().equals(newMsg.getSenderId())) {
            Util.print("自己发的消息不存入队列，直接处理");
            MessageDataManager.INSTANCE.updateMessageByPush(newMsg);
            SendMsgManager.INSTANCE.sendNoResponseMsg(AppHandledMsgDTO.createByMessage(newMsg.getMarkId()));
        } else {
            Util.print("接收到信息消息存入队列，等待处理");
            newMsgList.add(newMsg);
        }
        // Runs on both branches, so an own message also arms the timer; if the buffer is still
        // empty, the later pull only logs a zero count.
        checkAndPull();
    }

    /**
     * 判断是否需要启动消息处理流程
     */
    private void checkAndPull() {
        // Only one timer runs at a time. For example, messages at 0 ms, 300 ms and 800 ms share
        // one pull at about 1000 ms. Clearing timer inside the task lets the next message after
        // that arm a new timer.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer = null;
                    // This post runs on the Timer's thread. If the looper has already quit, the
                    // pull is not delivered.
                    postPull();
                }
            }, MESSAGE_RECEIVE_DELAY);
        }
    }

    /**
     * 启动消息处理流程
     */
    private void pull() {
        Util.print("本次队列中的新消息条数：" + newMsgList.size());

        int fromIndex, offset;
        boolean haveContinue;
        ArrayList<NormalCloudMsgDTO> operationList;
        // The loop takes batches from the head until the buffer is empty. With 120 messages it
        // sends 50 (haveContinue false), then 50 (false), then 20 (true).
        while (!newMsgList.isEmpty()) {
            // haveContinue is true only for the final batch, when 50 or fewer messages remain.
            if (MESSAGE_RECEIVE_COUNT >= newMsgList.size()) {
                offset = newMsgList.size();
                haveContinue = true;
            } else {
                offset = MESSAGE_RECEIVE_COUNT;
                haveContinue = false;
            }
            fromIndex = 0;

            // The batch is copied because subList is a view that the following removeAll would
            // invalidate. removeAll drops every buffered element equal to one in the batch.
            operationList = new ArrayList<>(newMsgList.subList(fromIndex, offset));
            newMsgList.removeAll(operationList);

            //处理
            MessageDataManager.INSTANCE.updateMessageByPush(operationList, haveContinue);
            // One acknowledgement covers the whole batch.
            SendMsgManager.INSTANCE.sendNoResponseMsg(AppHandledMsgDTO.createByMessage(operationList));
        }
    }

    /**
     * 同步新消息队列中的消息的阅读状态
     *
     * @param syncReadMsg 同步已读消息
     */
    private void synReadMsg(MessageThrowPassSyncReadDTO syncReadMsg) {
        Util.print("同步新消息队列中的消息的阅读状态");
        // A blank session id would match nothing useful, so nothing is changed.
        if (syncReadMsg == null || StringUtil.isBlank(syncReadMsg.getSessionId())) {
            return;
        }
        for (NormalCloudMsgDTO newMsg : newMsgList) {
            // Example: with a sync timestamp of 1000, buffered messages of that session stamped
            // 900 and 1000 get msgState 2, and one stamped 1100 is untouched. revokeMsg writes the
            // same state value.
            if (syncReadMsg.getSessionId().equals(newMsg.getSessionId())
                    && newMsg.getTimeStamp() <= syncReadMsg.getTimestamp()) {
                newMsg.setMsgState(2);
            }
        }
    }

    /**
     * 修改新消息队列中被撤回的消息
     */
    private void revokeMsg(MessageThrowPassRevokeDTO revokeMsg) {
        if (revokeMsg == null || StringUtil.isBlank(revokeMsg.getUserMsgId())) {
            return;
        }

        for (NormalCloudMsgDTO newMsg : newMsgList) {
            // The queued id is turned into a String by concatenation before comparing. The break
            // means only the first match is rewritten.
            if (revokeMsg.getUserMsgId().equals(newMsg.getUserMsgId() + "")) {
                Util.print("从新消息队列中修改要撤回的消息");
                // The revoked message becomes an action message whose text depends on whether the
                // current user sent it.
                newMsg.setContentType(ContentType.ACTION);
                newMsg.setMsgState(2);
                newMsg.setExtAttr0("0");
                if (PrefName.getCurrUserId().equals(newMsg.getSenderId())) {
                    newMsg.setContent(BaseApplication.getContext().getString(R.string.revoke_msg_by_self));
                } else {
                    newMsg.setContent(BaseApplication.getContext().getString(R.string.revoke_msg_by_other,
                            newMsg.getSenderName()));
                }
                break;
            }
        }
    }

    /**
     * 清除队列
     */
    private void clear() {
        Util.print("清除新消息队列");
        // pull drains every buffered message into storage first, so clearing afterwards drops
        // nothing unprocessed.
        pull();
        newMsgList.clear();
    }

    /**
     * 停止消息处理队列
     */
    public void stop() {
        // The clear is posted first and Looper.quitSafely still handles posts already queued, so
        // clear() runs on the looper and flushes whatever is in newMsgList.
        postClear();
        this.getLooper().quitSafely();
    }

}
