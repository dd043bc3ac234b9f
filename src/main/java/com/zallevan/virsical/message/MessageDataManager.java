package com.zallevan.virsical.message;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.Group;
import com.zallevan.virsical.Message;
import com.zallevan.virsical.MessageSession;
import com.zallevan.virsical.R;
import com.zallevan.virsical.SecretMessage;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.message.dto.HistoryMessageResult;
import com.zallevan.virsical.mina.MinaSendMsgCallbackCacheMgr;
import com.zallevan.virsical.mina.dto.ConfirmMsgDTO;
import com.zallevan.virsical.mina.dto.NormalCloudMsgDTO;
import com.zallevan.virsical.mina.dto.PassThroughCloudMsgDTO;
import com.zallevan.virsical.mina.dto.app2portal.DeleteMsgDTO;
import com.zallevan.virsical.mina.dto.app2portal.DeleteSessionDTO;
import com.zallevan.virsical.mina.dto.app2portal.ForwordMessageDTO;
import com.zallevan.virsical.mina.dto.app2portal.ReadMsgDTO;
import com.zallevan.virsical.mina.dto.app2portal.RevokeMsgDTO;
import com.zallevan.virsical.mina.dto.app2portal.SendMsgDTO;
import com.zallevan.virsical.mina.dto.app2portal.SendSecretMsgDTO;
import com.zallevan.virsical.mina.processor.send.SendMsgManager;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.model.msg.MessageSessionVO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassHadReadDTO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassReadCountDTO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassRevokeDTO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassSyncReadDTO;
import com.zallevan.virsical.notification.NewMessageNotify;
import com.zallevan.virsical.protocol.result.MessageResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.AESUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Enum singleton. It caches the global unread total in messageNotReadCount, and calNotReadCount is
 * the only place that reassigns it.
 */
public enum MessageDataManager {
    INSTANCE;

    public static final String ACTION_SYN_MESSAGE_HAD_READ = "action_syn_message_had_revoke";
    public static final String ACTION_GOT_MESSAGE_UN_READ_CHANGE = "action_got_message_un_read_change";
    public static final String ACTION_GOT_MESSAGE_HAD_REVOKE = "action_got_message_had_revoke";
    public static final String ACTION_GOT_MESSAGE_HAD_READ = "action_got_message_had_read";
    // 获得新消息的广播
    public static final String ACTION_GOT_NEW_NORMAL_MESSAGES = "action_got_new_messages";
    // 广播的key
    public static final String EXT_BROAD_CAST_NEW_SESSIONS = "ext.broad.cast.new.sessions";
    public static final String EXT_BROAD_CAST_NEW_MESSAGES = "ext.broad.cast.new.messages";
    public static final String EXT_BROAD_CAST_NEW_SECRET_MESSAGES = "ext.broad.cast.new.secret.messages";
    public static final String EXT_BROAD_CAST_MSG_DTO = "ext.broad.cast.had.read.msg";
    public static final String ACTION_UNREAD_COUNT_CHANGE = "action_unread_count_change";
    private static final String HISTORY_MESSAGE_PAGE_COUNT = "50";
    public static final String ACTION_BROADCAST_UPDATE_GUNREAD = "action_broadcast_update_gunread";
    public static final String EXT_GUNREAD_ARRAY = "ext_gunread_msg_s";
    /**
     * Default page size for local message loads when no item count is given.
     */
    public static final int LOCAL_MESSAGE_LENGTH = 20;
    /**
     * Extra sessions requested per load-more call, on top of the stored count.
     */
    public static final int LOAD_MORE_SESSION_COUNT = 50;

    private SendMsgManager minaMgr = SendMsgManager.INSTANCE;
    private long messageNotReadCount = 0;

    /**
     * Runs once when the enum is first used, so getNotReadCount reflects the database from the
     * start.
     */
    MessageDataManager() {
        calNotReadCount();
    }

    public void updateMessageByPush(List<NormalCloudMsgDTO> normalCloudMsgDTOList, boolean receiveNotify) {
        if (normalCloudMsgDTOList == null) {
            return;
        }
        List<Message> newMessages = new ArrayList<>();
        List<Message> newSecretMessages = new ArrayList<>();
        Message notifyMessage = null;
        // Only one notification is shown per batch: notifyMessage is overwritten, so the last
        // eligible message in list order wins. Existence is checked against the database only, and
        // nothing from this batch is saved until after the loop.
        for (NormalCloudMsgDTO normalCloudMsgDTO : normalCloudMsgDTOList) {
            Message message = normalCloudMsgDTO.createMessage();

            // 对消息进行解码
            decodeMessage(message);
            ContentType contentType = ContentType.getType(message.getContentType());
            // 如果是通知类型，强制自己发送消息为已读状态，不增加未读数
            if (ContentType.ACTION == contentType) {
                message.setMsgState(2);
            }

            if (isSecretMsg(message)) {
                if (MessageDataDao.INSTANCE.isSecretMsgExist(message.getUserMsgId())) {
                    Util.print("密聊消息已存在，忽略:" + message.getUserMsgId());
                    continue;
                }
                Util.print("处理密聊消息: " + normalCloudMsgDTO);
                restoreNewSecretMsgStatus(message);
                // 存放消息
                newSecretMessages.add(message);
            } else {
                if (MessageDataDao.INSTANCE.isMsgExist(message.getUserMsgId())) {
                    Util.print("消息已存在，忽略:" + message.getUserMsgId());
                    continue;
                } else if (isSelfSendMsg(message)) {
                    // 如果是自己的其他终端发送的消息，状态改为已读
                    message.setMsgState(1);
                }
                Util.print("处理普通消息: " + normalCloudMsgDTO + "|total:" + normalCloudMsgDTOList.size());

                if (contentType == ContentType.ACTION) {
                    // Group operations trigger a refetch of the group list without a callback.
                    if (message.getMsgType_() == 61) {// 群组操作
                        // 群操作，重新获取群信息
                        GroupDataUpdate.INSTANCE.updateGroupListByServer(null);
                    }
                }
                // 存放消息
                newMessages.add(message);
            }

            boolean isShowNotify = false;
            // 如果是自己的发送消息，保存消息即可
            if (isSelfSendMsg(message)) {
                processSelfSendMsg(message);
            } else {
                // 是否显示通知
                if (receiveNotify && normalCloudMsgDTO.getMute() != 1 && Util.isInBackground(BaseApplication.getContext())
                        && message.getMsgState() != 2 && message.getInterrupt() == 0 || isAtMe(message.getContent())) {
                    isShowNotify = true;
                }

                // 同步已存在但未发送标记为已读的消息
                setSessionMessageRead(message);
            }
            // 显示通知
            if (isShowNotify) {
                notifyMessage = message;
            }
        }

        // 消息入库
        List<MessageSession> messageSessions = saveMessages(newMessages, newSecretMessages);
        if (notifyMessage != null) {
            Util.print("显示消息通知");
            new NewMessageNotify(BaseApplication.getContext(), notifyMessage).show();
        }
        broadcastGetMessages(newMessages, newSecretMessages, messageSessions);
    }

    private boolean isAtMe(String content) {
        ContactsUser currUser = ContactsCacheManager.getInstance().getContactById(PrefName.getCurrUserId());
        return currUser != null && content != null && (content.contains("@" + currUser.getUserName()) ||
                content.contains("@" + currUser.getNameEn()) || content.contains("@ALL") || content.contains("@全体成员"));
    }

    /**
     * 设置session内已经收到但是未被处理的已读消息
     *
     * @param message
     */
    private void setSessionMessageRead(Message message) {
        long sentUnreadMsgCountBySession = MessageDataDao.INSTANCE
                .getSessionSentUnreadCount(message.getSessionId());
        long sentUnreadSecretMsgCountBySession = MessageDataDao.INSTANCE
                .getSessionSentUnreadSecretCount(message.getSessionId());
        boolean isSecret = MessageVO.IS_SECRET_YES.equals(message.getIsSecret());

        // Nothing to do when neither kind has sent-unread messages; when only the other kind has
        // some, the second check skips as well.
        if (sentUnreadSecretMsgCountBySession == 0 && sentUnreadMsgCountBySession == 0) {
            return;
        }
        // 检查是否存在会话的已读消息推回与消息相冲突的情况
        if ((isSecret && sentUnreadSecretMsgCountBySession > 0)
                || (!isSecret && sentUnreadMsgCountBySession > 0)) {
            // 检测到冲突，同步已读
            Util.print("存在需要修改的已发送未标记为已读的消息");
            MessageThrowPassHadReadDTO throwPassHadReadDTO = new MessageThrowPassHadReadDTO();
            throwPassHadReadDTO.setIsSnap(isSecret ? 1 : 0);
            throwPassHadReadDTO.setTimeStamp(message.getTimeStamp());
            throwPassHadReadDTO.setSessionId(message.getSessionId());
            throwPassHadReadDTO.setMsgOpeateType(PassThroughCloudMsgDTO.MsgOpeateType.READMSG);
            // The receipt uses getUserMsgId_() turned into a string, not getUserMsgId().
            throwPassHadReadDTO.setUserMsgId(message.getUserMsgId_() + "");

            setMessageHadRead(throwPassHadReadDTO);
        }

    }

    /**
     * 恢复新收到的密聊消息的状态（聊天对方收到的是state0，自己手机发送多端后，收到的是State 1）
     *
     * @param message
     */

    private void restoreNewSecretMsgStatus(Message message) {
        if (message == null) {
            return;
        }
        message.setIsSecret(MessageVO.IS_SECRET_YES);
        // 如果是自己发送的，标记为已读
        if (PrefName.getCurrUserId().equals(message.getSenderId())) {
            message.setMsgState(1);
        } else {
            // 如果是聊天对方收到的，先标记为未读
            // 切换到会话时候再批量处理已读状态
            message.setMsgState(0);
        }
    }

    /**
     * 处理单条推送消息
     *
     * @param normalCloudMsgDTO
     */

    public void updateMessageByPush(NormalCloudMsgDTO normalCloudMsgDTO) {
        Util.print("处理普通消息: " + normalCloudMsgDTO);
        Message message = normalCloudMsgDTO.createMessage();

        // 对消息进行解码
        decodeMessage(message);
        ContentType contentType = ContentType.getType(message.getContentType());
        // 如果是通知类型，强制已读，不累加未读
        if (ContentType.ACTION == contentType) {
            message.setMsgState(2);
        }
        List<Message> messages = new ArrayList<>();
        messages.add(message);
        boolean showNotify = false;
        if (isSecretMsg(message)) {
            if (MessageDataDao.INSTANCE.isSecretMsgExist(message.getUserMsgId())) {
                Util.print("密聊消息已存在，忽略:" + message.getUserMsgId());
                return;
            }
            Util.print("处理密聊消息: " + normalCloudMsgDTO);
            restoreNewSecretMsgStatus(message);

            // 如果是自己的发送消息，保存消息即可
            if (isSelfSendMsg(message)) {
                // 改成为发送状态
                message.setMsgState(1);
                processSelfSendMsg(message);
            }
            if (contentType == ContentType.ACTION) {
                if (message.getMsgType_() == 61) {// 群组操作
                    // 群操作，重新获取群信息
                    GroupDataUpdate.INSTANCE.updateGroupListByServer(null);
                }
            }
            // 存放消息
            List<Message> secretMessages = new ArrayList<>();
            secretMessages.add(message);
            // 分析会话，并写入数据库
            List<MessageSession> messageSessions = saveMessages(null, secretMessages);
            // 广播
            broadcastGetMessages(null, secretMessages, messageSessions);
        } else {
            if (MessageDataDao.INSTANCE.isMsgExist(message.getUserMsgId())) {
                Util.print("消息已存在，忽略:" + message.getUserMsgId());
                return;
            } else if (isSelfSendMsg(message)) {
                // 如果是自己的其他终端发送的消息，状态改为已读
                message.setMsgState(1);
                processSelfSendMsg(message);
            }
            // 存放消息
            // 分析会话，并写入数据库
            List<MessageSession> messageSessions = saveMessages(messages, null);
            // 广播
            broadcastGetMessages(messages, null, messageSessions);
        }

        // 自己发送的消息不显示通知
        if (!isSelfSendMsg(message)) {
            // 是否显示通知
            if ((normalCloudMsgDTO.getMute() != 1 && Util.isInBackground(BaseApplication.getContext())
                    && message.getMsgState() != 2 && message.getInterrupt() == 0) || isAtMe(message.getContent())) {
                showNotify = true;
            }
            // 同步已存在但未发送标记为已读的消息
            setSessionMessageRead(message);
        }
        // 显示通知
        if (showNotify) {
            new NewMessageNotify(BaseApplication.getContext(), message).show();
            Util.print("显示消息通知");
        }

    }

    /**
     * State 7 on an incoming message marks it as secret.
     */
    private boolean isSecretMsg(Message message) {
        return message != null && message.getMsgState() == 7;
    }

    /**
     * 对消息内容进行解密
     *
     * @param messages
     */
    private void decodeMessages(List<Message> messages) {
        for (Message message : messages) {
            decodeMessage(message);
        }
    }

    /**
     * 对消息内容进行解密
     *
     * @param message
     */
    private void decodeMessage(Message message) {

        // The type is read before decoding. Only TEXT_CYBER_AES content is changed: it is replaced
        // by the decrypted text and relabelled TEXT_PLAIN. Callers read ContentType after this
        // call, so it has to run before the ACTION check and before isAtMe inspects the content.
        ContentType type = ContentType.getType(message.getContentType());

        switch (type) {
            case TEXT_CYBER_AES:
                // 执行解密操作, 修改消息内容
                String originalMsg = message.getContent();
                Util.printVerbose("decoder messageData, original msg is:" + originalMsg);
                String resultMsg = AESUtil.Decrypt(originalMsg, "YOUR_AES_KEY_16B");
                Util.printVerbose("decoder messageData, result msg is:" + resultMsg);
                message.setContent(resultMsg);
                message.setContentType(ContentType.TEXT_PLAIN.toString());
                break;
            default:
                break;
        }
    }

    private void broadcastGetMessages(List<Message> messages, List<Message> secretMessages, List<MessageSession> sessions) {
        if (((messages != null && !messages.isEmpty())
                || (secretMessages != null && !secretMessages.isEmpty())
                || (sessions != null && !sessions.isEmpty()))) {
            Util.print("发送新消息广播");
            // 发送广播
            Intent intent = new Intent(ACTION_GOT_NEW_NORMAL_MESSAGES);
            // Intents carry cache ids, not the lists; receivers fetch the lists with
            // NewMsgCache.load. A null list is cached as null under its own id.
            intent.putExtra(EXT_BROAD_CAST_NEW_MESSAGES, NewMsgCache.cache(getVOFromMessage(messages)));
            intent.putExtra(EXT_BROAD_CAST_NEW_SECRET_MESSAGES, NewMsgCache.cache(getVOFromMessage(secretMessages)));
            BaseApplication.getContext().sendBroadcast(intent);
        }
    }

    /**
     * 是否是自己发送的消息
     *
     * @param message
     * @return
     */
    private boolean isSelfSendMsg(Message message) {
        return PrefName.getCurrUserId().equals(message.getSenderId());
    }

    /**
     * 处理自己发送的消息的确认
     *
     * @param message
     */
    private void processSelfSendMsg(Message message) {
        Util.print("处理自己发送的消息的确认消息");
        // 将消息从minamgr内部队列移除
        SendMsgManager.INSTANCE.removeEvent(message.getMarkId());
        // 触发确认消息，UI显示对方已收到消息
        MinaSendMsgCallbackCacheMgr.INSTANCE.triggerCallback(ConfirmMsgDTO.createByMessage(message));
        // 将临时图片地址关联到最终消息
        if (MessageVO.IS_SECRET_YES.equals(message.getIsSecret())) {
            SecretMessage secretMsg = MessageDataDao.INSTANCE.getTempSecretMsgByMarkId(message);
            if (secretMsg != null) {
                message.setLocalPath(secretMsg.getLocalPath());
            }
        } else {
            Message tempMsg = MessageDataDao.INSTANCE.getTempMsgByMarkId(message);
            if (tempMsg != null) {
                message.setLocalPath(tempMsg.getLocalPath());
            }
        }
        // 删除临时消息
        MessageDataDao.INSTANCE.deleteTempMsgByMarkId(message);

    }

    /**
     * 消息发送失败
     *
     * @param markId
     */
    public void onSendMsgFailed(String markId) {
        // 更新指定消息状态
        MessageDataDao.INSTANCE.setMessageSendFailed(markId);
    }

    /**
     * 消息推回，设置消息已读状态
     *
     * @param messageThrowPassDTO
     */
    public void setMessageHadRead(MessageThrowPassHadReadDTO messageThrowPassDTO) {
        if (messageThrowPassDTO == null) {
            return;
        }
        // 更新指定会话中消息的已读状态
        if (messageThrowPassDTO.getIsSnap() == 1) {
            MessageDataDao.INSTANCE.readSendSecretMsgBySession(messageThrowPassDTO.getSessionId(), messageThrowPassDTO.getTimeStamp());
        } else {
            MessageDataDao.INSTANCE.readSendMsgBySession(messageThrowPassDTO.getSessionId(), messageThrowPassDTO.getTimeStamp());
        }

        // 触发事件，刷新UI
        Intent intent = new Intent(ACTION_GOT_MESSAGE_HAD_READ);
        intent.putExtra(EXT_BROAD_CAST_MSG_DTO, messageThrowPassDTO);
        BaseApplication.getContext().sendBroadcast(intent);

    }

    /**
     * 消息推回，设置消息撤回状态
     *
     * @param revokeDTO
     */
    public void setMessageRevoke(MessageThrowPassRevokeDTO revokeDTO) {
        // 更新指定消息状态
        Message message = MessageDataDao.INSTANCE.loadMesssage(revokeDTO.getUserMsgId());
        if (message == null) {
            message = MessageDataDao.INSTANCE.loadSecretMesssage(revokeDTO.getUserMsgId());
        }
        if (message == null) {
            Util.print("撤回消息出现异常，找不到要撤回的消息");
            return;
        }

        int oldStatus = message.getMsgState();
        message = buildRevokeMsg(message);
        // 更新撤回消息为本地消息
        MessageDataDao.INSTANCE.updateMessage(message);

        // Only a message that was unread (state 0) changes the counts, since buildRevokeMsg leaves
        // it at state 2. Counts are recalculated after the update so they see the new state.
        if (oldStatus == 0) {
            calNotReadCount();
            calSessionNotReadCount(revokeDTO.getSessionId());
        }

        refreshSessionByRevoke(message);

    }

    /**
     * 生成一条自己的撤回消息或者其他人的撤回消息
     *
     * @param sourceMsg
     * @return
     */
    public static Message buildRevokeMsg(Message sourceMsg) {
        if (sourceMsg == null) {
            return null;
        }
        String revokeStr;
        if (PrefName.getCurrUserId().equals(sourceMsg.getSenderId())) {
            // 如果被撤回的消息是自己发送的，保存汉字原始内容用于再次编辑
            ContentType sourceContentType = ContentType.getType(sourceMsg.getContentType());
            if (ContentType.TEXT_PLAIN == sourceContentType) {
                sourceMsg.setSource(sourceMsg.getContent());
            } else if (ContentType.TEXT_CYBER_AES == sourceContentType) {
                sourceMsg.setSource(AESUtil.Decrypt(sourceMsg.getContent()));
            } else {
                sourceMsg.setSource("");
            }

            revokeStr = BaseApplication.getContext().getString(R.string.revoke_msg_by_self);
        } else {
            revokeStr = BaseApplication.getContext().getString(R.string.revoke_msg_by_other, sourceMsg.getSenderName());
            // 不保存修改状态
            sourceMsg.setSource("");

        }

        sourceMsg.setContent(revokeStr);
        // 变成一条撤回消息
        sourceMsg.setContentType(ContentType.REVOKE.toString());
        sourceMsg.setMsgState(2);

        return sourceMsg;
    }

    /**
     * 同步已读
     *
     * @param dto
     */
    public void synMessageRead(MessageThrowPassSyncReadDTO dto) {

        // 更新数据库中此会话的所有信息已读
        if (dto.getIsSnap() == 0) {
            MessageDataDao.INSTANCE.readRecieveMsgByTime(dto.getSessionId(), dto.getTimestamp());
            calSessionNotReadCount(dto.getSessionId());
        } else {
            MessageDataDao.INSTANCE.readRecieveSecretMsgByTime(dto.getSessionId(), dto.getTimestamp());
            calSessionSecretNotReadCount(dto.getSessionId());
        }

        calNotReadCount();
    }

    /**
     * 推回更新群消息未读数
     * gunread 0为已读，1为群成员未读取数量(包括人数)
     *
     * @param list
     */
    public void updateGroupMsgUnReadCount(List<MessageThrowPassReadCountDTO.GUnRead> list) {
        if (list != null && !list.isEmpty()) {
            Map<String, MessageThrowPassReadCountDTO.GUnRead> tempGUnReadMap = new HashMap<>();
            for (MessageThrowPassReadCountDTO.GUnRead gUnRead : list) {
                if (gUnRead.getGunread() == 0) {
                    // Keeps, per session, the all-read entry with the highest userMsgId; >= lets a
                    // later entry with an equal id replace an earlier one. For session S with (5,
                    // 0), (9, 0) and (7, 2), the map holds (9, 0).
                    long userMsgId = 0;
                    if (tempGUnReadMap.containsKey(gUnRead.getSessionId())) {
                        userMsgId = tempGUnReadMap.get(gUnRead.getSessionId()).getUserMsgId();
                    }
                    if (gUnRead.getUserMsgId() >= userMsgId) {
                        tempGUnReadMap.put(gUnRead.getSessionId(), gUnRead);
                    }
                }
            }

            for (MessageThrowPassReadCountDTO.GUnRead gUnRead : list) {
                if (tempGUnReadMap.containsKey(gUnRead.getSessionId())) {
                    MessageThrowPassReadCountDTO.GUnRead tempGUnRead = tempGUnReadMap.get(gUnRead.getSessionId());
                    // A not-all-read entry older than the session's newest all-read entry is
                    // rewritten to 0 and skips its own database update. With the map holding (9,
                    // 0), entry (7, 2) becomes (7, 0); the rewritten value still goes out in the
                    // broadcast list.
                    if (gUnRead.getGunread() != 0 && gUnRead.getUserMsgId() < tempGUnRead.getUserMsgId()) {
                        Util.print("发现比全部已读早的不是全部已读的消息，强制修改");
                        gUnRead.setGunread(0);
                        continue;
                    }

                }

                Util.printVerbose(
                        "更新群组未读数量：" + gUnRead.getSessionId() + "|" + gUnRead.getUserMsgId() + "|" + gUnRead.getGunread());

                if (gUnRead.getGunread() == 0) {
                    MessageDataDao.INSTANCE.updateGroupMsgToAllRead(gUnRead.getSessionId(), gUnRead.getUserMsgId());
                } else {
                    MessageDataDao.INSTANCE.updateGroupMsgNotReadCount(gUnRead.getSessionId(), gUnRead.getUserMsgId(),
                            gUnRead.getGunread());
                }
            }
            // 广播未读数量变化
            Util.print("发送消息未读数量变化广播");
            Intent intent = new Intent(ACTION_BROADCAST_UPDATE_GUNREAD);
            intent.putExtra(EXT_GUNREAD_ARRAY, (Serializable) list);
            BaseApplication.getContext().sendBroadcast(intent);
        }
    }

    /**
     * 将消息存入数据库，并且更新session
     *
     * @param messages
     * @return 最新的session列表
     */
    private List<MessageSession> saveMessages(List<Message> messages, List<Message> secretMessages) {
        // Either list may be null. Every touched session gets both its normal and its secret
        // unread count recalculated, and the global total is recalculated last, after the
        // per-session counts.
        if (messages != null) {
            Util.print("保存新消息到数据库");
            MessageDataDao.INSTANCE.insertList(messages);
        }
        if (secretMessages != null) {
            Util.print("保存新密聊消息到数据库");
            MessageDataDao.INSTANCE.insertSecretList(secretMessages);
        }
        List<MessageSession> sessions = getSessionList(messages, secretMessages);

        Util.print("更新本地会话数据库");
        MessageDataDao.INSTANCE.insertSessions(sessions);

        // 刷新未读数
        if (sessions != null) {
            for (MessageSession session : sessions) {
                this.calSessionNotReadCount(session.getSessionId());
                this.calSessionSecretNotReadCount(session.getSessionId());
            }
        }

        this.calNotReadCount();
        return sessions;
    }

    /**
     * 根据消息内容分析会话
     *
     * @param messages
     * @return
     */
    public List<MessageSession> getSessionList(List<Message> messages, List<Message> secretMessages) {
        Map<String, MessageSession> sessionMap = new HashMap<>();
        if (messages != null) {
            for (Message message : messages) {
                // Messages with no msgType are still saved by saveMessages but create or update no
                // session.
                if (message.getMsgType() == null) {
                    continue;
                }
                // 根据session的时间戳判断是否替换
                MessageSession messageSession = sessionMap.get(message.getSessionId());
                if (messageSession == null) {
                    messageSession = MessageDataDao.INSTANCE.loadSessions(message.getSessionId());
                }
                if (messageSession == null) {
                    messageSession = createSessionByMessage(message, messageSession);

                } else {
                    // 判断时间戳进行替换
                    long sessionTimeStamp = 0, meesageTimeStamp = 0;
                    try {
                        sessionTimeStamp = messageSession.getSortTimeStamp();
                    } catch (Exception e) {
                    }
                    try {
                        meesageTimeStamp = message.getSortTimeStamp();
                    } catch (Exception e) {
                    }
                    Util.printVerbose("对比新消息和原会话的时间, sessionTime：" + sessionTimeStamp + "---messageTime:"
                            + meesageTimeStamp);
                    // Replacement needs a strictly newer sort time, so an equal timestamp keeps
                    // the current session. With a session at 1000, a message at 900 or 1000 leaves
                    // it, and 1001 replaces it. A missing value on either side stays 0 because the
                    // unboxing failure is swallowed.
                    if (sessionTimeStamp < meesageTimeStamp) {
                        messageSession = createSessionByMessage(message, messageSession);
                    }

                }
                sessionMap.put(message.getSessionId(), messageSession);
            }
        }
        if (secretMessages != null) {
            for (Message message : secretMessages) {
                if (message.getMsgType() == null) {
                    continue;
                }
                // 根据session的时间戳判断是否替换
                MessageSession messageSession = sessionMap.get(message.getSessionId());
                if (messageSession == null) {
                    messageSession = MessageDataDao.INSTANCE.loadSessions(message.getSessionId());
                }
                if (messageSession == null) {
                    messageSession = createSessionByMessage(message, null);
                    messageSession.setContent("");
                    messageSession.setContentType("");
                }
                // 密聊对于session的最后信息来说，不需要理会，因为在聊天界面还是优先密聊信息的
                sessionMap.put(message.getSessionId(), messageSession);
            }
        }

        return new ArrayList<MessageSession>(sessionMap.values());
    }

    /**
     * @param message
     * @param session 非通知消息时用于沿用原会话的禁用状态
     * @return
     */
    private MessageSession createSessionByMessage(Message message, MessageSession session) {
        MessageSession messageSession;
        messageSession = new MessageSession();
        messageSession.setUserMsgId(message.getUserMsgId());
        messageSession.setSessionId(message.getSessionId());
        messageSession.setSessionIcon(message.getSessionIcon());
        messageSession.setSessionName(message.getSessionName());
        messageSession.setSenderName(message.getSenderName());
        messageSession.setSenderId(message.getSenderId());
        messageSession.setTarget(message.getTarget());
        messageSession.setMsgType(message.getMsgType());
        messageSession.setContent(message.getContent());
        messageSession.setContentType(message.getContentType());

        messageSession.setTimeStamp(message.getTimeStamp());

        // A null or 0 sort timestamp falls back to the message timestamp, so new sessions always
        // sort by some time.
        if (message.getSortTimeStamp() == null || message.getSortTimeStamp() == 0) {
            messageSession.setSortTimeStamp(message.getTimeStamp());
        } else {
            messageSession.setSortTimeStamp(message.getSortTimeStamp());
        }
        messageSession.setMsgState(message.getMsgState());
        messageSession.setSendStatus(message.getSendStatus());
        messageSession.setSortIndex(0L);

        // ACTION messages take the disable flag from extAttr0, and an unparsable value gives 0.
        // Other messages keep the disable flag of the session passed in, or 0 when there is none.
        if (ContentType.ACTION.toString().equals(message.getContentType())) {
            int disableStatus = 0;
            try {
                disableStatus = Integer.parseInt(message.getExtAttr0());
            } catch (Exception e) {
                e.printStackTrace();
            }
            messageSession.setDisable(disableStatus);
        } else if (session != null) {
            messageSession.setDisable(session.getDisable());
        } else {
            messageSession.setDisable(0);
        }

        // 根据消息状态解析消息免打扰状态
        int interrupt = 0;
        if (message.getInterrupt() != null) {
            interrupt = message.getInterrupt();
        }
        // 更新缓存，刷新ui
        MessageInterruptStatusCache.getInstance().saveStatus(message.getSessionId(), interrupt);
        return messageSession;
    }

    public void readSessionMsg(MessageSessionVO messageSessionVO) {

        if (messageSessionVO == null) {
            return;
        }
        readSessionMsg(messageSessionVO.getMessageSession().getSessionId(),
                messageSessionVO.getMessageSession().getMsgType());
    }

    public void readSessionMsg(String sessionId, int msgType) {
        // 设置会话内所有未读消息变为已读
        MessageDataDao.INSTANCE.readRecieveMsg(sessionId);
        // 刷新全部未读数
        this.calNotReadCount();
        // 清除会话的未读数缓存
        this.clearSessionNotReadCount(sessionId);

        // A sessionId with userMsgId 0 acknowledges the whole session; readOneMsg sends the
        // opposite shape, "" with a message id.
        sendReadMsg(sessionId, 0L, msgType);
    }

    public void readSessionSecretMsg(String sessionId, int msgType) {
        // 设置会话内所有未读消息变为已读
        MessageDataDao.INSTANCE.readRecieveSecretMsg(sessionId);
        sendReadMsg(sessionId, 0L, msgType, true);
    }

    public void readOneMsg(Message message) {
        if (message == null) {
            return;
        }
        MessageDataDao.INSTANCE.readMessageById(message.getUserMsgId());
        this.calNotReadCount();
        this.calSessionNotReadCount(message.getSessionId());
        sendReadMsg("", message.getUserMsgId(), message.getMsgType());

    }

    /**
     * 发送已读回执
     *
     * @param sessionId
     * @param userMsgId
     * @param msgType
     */
    private void sendReadMsg(String sessionId, Long userMsgId, int msgType) {
        sendReadMsg(sessionId, userMsgId, msgType, false);
    }

    private void sendReadMsg(String sessionId, Long userMsgId, int msgType, boolean isSecret) {
        ReadMsgDTO readMsgDTO = new ReadMsgDTO();
        readMsgDTO.setSessionId(sessionId);
        readMsgDTO.setUserMsgId(userMsgId);
        readMsgDTO.setMsgType(msgType);
        readMsgDTO.setIsSnap(isSecret ? 1 : 0);
        // 发送已读回执
        minaMgr.sendRetryMsg(readMsgDTO, null);
    }

    public void deleteSession(String sessionId,
                              final MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack sendMsgCallBack) {
        DeleteSessionDTO deleteSessionDTO = new DeleteSessionDTO();
        deleteSessionDTO.setSessionId(sessionId);
        minaMgr.sendRetryMsg(deleteSessionDTO, new MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack() {
            @Override
            public void onSuccess(Object result) {
                // 删除本地会话
                MessageDataDao.INSTANCE.deleteSession(sessionId + "");
                // 刷新全部未读数
                MessageDataManager.this.calNotReadCount();

                if (sendMsgCallBack != null) {
                    sendMsgCallBack.onSuccess(null);
                }
            }

            @Override
            public void onError(String errorReason) {
                Util.print("deleteMsgSession error ,sessionId:" + sessionId + ",errorReason:" + errorReason);
                if (sendMsgCallBack != null) {
                    sendMsgCallBack.onError(errorReason);
                }
            }
        });
    }

    public void clearSessionMsg(final String sessionId, final MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack sendMsgCallBack) {
        DeleteSessionDTO deleteSessionDTO = new DeleteSessionDTO();
        deleteSessionDTO.setSessionId(sessionId);
        // Sends the same DeleteSessionDTO as deleteSession, but on success only clears the
        // messages and keeps the session row.
        minaMgr.sendRetryMsg(deleteSessionDTO, new MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack() {
            @Override
            public void onSuccess(Object result) {
                // 清空本地会话消息
                MessageDataDao.INSTANCE.clearSessionMsg(sessionId + "");
                if (sendMsgCallBack != null) {
                    sendMsgCallBack.onSuccess(null);
                }
            }

            @Override
            public void onError(String errorReason) {
                Util.print("deleteMsgSession error ,sessionId:" + sessionId + ",errorReason:" + errorReason);
                if (sendMsgCallBack != null) {
                    sendMsgCallBack.onError(errorReason);
                }
            }
        });
    }

    /**
     * Returns the first match, or null when the query returns no rows.
     */
    public Message findMessageById(Long userMsgId) {
        // 数据库查询获得消息列表
        List<Message> mesages = MessageDataDao.INSTANCE.getMessageById(userMsgId);
        if (mesages.size() == 0) {
            // 没找到
            return null;
        }
        return mesages.get(0);
    }

    public void forwordMessage(Message message, final MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack sendMsgCallBack) {
        ForwordMessageDTO forwordMessageDTO = ForwordMessageDTO.create(message);
        minaMgr.sendRetryMsg(forwordMessageDTO, sendMsgCallBack);
    }

    /**
     * 发送消息
     *
     * @param messageVO
     * @param sendMsgCallBack
     */
    public void sendMessage(MessageVO messageVO,
                            MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack sendMsgCallBack) {
        SendMsgDTO sendMsgDTO = SendMsgDTO.create(messageVO);
        minaMgr.sendRetryMsg(sendMsgDTO, sendMsgCallBack);
    }

    public void restoreSend(MessageVO messageVO,
                            MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack sendMsgCallBack) {
        if (messageVO == null) {
            return;
        }

        minaMgr.restoreSendMsg(messageVO.getMessage().getMarkId(), sendMsgCallBack);
    }

    /**
     * 发送密聊消息
     *
     * @param messageVO
     * @param sendMsgCallBack
     */
    public void sendSecretMessage(MessageVO messageVO,
                                  MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack sendMsgCallBack) {
        SendSecretMsgDTO sendMsgDTO = SendSecretMsgDTO.create(messageVO);
        minaMgr.sendRetryMsg(sendMsgDTO, sendMsgCallBack);
    }

    /**
     * 删除消息
     *
     * @param message
     * @param isSecret
     */
    public void deleteMsg(final Message message, boolean isSecret) {
        // Returns early for a null message or when getUserMsgId_() is 0. Pending sends for the
        // mark id are cancelled first. The server delete is sent without retry, and the local row
        // is removed whatever the server answers.
        if (message == null || message.getUserMsgId_() == 0) {
            return;
        }
        DeleteMsgDTO sendMsgDTO = new DeleteMsgDTO();
        sendMsgDTO.setUserMsgId(message.getUserMsgId());
        minaMgr.cancelMsgSend(message.getMarkId());
        minaMgr.sendNoRetryMsg(sendMsgDTO, new MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack() {
            @Override
            public void onError(String errorReason) {
                Util.print(
                        "deleteMsg error ,msgId:" + message.getUserMsgId() + ", errorReason:" + errorReason);

            }

            @Override
            public void onSuccess(Object object) {
                Util.print("deleteMsg success: " + message.getUserMsgId());
            }
        });
        // 删除本地消息
        if (isSecret) {
            MessageDataDao.INSTANCE.deleteSecretMsg(message);
        } else {
            MessageDataDao.INSTANCE.deleteMsg(message);
            // 刷新session列表
            refreshSessionByDelete(message);
        }
        MessageDataManager.this.calNotReadCount();
        if (isSecret) {
            MessageDataManager.this.calSessionSecretNotReadCount(message.getSessionId());
        } else {
            MessageDataManager.this.calSessionNotReadCount(message.getSessionId());
        }

    }

    /**
     * 撤回消息
     *
     * @param message
     */
    public void revokeMsg(final Message message) {
        if (message == null || message.getUserMsgId_() == 0) {
            return;
        }
        RevokeMsgDTO sendMsgDTO = new RevokeMsgDTO();
        sendMsgDTO.setUserMsgId(message.getUserMsgId());
        sendMsgDTO.setRevokeMarkId(message.getMarkId());
        minaMgr.sendRetryMsg(sendMsgDTO, null);
    }

    /**
     * Acts only when the deleted message was the session's latest: the preview moves to the newest
     * remaining message, or is blanked when none is left.
     */
    private void refreshSessionByDelete(Message message) {
        // 是否会话中的最后一条
        MessageSession session = MessageDataDao.INSTANCE.loadSessions(message.getSessionId());
        if (session != null && message.getUserMsgId().equals(session.getUserMsgId())) {
            Message newstMessageFromDB = MessageDataDao.INSTANCE.getNewstMsgBySession(message.getSessionId());
            List<MessageSession> messageSessions = new ArrayList<>();
            if (newstMessageFromDB != null) {
                session = createSessionByMessage(newstMessageFromDB, session);
            } else {
                session.setContent("");
                session.setSenderId("");
                session.setContentType("");
            }

            MessageDataDao.INSTANCE.insertSession(session);
            messageSessions.add(session);
            broadcastGetMessages(null, null, messageSessions);
        }
    }

    private void refreshSessionByRevoke(Message message) {
        // 是否会话中的最后一条
        MessageSession session = MessageDataDao.INSTANCE.loadSessions(message.getSessionId());
        if (session != null) {
            List<MessageSession> messageSessions = new ArrayList<>();
            // The preview is rebuilt from the revoked message only when it was the session's
            // latest; otherwise the session is saved back unchanged and still broadcast.
            if (session.getUserMsgId() != null && session.getUserMsgId().equals(message.getUserMsgId())) {
                session = createSessionByMessage(message, session);
            }

            MessageDataDao.INSTANCE.insertSession(session);
            messageSessions.add(session);
            broadcastGetMessages(null, null, messageSessions);
        }
    }

    public synchronized void loadMoreMessageSessions(final MsgUpdateCompleteCallback callback) {

        // Captured before the request so the result can be compared with the count from before
        // saving.
        final long currentSessionCount = MessageDataDao.INSTANCE.getSessionCount();
        // 回调
        RequestListener<MessageResult> requestListener = new RequestListener<MessageResult>() {
            @Override
            public void success(@NonNull MessageResult result) {
                // 将消息入库
                if (result.getResObjs() != null && !result.getResObjs().isEmpty()) {
                    // 返回实体结果集转换为本地数据格式
                    List<Message> messages = getMessageFromDtos(result.getResObjs());

                    // 解码消息
                    decodeMessages(messages);

                    // 将消息存入数据库，并且更新session
                    saveMessages(messages, null);

                }
                if (MessageDataDao.INSTANCE.getSessionCount() >= currentSessionCount) {
                    // 获取消息更新完成的回调
                    if (callback != null) {
                        callback.onComplete();
                    }
                } else {
                    // 获取消息更新完成的回调
                    if (callback != null) {
                        callback.onError(BaseApplication.getContext().getString(R.string.no_more_session));
                    }
                }
            }

            @Override
            public void onError(String errno, String errmsg) {
                if (callback != null) {
                    callback.onError(errmsg);
                }
            }
        };
        ObjectNetworkHelper httpHelper = new ObjectNetworkHelper(requestListener);

        // 拼装请求参数
        List<NameValuePair> params = new ArrayList<>();
        // Asks for the whole list plus one page, not only the next page: with 120 stored sessions
        // the request size is 170.
        params.add(new BasicNameValuePair("size", "" + (currentSessionCount + LOAD_MORE_SESSION_COUNT)));

        // 发送请求
        httpHelper.sendGETRequest(PrefName.getServerUrl() + "/vclient/msg/getMsgSessions", params, this);

    }

    /**
     * 将服务器端返回的结果转换为本地数据格式
     *
     * @param resObjs
     * @return
     */
    public static List<Message> getMessageFromDtos(List<NormalCloudMsgDTO> resObjs) {
        // Null in gives null out. Messages are not decoded here; callers that need plain text call
        // decodeMessages themselves.
        if (resObjs == null) {
            return null;
        }
        List<Message> messages = new ArrayList<>();
        for (NormalCloudMsgDTO pushMsgDTO : resObjs) {
            Message message = pushMsgDTO.createMessage();
            messages.add(message);
        }
        return messages;

    }

    /**
     * 获得缓存中的未读消息数量
     */
    public long getNotReadCount() {
        return this.messageNotReadCount;
    }

    /**
     * 计算所有未读消息数量
     */
    public void calNotReadCount() {
        Util.print("计算未读消息数量");
        // The broadcast goes out only when the total actually changes, so repeated recalculation
        // with no change stays silent.
        long oldCount = this.messageNotReadCount;
        this.messageNotReadCount = MessageDataDao.INSTANCE.getUnreadMsgSize();
        if (oldCount != this.messageNotReadCount) {
            sendUnreadChangeBroadCast();
        }
    }

    public void calAllSessionNotReadCount() {
        // 遍历所有session， 刷新所有未读数量
        List<MessageSessionVO> sessions = this.loadAllSessions();
        if (sessions != null) {
            for (MessageSessionVO session : sessions) {
                this.calSessionNotReadCount(session.getMessageSession().getSessionId());
                this.calSessionSecretNotReadCount(session.getMessageSession().getSessionId());
            }
        }
    }

    /**
     * 清零指定session的未读数
     *
     * @param sessionId
     */
    public void clearSessionNotReadCount(String sessionId) {
        MessageDataDao.INSTANCE.setSessionUnreadCount(sessionId, 0L);
    }

    /**
     * 刷新指定session的未读数
     *
     * @param sessionId
     */
    public void calSessionNotReadCount(String sessionId) {

        long count = MessageDataDao.INSTANCE.getSessionUnreadCount(sessionId);
        // 更新未读数缓存
        MessageDataDao.INSTANCE.setSessionUnreadCount(sessionId, count);
    }

    /**
     * 刷新指定session的密聊未读数
     *
     * @param sessionId
     */
    public void calSessionSecretNotReadCount(String sessionId) {

        long count = MessageDataDao.INSTANCE.getSessionUnreadSecretCount(sessionId);
        // 更新未读数缓存
        MessageDataDao.INSTANCE.setSessionSecretUnreadCount(sessionId, count);
    }

    /**
     * 发送未读数量变化的广播
     */

    private void sendUnreadChangeBroadCast() {
        Intent intent = new Intent(ACTION_UNREAD_COUNT_CHANGE);
        BaseApplication.getContext().sendBroadcast(intent);
    }

    /**
     * @param sessionId
     * @param fromTimeStamp
     * @param itemCount
     * @return
     */
    public List<MessageVO> loadMessageBySession(String sessionId, long fromTimeStamp, int itemCount) {
        return getVOFromMessage(MessageDataDao.INSTANCE.loadSessionMsg(sessionId, fromTimeStamp, itemCount));
    }

    public List<MessageVO> loadMessageBySession(String sessionId, long fromTimeStamp, long itemCount) {
        return getVOFromMessage(MessageDataDao.INSTANCE.loadSessionMsg(sessionId, fromTimeStamp, itemCount));
    }

    public List<MessageVO> loadMessageBySession(String sessionId, long fromTimeStamp) {
        return loadMessageBySession(sessionId, fromTimeStamp, LOCAL_MESSAGE_LENGTH);
    }

    public List<MessageVO> loadSecretMessage(String target, long fromTimeStamp, int itemCount) {
        return getVOFromMessage(MessageDataDao.INSTANCE.loadSecretMsgByTarget(target, fromTimeStamp, itemCount));
    }

    public List<MessageVO> loadSecretMessage(String target, long fromTimeStamp) {
        return loadSecretMessage(target, fromTimeStamp, LOCAL_MESSAGE_LENGTH);
    }

    /**
     * A null list gives null, not an empty list; an empty list gives an empty list.
     */
    public static List<MessageVO> getVOFromMessage(List<Message> messages) {
        List<MessageVO> voList = new ArrayList<>();
        if (messages == null) {
            return null;
        }
        for (Message message : messages) {
            MessageVO tempVO = new MessageVO(message);
            voList.add(tempVO);
        }
        return voList;
    }

    public List<MessageVO> loadSystem(String target, int fromCount, int itemCount, String sessionId) {
        return getVOFromMessage(MessageDataDao.INSTANCE.loadSystem(target, fromCount, itemCount, sessionId));
    }

    public MessageSessionVO loadSession(String sessionId) {
        return getVOFromSession(MessageDataDao.INSTANCE.loadSessions(sessionId));
    }

    public void setSessionTop(String sessionId, boolean isTop) {
        if (isTop) {
            MessageDataDao.INSTANCE.setSessionTop(sessionId);
        } else {
            MessageDataDao.INSTANCE.removeSessionTop(sessionId);
        }
    }

    public void updateAnnexFileName(MessageVO messageVO) {
        MessageDataDao.INSTANCE.updateMessage(messageVO.getMessage());
    }

    public List<MessageVO> searchMsg(String keyWord, boolean isSecret) {
        return getVOFromMessage(MessageDataDao.INSTANCE.searchMsg(keyWord, isSecret));
    }

    public List<Message> loadAllPicUrls(String sessionId) {
        return MessageDataDao.INSTANCE.loadAllPicMsg(sessionId);
    }

    public List<SecretMessage> loadAllSecretPicUrls(String sessionId) {
        return MessageDataDao.INSTANCE.loadAllSecretPicMsg(sessionId);
    }

    public void updateMessage(MessageVO messageVO) {
        if (messageVO != null) {
            MessageDataDao.INSTANCE.updateMessage(messageVO.getMessage());
        }
    }

    public void insertMessage(MessageVO messageVO, boolean isSecret) {
        if (isSecret) {
            MessageDataDao.INSTANCE.insertSecretMessage(messageVO.getMessage());
        } else {
            MessageDataDao.INSTANCE.insertMessage(messageVO.getMessage());
        }
        List<Message> messages = new ArrayList<>();
        messages.add(messageVO.getMessage());
        // Secret messages go only through the secret branch of getSessionList, so they never
        // replace the session preview.
        List<MessageSession> messageSessions = isSecret ? getSessionList(null, messages) : getSessionList(messages, null);

        Util.print("更新本地会话数据库");
        MessageDataDao.INSTANCE.insertSessions(messageSessions);
    }

    /**
     * 根据target构建一个新的session入库
     *
     * @param target
     * @param resultSessionId
     */
    public void checkToBuildNewSession(String target, String resultSessionId) {
        // Inserts only when the id is absent, so an existing session and its content are never
        // overwritten.
        if (!MessageDataDao.INSTANCE.isSessionIdExist(resultSessionId)) {
            MessageSession messageSession = buildNullSession(target, resultSessionId);

            // 写入本地数据库
            MessageDataDao.INSTANCE.insertSession(messageSession);
        }
    }

    /**
     * For a target that is neither a cached contact nor a known group, returns a blank session
     * with no session id. Otherwise the session is stored as state 2, so it adds no unread count,
     * with the current user as sender and now as both timestamps.
     */
    private MessageSession buildNullSession(String target, String resultSessionId) {
        MessageSession messageSession = new MessageSession();
        ContactsUser contactsUser = ContactsCacheManager.getInstance().getContactById(target);
        if (contactsUser == null) {
            // 可能是群组
            Group group = GroupDataDAO.INSTANCE.getGroupById(target);
            if (group == null) {
                return messageSession;
            } else {
                messageSession.setSessionIcon(group.getIcon());
                messageSession.setSessionName(group.getName());
                messageSession.setMsgType(61);
            }
        } else {
            messageSession.setSessionIcon(contactsUser.getAvatar());
            messageSession.setSessionName(contactsUser.getName());
            messageSession.setMsgType(10);
        }

        messageSession.setSessionId(resultSessionId);

        messageSession.setSenderId(PrefName.getCurrUserId());
        messageSession.setTarget(target);

        messageSession.setMsgState(2); // 伪造状态为已读
        messageSession.setTimeStamp(System.currentTimeMillis());
        messageSession.setSortTimeStamp(System.currentTimeMillis());
        messageSession.setSortIndex(0L);
        return messageSession;
    }

    public List<MessageSessionVO> loadPrivateGroupSessions() {
        List<MessageSession> messageSessions = MessageDataDao.INSTANCE.loadPrivateGroupSessions();
        List<MessageSessionVO> sessionVOList = getVOFromSessions(messageSessions);
        Collections.sort(sessionVOList);
        return sessionVOList;
    }

    /**
     * Returns false for a blank session id or when the draft is unchanged, with null and ""
     * treated as equal. Normal and secret drafts are stored in separate fields of the same
     * session, which is created if it is missing.
     */
    public boolean saveNotSendMsg(boolean isDraft, String target, String curSessionId, String msg, boolean isSecret) {
        if (StringUtil.isBlank(curSessionId)) {
            return false;
        }
        msg = StringUtil.null2blank(msg);
        MessageSession messageSession = MessageDataDao.INSTANCE.loadSessions(curSessionId);
        if (messageSession == null) {
            Util.print("session不存在，创建新的session:" + curSessionId);
            messageSession = buildNullSession(target, curSessionId);

        }
        if (isSecret) {
            if (StringUtil.null2blank(msg).equals(StringUtil.null2blank(messageSession.getNotSentSecretMsg()))) {
                return false;
            }
            messageSession.setNotSentSecretMsg(msg);
        } else {
            if (StringUtil.null2blank(msg).equals(StringUtil.null2blank(messageSession.getNotSentMsg()))) {
                return false;
            }
            messageSession.setNotSentMsg(msg);
        }
        MessageDataDao.INSTANCE.insertSession(messageSession);
        return true;
    }

    public List<MessageSessionVO> loadAllSessions() {
        List<MessageSession> messageSessions = MessageDataDao.INSTANCE.loadAllSessions();
        List<MessageSessionVO> sessionVOList = getVOFromSessions(messageSessions);
        return sessionVOList;
    }

    /**
     * Always returns a list, empty for null input, sorted by MessageSessionVO's natural order.
     */
    public static List<MessageSessionVO> getVOFromSessions(List<MessageSession> messageSessions) {
        List<MessageSessionVO> sessionVOList = new ArrayList<MessageSessionVO>();
        if (messageSessions != null) {

            for (MessageSession session : messageSessions) {

                MessageSessionVO vo = getVOFromSession(session);
                sessionVOList.add(vo);

            }
            Collections.sort(sessionVOList);
        }

        return sessionVOList;
    }

    /**
     * The sort index is read from the top-session store on each conversion; a null session still
     * yields a VO.
     */
    public static MessageSessionVO getVOFromSession(MessageSession session) {
        MessageSessionVO vo = new MessageSessionVO(session);
        if (session != null) {
            session.setSortIndex(MessageDataDao.INSTANCE.getSessionTop(session.getSessionId()));
        }
        return vo;
    }

    /**
     * Normal counts come straight from the DAO; the secret count goes through
     * getSessionUnreadSecretCount.
     */
    public long getSessionUnreadCount(String sessionId, boolean isSecret) {
        if (isSecret) {
            return getSessionUnreadSecretCount(sessionId);
        }
        return MessageDataDao.INSTANCE.getSessionUnreadCount(sessionId);
    }

    /**
     * 获取会话中第一条未读信息的时间
     *
     * @param sessionId
     * @param isSecret
     * @return
     */
    public long getSessionFirstUnReadTime(String sessionId, boolean isSecret) {
        // Stays 0 only if the DAO returns 0.
        long sessionFirstUnReadTime = 0;
        if (isSecret) {
            sessionFirstUnReadTime = MessageDataDao.INSTANCE.getSecretSessionFirstUnReadTime(sessionId);
        } else {
            sessionFirstUnReadTime = MessageDataDao.INSTANCE.getSessionFirstUnReadTime(sessionId);
        }
        return sessionFirstUnReadTime;
    }

    public long getSessionUnreadSecretCount(String sessionId) {
        return MessageDataDao.INSTANCE.getSessionUnreadSecretCount(sessionId);
    }

    public interface OnGotMsgsListener {
        void onGotMsg(List<MessageVO> messageVOList);

        void onError(String errmsg);
    }


    /**
     * 构建新消息数据访问访问网络的帮助类
     *
     * @param onGotMsgsListener
     * @return
     */
    private ObjectNetworkHelper buildNetworkHelper(final OnGotMsgsListener onGotMsgsListener) {
        RequestListener<HistoryMessageResult> requestListener = new RequestListener<HistoryMessageResult>() {
            @Override
            public void success(@NonNull HistoryMessageResult result) {
                // 获取数据完成的回调
                if (onGotMsgsListener != null) {
                    onGotMsgsListener.onGotMsg(getVOFromMessage(getMessageFromDtos(result.getResObjs())));
                }
            }

            @Override
            public void onError(String errno, String errmsg) {
                // 获取消息更新完成的回调
                if (onGotMsgsListener != null) {
                    onGotMsgsListener.onError(errmsg);
                }
            }
        };
        ObjectNetworkHelper httpHelper = new ObjectNetworkHelper(requestListener);
        return httpHelper;
    }

    private enum SEEK_TYPE {
        FIRST, PRE, CURRENT, NEXT, END
    }

    /**
     * 获取历史消息数据
     */

    public void requestFormerMsgs(String target, int msgType, long date, long cursor,
                                  OnGotMsgsListener onGotMsgsListener) {
        // 拼装请求参数
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("target", target));
        params.add(new BasicNameValuePair("msgType", msgType + ""));
        params.add(new BasicNameValuePair("seekType", SEEK_TYPE.PRE.toString()));
        params.add(new BasicNameValuePair("cursor", "" + cursor));
        params.add(new BasicNameValuePair("size", HISTORY_MESSAGE_PAGE_COUNT));
        params.add(new BasicNameValuePair("date", "" + date));
        // 发送请求
        buildNetworkHelper(onGotMsgsListener).sendGETRequest(
                PrefName.getServerUrl() + "/vclient/msg/hisSearch", params, params);

    }

    /**
     * 获取历史消息数据
     */

    public void requestNewMsgs(String target, int msgType, long date, long cursor,
                               OnGotMsgsListener onGotMsgsListener) {
        // 拼装请求参数

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("target", target));
        params.add(new BasicNameValuePair("msgType", msgType + ""));
        params.add(new BasicNameValuePair("seekType", SEEK_TYPE.NEXT.toString()));
        params.add(new BasicNameValuePair("cursor", "" + cursor));
        params.add(new BasicNameValuePair("size", HISTORY_MESSAGE_PAGE_COUNT));
        params.add(new BasicNameValuePair("date", "" + date));

        // 发送请求
        buildNetworkHelper(onGotMsgsListener).sendGETRequest(
                PrefName.getServerUrl() + "/vclient/msg/hisSearch", params, params);
    }

    /**
     * 获取历史消息数据
     */

    public void requestCurrentMsgs(String target, int msgType, long cursor,
                                   OnGotMsgsListener onGotMsgsListener) {
        // 拼装请求参数

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("target", target));
        params.add(new BasicNameValuePair("msgType", msgType + ""));
        params.add(new BasicNameValuePair("seekType", SEEK_TYPE.CURRENT.toString()));
        params.add(new BasicNameValuePair("cursor", "" + cursor));
        params.add(new BasicNameValuePair("size", HISTORY_MESSAGE_PAGE_COUNT));

        // 发送请求
        buildNetworkHelper(onGotMsgsListener).sendGETRequest(
                PrefName.getServerUrl() + "/vclient/msg/hisSearch", params, params);
    }

    /**
     * 获取历史消息数据
     */

    public void requestLastMsgs(String target, int msgType, long date,
                                OnGotMsgsListener onGotMsgsListener) {
        // 拼装请求参数
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("target", target));
        params.add(new BasicNameValuePair("msgType", msgType + ""));

        params.add(new BasicNameValuePair("date", date + ""));
        params.add(new BasicNameValuePair("size", HISTORY_MESSAGE_PAGE_COUNT));

        // 发送请求
        buildNetworkHelper(onGotMsgsListener).sendGETRequest(
                PrefName.getServerUrl() + "/vclient/msg/dateSearch", params, params);
    }

    public static class NewMsgCache {

        private static final int SOFT_CACHE_SIZE = 10 * 1024 * 1024;// 硬引用缓存区
        private static HashMap<String, List<MessageVO>> msgMap;

        static {
            // Access-ordered LinkedHashMap: entries are reordered on get, and the least recently
            // used one is evicted once the entry count exceeds SOFT_CACHE_SIZE.
            msgMap = new LinkedHashMap<String, List<MessageVO>>(SOFT_CACHE_SIZE, 0.75f, true) {
                private static final long serialVersionUID = 6040103833179403725L;

                @Override
                protected boolean removeEldestEntry(Map.Entry<String, List<MessageVO>> eldest) {
                    if (size() > SOFT_CACHE_SIZE) {
                        return true;
                    }
                    return false;
                }
            };
        }

        /**
         * Every call stores under a fresh random UUID, so ids never collide and a stored list is
         * never overwritten.
         */
        public static String cache(List<MessageVO> messageDTOs) {
            String id = UUID.randomUUID().toString();
            msgMap.put(id, messageDTOs);
            return id;
        }

        public static List<MessageVO> load(String id) {
            if (StringUtil.isBlank(id)) {
                return null;
            }
            return msgMap.get(id);
        }

    }
}
