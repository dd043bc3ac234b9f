/*
 * Base screen for one chat session: a subclass calls init, which reads the target and session id
 * from the intent, loads the stored messages with time-tip rows into messageDataData, marks
 * received unread messages as read, shows or hides the mute icon and registers a broadcast
 * receiver. The receiver keeps only events for this sessionId and hands them to the subclass hooks
 * for new, read, revoked and unread-count updates. onPause and onResume track whether the screen
 * is hidden, so messages that arrive meanwhile are marked read on return. Deleting, clearing or
 * receiving messages adds a category to one shared result Intent for the calling screen.
 */
package com.zallevan.virsical.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.ImageView;
import android.widget.ListView;

import com.zallevan.virsical.Message;
import com.zallevan.virsical.R;
import com.zallevan.virsical.SecretMessage;
import com.zallevan.virsical.activity.message.utils.MessageSessionUtil;
import com.zallevan.virsical.activity.personal.SettingMsgActivity;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.contacts.manage.activity.CustomContactsGroupSelectActivity_;
import com.zallevan.virsical.message.MessageDataDao;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.message.MessageDataTools;
import com.zallevan.virsical.message.MessageInterruptStatusCache;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassHadReadDTO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassReadCountDTO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassRevokeDTO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassSyncReadDTO;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class BaseMessageActivity extends BaseActivityWithPattern {

    /**
     * Extra in the result Intent that carries this screen's sessionId, set once by setResultOk.
     */
    public static final String EXT_CURRENT_SESSION_ID = "ext_current_session_id";
    protected static final String EXT_MESSAGE_IS_GROUP = "session.isgroup"; // 是否为群聊
    protected static final String EXT_MESSAGE_SESSION_ID = "message.session.id"; // 进入会话id
    protected static final String EXT_MESSAGE_SESSION_NAME = "message.session.name"; // 会话名称
    protected static final String EXT_MESSAGE_TARGET_ID = "message.target.id"; // 会话对象id

    /**
     * Both are filled by initParam; sessionId can be looked up again by updateSessionId while it
     * is blank or "0".
     */
    protected String sessionId = "";
    protected String groupOrUserId = "";

    public static final String RETURN_CATEGORY_RECEIVE_NEW_MSG = "return_action_receive_new_msg"; // 收到新消息
    public static final String RETURN_CATEGORY_DELETE_MESSAGE = "remove_any_message";
    public static final String RETURN_CATEGORY_REMOVE_SESSION = "remove_current_session";

    public static final String RETURN_READ_SECRET_MESSAGE = "return_read_secret_message";

    protected boolean isGroup = false;
    protected static final int REQUEST_CODE_OPEN_SESSION_INFO = 10;
    private MessageUpdateReceiver mMessageUpdateReceiver; // 广播接收器
    /**
     * isInBackground is true between onPause and onResume; recMsgInBackground records that new
     * messages arrived in that time so onResume can mark them read.
     */
    protected boolean isInBackground = false;
    protected boolean recMsgInBackground = false;
    /**
     * Holds the displayed rows in order, time-tip rows included; deleteMsg, readCurrentSessionMsg
     * and the last-message getters all index into it.
     */
    protected List<MessageVO> messageDataData = new ArrayList<>();

    @Override
    protected void onPause() {
        isInBackground = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInBackground = false;
        // Marking is deferred to here for messages that arrived while paused, then the flag is
        // reset so it happens only once.
        if (recMsgInBackground) {
            readCurrentSessionMsg();
            recMsgInBackground = false;
        }
    }

    @Override
    protected void onDestroy() {
        // History and report screens override init() without registering the receiver.
        if (mMessageUpdateReceiver != null) {
            unregisterReceiver(mMessageUpdateReceiver);
        }
        super.onDestroy();
    }

    /**
     * Order matters: initParam must fill sessionId and groupOrUserId before initData and
     * showHideInterruptIcon use them, and the receiver is registered last, after the list has been
     * loaded.
     */
    protected void init() {
        initParam();
        initBackground();
        initData();
        showHideInterruptIcon();
        registerRecMsgReceiver();
    }

    /**
     * When the intent has no session id, one is built from the target id and the group flag.
     */
    private void initParam() {
        groupOrUserId = getIntent().getStringExtra(EXT_MESSAGE_TARGET_ID);
        sessionId = getIntent().getStringExtra(EXT_MESSAGE_SESSION_ID);
        isGroup = getIntent().getBooleanExtra(EXT_MESSAGE_IS_GROUP, false);
        if (StringUtil.isBlank(sessionId)) {
            sessionId = MessageSessionUtil.buildSession(groupOrUserId, isGroup);
        }
    }

    private void initBackground() {
        SettingMsgActivity.showMsgBg(getBgImageView());
    }

    /**
     * Clears and reloads the list; when sessionId is still blank after lookup, nothing is loaded
     * and the list stays empty, so readCurrentSessionMsg then returns at once.
     */
    protected void initData() {
        messageDataData.clear();
        updateSessionId();
        if (StringUtil.isNotBlank(sessionId)) {
            messageDataData.addAll(MessageDataTools.addTimeTip(queryInitData()));
        }
        readCurrentSessionMsg();
    }

    /**
     * Subclasses can override this to load a different set; whatever it returns passes through
     * addTimeTip before it is shown.
     */
    protected List<MessageVO> queryInitData(){
        return MessageDataManager.INSTANCE.loadMessageBySession(
                sessionId, Long.MAX_VALUE);
    }

    private void registerRecMsgReceiver() {
        // 广播更新UI
        mMessageUpdateReceiver = new MessageUpdateReceiver();
        // 设置BroadcastReceiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_got_new_messages");
        intentFilter.addAction("action_got_message_had_read");
        intentFilter.addAction("action_broadcast_update_gunread");
        intentFilter.addAction("action_got_message_had_revoke");
        intentFilter.addAction("action_broad_cast_interrupt_status_change");
        intentFilter.addAction("action_syn_message_had_revoke");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageUpdateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageUpdateReceiver, intentFilter);
        }
    }

    /**
     * 显示或隐藏免打扰图标
     */
    protected void showHideInterruptIcon() {
        // A cached status of 1 puts the mute drawable at the right of the toolbar title; any other
        // value removes all its drawables.
        if (MessageInterruptStatusCache.getInstance().getStatus(sessionId) == 1) {
            getToolbarTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.message_ico_mute, 0);
        } else {
            getToolbarTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public void showBigImage(final MessageVO messageListData) {
        if (messageListData == null) {
            return;
        }
        // Secret screens read pictures from the secret message store and show them without
        // remarks.
        if (isSecretActivity()) {
            showSecretPics(messageListData);
        } else {
            showPics(messageListData);
        }
    }

    /**
     * Builds parallel thumbnail and full-size lists over every secret picture in the session: a
     * local file that exists is used for both, otherwise the remote sources get the message id
     * appended. index picks the picture to open first, the one whose local path or thumbnail
     * matches the tapped message, and stays 0 if none does.
     */
    private void showSecretPics(MessageVO messageListData) {
        List<SecretMessage> pics = MessageDataManager.INSTANCE.loadAllSecretPicUrls(messageListData.getMessage().getSessionId());
        ArrayList<String> thumbs = new ArrayList<String>();
        ArrayList<String> reals = new ArrayList<String>();
        ArrayList<String> remarks = new ArrayList<String>();
        int index = 0;
        for (int i = 0; i < pics.size(); i++) {
            SecretMessage data = pics.get(i);
            String localPath = data.getLocalPath();
            if (StringUtil.isNotBlank(localPath) && new File(localPath).exists()) {
                thumbs.add(localPath);
                reals.add(localPath);
                remarks.add("");
                if (localPath.equals(messageListData.getMessage().getLocalPath())) {
                    index = i;
                }
            } else {
                // source:path url
                thumbs.add(addId2Url(data.getSource(), data.getUserMsgId()));
                // ext 0 url
                reals.add(addId2Url(data.getExtAttr0(), data.getUserMsgId()));
                // ext 2  file name
                remarks.add(data.getExtAttr2());
                if (StringUtil.null2blank(messageListData.getPicUrl()).equals(thumbs.get(i))) {
                    index = i;
                }
            }
        }
        ImagePagerActivity.showPics(this, thumbs, reals, index);
    }

    /**
     * Appends the message id as a query part: "a.jpg" with id 42 becomes "a.jpg?42", and
     * "a.jpg?x=1" becomes "a.jpg?x=1&42". A blank or null source is returned unchanged.
     */
    private String addId2Url(String source, long userMsgId) {
        if (StringUtil.isNotBlank(source)) {
            if (source.contains("?")) {
                source = source + "&" + userMsgId;
            } else {
                source = source + "?" + userMsgId;
            }
        }
        return source;
    }

    /**
     * Same walk as the secret version, but remote entries use the stored URLs as they are and
     * remarks are passed on; with no pictures the pager is not opened.
     */
    private void showPics(MessageVO messageListData) {
        List<Message> pics = MessageDataManager.INSTANCE.loadAllPicUrls(messageListData.getMessage().getSessionId());
        if (pics == null || pics.isEmpty()) {
            return;
        }
        ArrayList<String> thumbs = new ArrayList<String>();
        ArrayList<String> reals = new ArrayList<String>();
        ArrayList<String> remarks = new ArrayList<String>();
        int index = 0;
        for (int i = 0; i < pics.size(); i++) {
            String localPath = pics.get(i).getLocalPath();
            if (StringUtil.isNotBlank(localPath) && new File(localPath).exists()) {
                thumbs.add(localPath);
                reals.add(localPath);
                remarks.add("");
                if (localPath.equals(messageListData.getMessage().getLocalPath())) {
                    index = i;
                }
            } else {
                thumbs.add(pics.get(i).getSource());
                reals.add(pics.get(i).getExtAttr0());
                remarks.add(pics.get(i).getExtAttr2());
                if (StringUtil.null2blank(messageListData.getPicUrl()).equals(thumbs.get(i))) {
                    index = i;
                }
            }
        }
        ImagePagerActivity.showPics(this, thumbs, reals, remarks, index);
    }

    /**
     * 删除阅后及焚消息
     */
    public void deleteSecretMsgById(long userMsgId) {
        // Acts only on secret screens, deleting the first row with that id and then stopping.
        if (isSecretActivity()) {
            for (MessageVO data : messageDataData) {
                if (data.getUserMsgId() == userMsgId) {
                    deleteMsg(data);
                    return;
                }
            }
        }
    }

    public void startAddCustomContacts(String name) {
        startActivity(new Intent(this, CustomContactsGroupSelectActivity_.class)
                .setAction("ACTION_SELECT_ADD_USER")
                .putExtra("ext_number_to_add", name));
    }

    public void notifyMsgs() {
    }

    public abstract void reEditMsg(String msg);

    public abstract void scrollToBottom();

    public abstract boolean isHistoryActivity();

    public void showUnReadList(MessageVO message) {
    }

    public boolean isSecretActivity() {
        return false;
    }

    public void mentionSomeOne(String phoneNo) {

    }

    /**
     * The player is started only while the app is in the foreground.
     */
    public void playLocalVideo(String filePath, long videoId) {
        if (!Util.isInBackground(this))
            MessageVideoActivity.playVideo(this, filePath, videoId);
    }

    abstract protected ImageView getBgImageView();

    abstract protected ListView getListView();

    protected abstract void receivedNewMessages(List<MessageVO> messageListData);

    protected void receivedNewSecretMessages(List<MessageVO> messageListData) {

    }

    protected abstract void receivedReadMessages(MessageThrowPassHadReadDTO msg);

    protected void receivedReadSecretMessages(MessageThrowPassHadReadDTO msg) {

    }

    protected abstract void receivedGUnReadMessages(List<MessageThrowPassReadCountDTO.GUnRead> unReads);

    /**
     * 消息被撤回
     *
     * @param throwPassRevokeDTO 消息被撤回推送dto
     */
    protected abstract void onMessageRevoke(MessageThrowPassRevokeDTO throwPassRevokeDTO);

    abstract public void resendMsg(MessageVO data);

    protected abstract void updateMsgList();

    /**
     * Removes other sessions' messages from a copy, since every open chat screen is handed the
     * same list. A null sessionId is compared as "".
     */
    private List<MessageVO> filterThisSessionMessages(List<MessageVO> messageListData) {
        // Works on a copy so the shared list given to other screens is not changed.
        messageListData = new ArrayList<>(messageListData);
        Iterator<MessageVO> iterator = messageListData.iterator();
        while (iterator.hasNext()) {
            MessageVO vo = iterator.next();
            // A message whose session id is null is removed as well, because a String never equals
            // null.
            if (!StringUtil.null2blank(sessionId).equals(vo.getMessage().getSessionId())) {
                iterator.remove();
            }
        }
        return messageListData;
    }

    /**
     * 更新会话id
     */
    protected void updateSessionId() {
        // sessionId为空
        if (StringUtil.isBlank(sessionId) || sessionId.equals("0")) {
            // A blank or "0" id is looked up by target, first among normal sessions, then among
            // secret ones; with no target id it stays as it was.
            if (StringUtil.isNotBlank(groupOrUserId)) {
                sessionId = MessageDataDao.INSTANCE.getSessionIdByTarget(groupOrUserId);
                if (StringUtil.isBlank(sessionId)) {
                    sessionId = MessageDataDao.INSTANCE.getSessionIdByTargetFromSecret(groupOrUserId);
                }
            }
        }
    }

    /**
     * Categories come back from the session info screen: clearing empties the list and reports
     * upward, and deleting the group reports and closes this screen; if both are present they run
     * in that order.
     */
    private void switchGroupManageCategory(Set<String> categories) {
        if (categories == null) {
            return;
        }
        if (categories.contains("return_action_clear_message")) {
            messageDataData.clear();
            updateMsgList();
            setResultOk("return_action_clear_message");
        }
        if (categories.contains("return_action_delete_group")) {
            setResultOk("return_action_delete_group");
            finish();
        }
    }

    /**
     * Created on the first setResultOk call and reused afterwards, so every later call adds one
     * more category to the same Intent and the caller sees all of them; the session id is taken at
     * that first call.
     */
    private Intent returnData;

    protected void setResultOk(String extra) {
        if (returnData == null) {
            returnData = new Intent();
            returnData.putExtra(EXT_CURRENT_SESSION_ID, sessionId);
        }
        setResult(RESULT_OK, returnData.addCategory(extra));
    }

    /**
     * 将未读消息置为已读，通知后台置为已读
     */
    protected void readCurrentSessionMsg() {
        // Every received row whose state is 0 gets state 2 locally, and the last such row is
        // remembered; one store call with that row's session id and message type then marks the
        // session read there. With no such row, the store is not called.
        Util.print("标记当前会话消息为已读状态");
        MessageVO vo = null;
        if (messageDataData == null || messageDataData.isEmpty()) {// 会话消息为空
            return;
        }
        for (int i = 0; i < messageDataData.size(); i++) {
            MessageVO data = messageDataData.get(i);
            if (data.isRecMsg()) {
                if (data.getMsgState() == 0) {
                    data.getMessage().setMsgState(2);
                    vo = data;
                }
            }
        }
        if (vo != null) {
            if (isSecretActivity()) {
                MessageDataManager.INSTANCE.readSessionSecretMsg(
                        vo.getMessage().getSessionId(), vo.getMessage().getMsgType());
            } else {
                MessageDataManager.INSTANCE.readSessionMsg(
                        vo.getMessage().getSessionId()
                        , vo.getMessage().getMsgType());
            }
        }
    }

    /**
     * 获取显示的最后一条时间
     *
     * @return 时间戳
     */
    protected long getLastShowingMsgTime() {
        // Reads the last row, which may be a time-tip row; an empty list gives 0.
        if (messageDataData == null || messageDataData.size() == 0) {
            return 0;
        }
        return messageDataData.get(messageDataData.size() - 1).getMessage().getTimeStamp();
    }

    /**
     * 获取最后一条显示的排序字段
     *
     * @return 排序时间戳
     */
    protected long getLastShowingMsgSortTime() {
        if (messageDataData == null || messageDataData.size() == 0) {
            return 0;
        }
        Long sortTimeStamp = messageDataData
                .get(messageDataData.size() - 1)
                .getMessage().getSortTimeStamp();
        // A missing sort timestamp is returned as 0, the same value as an empty list.
        if (sortTimeStamp != null) {
            return sortTimeStamp;
        } else {
            return 0;
        }
    }

    /**
     * 是否滚动到最后一行
     */
    protected boolean isAtLastRow(int messageSize) {
        // Header views are subtracted so that list positions line up with message indexes: with 1
        // header, last visible position 10 and 10 messages, 10 - 1 = 9 >= 9 gives true.
        return getListView().getLastVisiblePosition() - getListView().getHeaderViewsCount()
                >= messageSize - 1;// 滚动到最后一行
    }

    protected void playNewMsgVibrate() {
        Util.vibrate(this, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_OPEN_SESSION_INFO:
                    // Only the session info request is handled, and only for RESULT_OK.
                    switchGroupManageCategory(data.getCategories());
                    break;
            }
        }
    }

    /**
     * The message is deleted from the store first; a time tip directly before it is then removed
     * too if the message is the last row or is followed by another tip, so no tip is left without
     * messages under it.
     */
    public void deleteMsg(MessageVO data) {
        MessageDataManager.INSTANCE.deleteMsg(data.getMessage(), isSecretActivity());
        int index = messageDataData.indexOf(data);
        // 如果是第一条消息，不处理
        if (index > 0) {
            // Example with rows [TIP, A, TIP, B]: deleting A (index 1) moves index to 2, finds a
            // TIP and removes index 0, giving [TIP, A, TIP]. Deleting B instead (index 3, last
            // row) removes index 2. A message at index 0 never removes a tip.
            if (messageDataData.get(index - 1).getContentType() == ContentType.TIP) {
                // 如果被删消息是最后一条
                if (index == messageDataData.size() - 1) {
                    // 删除倒数第二个时间
                    messageDataData.remove(index - 1);
                    // 如果被删消息不是最后一条
                } else {
                    // 判断删除的消息下一条是否是时间
                    if (++index < messageDataData.size()) {
                        if (messageDataData.get(index).getContentType() == ContentType.TIP) {
                            // 如果下一条是时间，删除前一条时间标签
                            messageDataData.remove(index - 2);
                        }
                    }
                }
            }
        }
        // Removed by equals after any tip removal, since the indexes above shift once a tip is
        // removed.
        messageDataData.remove(data);
        updateMsgList();
        setResultOk(RETURN_CATEGORY_DELETE_MESSAGE);
    }

    /**
     * Only the store is called here; messageDataData is not changed by this method.
     */
    public void revokeMsg(MessageVO data) {
        MessageDataManager.INSTANCE.revokeMsg(data.getMessage());
    }

    public void forwardMsg(MessageVO data) {
        MessageForwardActivity.forwardMessage(this, data);
    }

    protected void updateMessage(MessageVO data) {
        MessageDataManager.INSTANCE.updateMessage(data);
    }

    protected void saveTempMessage(MessageVO data) {
        MessageDataManager.INSTANCE.insertMessage(data, isSecretActivity());
    }

    /**
     * 消息更新广播事件接收器
     */
    private class MessageUpdateReceiver extends
            BroadcastReceiver {
        /**
         * Each branch checks that the event belongs to this sessionId before a subclass hook runs.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras hold keys for NewMsgCache rather than the messages; the secret batch is
            // loaded and dispatched before the normal one.
            if ("action_got_new_messages".equals(intent
                    .getAction())) {
                if (intent == null) {
                    return;
                }
                // 阅后即焚消息
                List<MessageVO> secrets = MessageDataManager.NewMsgCache.load(
                        intent.getStringExtra("ext.broad.cast.new.secret.messages"));
                filterNewMessages(secrets, true);
                // 普通消息
                List<MessageVO> messages = MessageDataManager.NewMsgCache.load(
                        intent.getStringExtra("ext.broad.cast.new.messages"));
                filterNewMessages(messages, false);
            }
            // 收到他人已读自己测消息回执
            else if ("action_got_message_had_read".equals(intent
                    .getAction())) {
                if (intent == null) {
                    return;
                }
                MessageThrowPassHadReadDTO hadReadDTO = (MessageThrowPassHadReadDTO) intent
                        .getSerializableExtra("ext.broad.cast.had.read.msg");
                if (hadReadDTO == null
                        || !StringUtil.null2blank(sessionId).equals(hadReadDTO.getSessionId())) {
                    Util.print("未找到当前会话的已读透传消息");
                } else {
                    // An isSnap value of 1 sends the receipt to the secret handler; any other
                    // value goes to the normal one.
                    if (hadReadDTO.getIsSnap() == 1) {
                        receivedReadSecretMessages(hadReadDTO);
                    } else {
                        receivedReadMessages(hadReadDTO);
                    }
                }
            }
            // 更新未读消息
            else if ("action_broadcast_update_gunread".equals(intent
                    .getAction())) {
                @SuppressWarnings("unchecked")
                List<MessageThrowPassReadCountDTO.GUnRead> gUnReads = (List<MessageThrowPassReadCountDTO.GUnRead>) intent
                        .getSerializableExtra("ext_gunread_msg_s");
                // Entries for other sessions are removed in place, so the subclass may be given an
                // empty list.
                Iterator<MessageThrowPassReadCountDTO.GUnRead> iterator = gUnReads.iterator();
                while (iterator.hasNext()) {
                    MessageThrowPassReadCountDTO.GUnRead gUnRead = iterator.next();
                    if (!StringUtil.null2blank(sessionId).equals(gUnRead.getSessionId())) {
                        iterator.remove();
                    }
                }
                receivedGUnReadMessages(gUnReads);
            }
            // 收到撤回透传
            else if ("action_got_message_had_revoke".equals(intent
                    .getAction())) {
                if (intent == null) {
                    return;
                }
                // The revoke DTO uses the same extra key as the read receipts; other sessions'
                // revokes are ignored.
                MessageThrowPassRevokeDTO revokeDTO = (MessageThrowPassRevokeDTO) intent
                        .getSerializableExtra("ext.broad.cast.had.read.msg");
                if (revokeDTO != null
                        && StringUtil.null2blank(sessionId).equals(revokeDTO.getSessionId())) {
                    onMessageRevoke(revokeDTO);
                }
            }
            // 免打扰状态改变
            else if ("action_broad_cast_interrupt_status_change".equals(intent
                    .getAction())) {
                showHideInterruptIcon();
            }
            // 阅后即焚消息，同步阅读透传（SESSIONID RECUSERID ISSNAP）
            else if ("action_syn_message_had_revoke".equals(intent
                    .getAction())) {
                MessageThrowPassSyncReadDTO hadReadDTO = (MessageThrowPassSyncReadDTO) intent
                        .getSerializableExtra("ext.broad.cast.had.read.msg");
                if (hadReadDTO != null && hadReadDTO.getIsSnap() == 1) {
                    // A matching sync read calls the secret hook with null as its argument instead
                    // of a list.
                    if (BaseMessageActivity.this.sessionId.equals(hadReadDTO.getSessionId())) {
                        receivedNewSecretMessages(null);
                    }
                }
            }
        }

        /**
         * The session id is resolved first, so a screen opened with a blank or "0" id can find it
         * by target before the filtering compares ids.
         */
        private void filterNewMessages(List<MessageVO> messageListData, boolean isSecret) {
            if (messageListData == null) {
                return;
            }
            // 更新会话id
            updateSessionId();
            // 过滤本会话消息，列表为空不处理
            messageListData = filterThisSessionMessages(messageListData);
            // Secret screens accept only secret batches; normal screens pass each batch to its own
            // handler.
            if (!messageListData.isEmpty()) {
                if (isSecretActivity()) {
                    if (isSecret) {
                        receivedNewSecretMessages(messageListData);
                    }
                } else {
                    if (isSecret) {
                        receivedNewSecretMessages(messageListData);
                    } else {
                        receivedNewMessages(messageListData);
                    }
                }
                // Messages are marked read at once while the screen is visible; otherwise onResume
                // does it later.
                if (!isInBackground) {
                    readCurrentSessionMsg();
                } else {
                    recMsgInBackground = true;
                }
                setResultOk(RETURN_CATEGORY_RECEIVE_NEW_MSG);
            }
        }
    }
}
