package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;

import com.zallevan.virsical.Message;
import com.zallevan.virsical.MessageSession;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.BaseFragment;
import com.zallevan.virsical.activity.appstore.AppManager;
import com.zallevan.virsical.activity.message.adapter.MessageListAdapter;
import com.zallevan.virsical.activity.message.utils.MessageSessionUtil;
import com.zallevan.virsical.activity.pubacount.PublicAccountMessageActivity;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicAccountDetailResult;
import com.zallevan.virsical.activity.smart.SmartXiaoVMessageActivity;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.message.MsgUpdateCompleteCallback;
import com.zallevan.virsical.mina.MinaSendMsgCallbackCacheMgr;
import com.zallevan.virsical.model.msg.MessageSessionVO;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.PcLoginView;
import com.zallevan.virsical.view.VSelectDialog;
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 消息会话列表
 */
public class MessageFragment extends BaseFragment {

    /**
     * PC登录
     */
    private PcLoginView pcLoginView;

    /**
     * 列表view
     */
    PullToRefreshListView listView;

    /**
     * 列表适配器
     */
    MessageListAdapter adapter;

    /**
     * Wrapped as a synchronized list because refreshes come from broadcasts, network callbacks and
     * UI events, all of which modify it.
     */
    List<MessageSessionVO> sessionList = Collections.synchronizedList(new ArrayList<MessageSessionVO>());

    /**
     * Shared by every message screen, so onActivityResult handles all of them the same way.
     */
    private static final int REQUEST_CODE_OPEN_MESSAGE_ACTIVITY = 100;

    /**
     * 是否开启客服小V功能
     */
    public static final boolean enableSmartService = AppManager.getInstance().isSmartServiceActive();

    private void initPcLoginView() {
        pcLoginView = new PcLoginView(getActivity());
        listView.getListView().addHeaderView(pcLoginView);
    }


    /**
     * 刷新 no network 状态
     */
    public void onNetworkChange(boolean on) {
        // Network changes can arrive before the lazy view exists.
        if (null == listView) {
            return;
        }
        // The header is removed first so repeated calls never add it twice. Removing a header that
        // is not attached does nothing.
        listView.getListView().removeHeaderView(noNetWorkView);
        if (!on) {
            listView.getListView().addHeaderView(noNetWorkView);
        }
    }

    private void checkNetworkStatus() {
        onNetworkChange(PlatformUtil.isNetworkConnected(getActivity()));
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_message_list);
        initMessageUpdateReceiver();
        initSessionList();
        refreshData();
        changeMarketNewsName(sessionList);
        // Counts the sessions refreshData adds itself: the notice, plus the smart chat when
        // enabled. With smart service on, initSize is 2. A list of exactly that size holds no
        // stored sessions, so more are fetched.
        int initSize = 1;
        if (enableSmartService) {
            initSize++;
        }
        if (sessionList.size() == initSize) {
            loadMoreSession();
        }
        // Both header views must exist before onResumeLazy runs, because it uses them.
        initNoNetWorkView();
        initPcLoginView();
    }

    private View noNetWorkView;

    private void initNoNetWorkView() {
        noNetWorkView = getActivity().getLayoutInflater().inflate(R.layout.no_network_view, null);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        checkNetworkStatus();
        pcLoginView.updatePcLoginTip();
    }

    private MessageUpdateReceiver mMessageUpdateReceiver;

    private void initMessageUpdateReceiver() {
        Util.printVerbose("开始创建新消息接收器");
        mMessageUpdateReceiver = new MessageUpdateReceiver();
        IntentFilter filter = new IntentFilter("action_got_new_messages");
        filter.addAction("action_broad_cast_interrupt_status_change");
        filter.addAction("broad_cast_action_top_change");
        filter.addAction("action_syn_message_had_revoke");
        filter.addAction(BROAD_CAST_ACTION_SESSION_CHANGE);
        getActivity().registerReceiver(mMessageUpdateReceiver, filter);
        Util.printVerbose("创建新消息接收器");
    }

    @Override
    protected void onDestroyViewLazy() {
        // Pairs with the register call in onCreateViewLazy. Registering twice without
        // unregistering would deliver each broadcast twice.
        getActivity().unregisterReceiver(mMessageUpdateReceiver);
        pcLoginView.destroy();
        super.onDestroyViewLazy();
    }

    /**
     * 合并新会话到会话列表中
     */
    private synchronized void addNewSessionToList(List<MessageSessionVO> newSessionList) {
        Util.print("合并新会话到会话列表中");
        if (null == newSessionList) {
            return;
        }
        if (sessionList == null) {
            sessionList = new ArrayList<>();
        }

        if (sessionList.isEmpty()) {
            Util.print("原列表为空，直接完整插入");
            sessionList.addAll(newSessionList);
        } else {
            // Walks the new sessions backwards because each non-top session is inserted at the
            // first non-top position. For new [A, B], B goes in first and A then lands in front of
            // it, so the list keeps the A, B order.
            for (int i = newSessionList.size() - 1; i >= 0; i--) {
                insertSession(newSessionList.get(i));
            }
        }
        adapter.setMessageData(sessionList);
        adapter.notifyDataSetChanged();
    }

    private synchronized void insertSession(MessageSessionVO newSession) {
        Util.print("开始插入会话" + newSession.getMessageSession().getContent());

        if (sessionList == null) {
            sessionList = new ArrayList<>();
        }

        if (!sessionList.isEmpty()) {
            for (MessageSessionVO oldSession : sessionList) {
                // The notice and the smart chat are matched by type and target, not by session id.
                // They are copied with sort=false so their fixed MAX_VALUE sort indexes survive.
                if (isEntNotice(newSession) && isEntNotice(oldSession)) {
                    Util.print("新会话是企业公告，覆盖原企业公告会话");
                    copySession(oldSession, newSession, false);
                    return;
                }
                if (enableSmartService && isSmartChat(newSession) && isSmartChat(oldSession)) {
                    Util.print("新会话是客服小v，覆盖原客服小v会话");
                    copySession(oldSession, newSession, false);
                    return;
                }
                if (StringUtil.isNotBlank(newSession.getMessageSession().getSessionId())) {
                    if (newSession.getMessageSession().getSessionId().equals(oldSession.getMessageSession().getSessionId())) {
                        Util.print("复制普通会话");
                        copySession(oldSession, newSession, true);
                        if (!oldSession.isTopSession()) {
                            // The position is taken before removal. oldSession is itself non-top,
                            // so the first non-top index is never greater than its own index, and
                            // removing it does not shift the target slot.
                            int position = getFirstPositionWithoutTop();
                            Util.print("移动会话位置：" + position);
                            sessionList.remove(oldSession);
                            sessionList.add(position, oldSession);
                        }
                        // Returning right after changing sessionList keeps the enclosing for-each
                        // from iterating over a list it just modified.
                        return;
                    }
                }
            }
        }
        Util.print("未查找到已在列表显示的会话，新插入");
        // A non-top session goes in front of all other non-top sessions. A top session is appended
        // and the whole list is re-sorted with MessageSessionVO's own ordering.
        if (!newSession.isTopSession()) {
            int position = getFirstPositionWithoutTop();
            Util.print("插入新会话位置：" + position);
            sessionList.add(position, newSession);
        } else {
            Util.print("置顶消息，插入会话并重新排序");
            sessionList.add(newSession);
            Collections.sort(sessionList);
        }
    }

    /**
     * Copies fields into the existing object so the adapter keeps showing the same row instance.
     * sortIndex is copied only when sort is true.
     */
    private void copySession(MessageSessionVO oldSession, MessageSessionVO newSession, boolean sort) {
        oldSession.getMessageSession().setMsgType(newSession.getMessageSession().getMsgType());
        oldSession.getMessageSession().setContentType(newSession.getMessageSession().getContentType());
        oldSession.getMessageSession().setSessionId(newSession.getMessageSession().getSessionId());
        oldSession.getMessageSession().setSessionName(newSession.getMessageSession().getSessionName());
        oldSession.getMessageSession().setSessionIcon(newSession.getMessageSession().getSessionIcon());
        oldSession.getMessageSession().setContent(newSession.getMessageSession().getContent());
        oldSession.setUnReadSize(newSession.getUnReadSize());
        oldSession.setUnReadSecretSize(newSession.getUnReadSecretSize());
        oldSession.getMessageSession().setSenderId(newSession.getMessageSession().getSenderId());
        oldSession.getMessageSession().setSenderName(newSession.getMessageSession().getSenderName());
        oldSession.getMessageSession().setTarget(newSession.getMessageSession().getTarget());
        oldSession.getMessageSession().setTimeStamp(newSession.getMessageSession().getTimeStamp());
        oldSession.getMessageSession().setSortTimeStamp(newSession.getMessageSession().getSortTimeStamp());
        if (sort) {
            oldSession.getMessageSession().setSortIndex(newSession.getMessageSession().getSortIndex());
        }
    }

    /**
     * Assumes top sessions form a prefix of the list. Returns the index of the first non-top
     * session, the size when every session is top, and 0 for an empty list.
     */
    private int getFirstPositionWithoutTop() {
        if (null != sessionList && !sessionList.isEmpty()) {
            for (int i = 0; i < sessionList.size(); i++) {
                Util.printVerbose("会话sessionId:" + sessionList.get(i).getMessageSession().getSessionId());
                if (!sessionList.get(i).isTopSession()) {
                    Util.printVerbose("找到顶端会话" + i);
                    return i;
                }
            }
            return sessionList.size();
        }
        return 0;
    }

    private void initSessionList() {
        listView = (PullToRefreshListView) findViewById(R.id.message_listview);
        adapter = new MessageListAdapter(getActivity());
        listView.getRefreshableView().setAdapter(adapter);
        listView.showNoDataView();
        listView.setMode(PullToRefreshListView.Mode.DISABLED);
        listView.setOnRefreshListener(new PullToRefreshListView.OnPullToRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
            }

            @Override
            public void onPullUpToRefresh() {
                loadMoreSession();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // Adapter positions exclude the PC login and no-network header rows, so the header
                // count is subtracted. Taps on headers give a negative location and are ignored.
                int location = position - listView.getRefreshableView().getHeaderViewsCount();

                if (location >= 0 && location < sessionList.size()) {
                    startMessageActivity(sessionList.get(location));
                }
            }

        });
        // 设置消息列表长按提示框
        listView.getRefreshableView().setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int position, long id) {
                        int location = position - listView.getRefreshableView().getHeaderViewsCount();
                        if (location >= 0 && location < sessionList.size()) {
                            MessageSessionVO messageSession = sessionList.get(location);
                            // The notice and smart chat sessions get no pin or delete menu.
                            if (!isEntNotice(messageSession) && !isSmartChat(messageSession)) {
                                popupLongMenu(messageSession);
                            }
                        }
                        // Returns true even when no menu is shown, which consumes the long press
                        // so no click follows it.
                        return true;
                    }
                });
    }

    /**
     * 点击Session
     */
    private void startMessageActivity(MessageSessionVO sessionVO) {
        if (null == sessionVO) {
            return;
        }
        try {
            // A null msgType fails when the switch unboxes it. The catch below swallows that and
            // any launch failure, so the tap then does nothing.
            switch (sessionVO.getMessageSession().getMsgType()) {
                case 61:
                    // 进入群组消息页面
                    startGroupMessageActivity(sessionVO);
                    break;
                case 10:
                    // 进入私信页面
                    if (enableSmartService && isSmartChat(sessionVO)) {
                        startSmartMessageActivity(sessionVO);
                    } else {
                        startPrivateMessageActivity(sessionVO);
                    }
                    break;
                case 82:
                    // 公共帐号默认进入公共帐号消息界面
                    startPublicAccountMessageActivity(sessionVO);
                    break;
                case 0:
                    // 系统消息
                    startExtendMessageActivity(sessionVO);
                    break;
                case 2000:
                    startExtendMessageActivity(sessionVO);
                    break;
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startMessageActivity(Message message) {
        if (null == message) {
            return;
        }
        MessageSessionVO messageSessionVO = MessageDataManager.INSTANCE.loadSession(message.getSessionId());
        startMessageActivity(messageSessionVO);
    }

    private void startPublicAccountMessageActivity(MessageSessionVO sessionVO) {
        refreshClickSessionUnread(sessionVO);
        PublicAccountMessageActivity.start(this, sessionVO.getMessageSession().getTarget(),
                sessionVO.getMessageSession().getSessionName(), sessionVO.getMessageSession().getSessionId(), REQUEST_CODE_OPEN_MESSAGE_ACTIVITY);
    }

    private void startGroupMessageActivity(MessageSessionVO sessionVO) throws Exception {
        refreshClickSessionUnread(sessionVO);
        MessageActivity.start(this, sessionVO.getMessageSession().getTarget(), sessionVO.getMessageSession().getSessionId(),
                sessionVO.getMessageSession().getSessionName(), true, REQUEST_CODE_OPEN_MESSAGE_ACTIVITY);
    }

    private void startPrivateMessageActivity(MessageSessionVO sessionVO) throws Exception {
        refreshClickSessionUnread(sessionVO);
        String otherId = sessionVO.getMessageSession().getSenderId();
        // In a private session the sender may be the current user. In that case the other party is
        // the target.
        if (PrefName.getCurrUserId().equals(otherId)) {
            otherId = sessionVO.getMessageSession().getTarget();
        }
        MessageActivity.start(this, otherId, sessionVO.getMessageSession().getSessionId(),
                sessionVO.getMessageSession().getSessionName(), false, REQUEST_CODE_OPEN_MESSAGE_ACTIVITY);
    }

    private void startSmartMessageActivity(MessageSessionVO sessionVO) throws Exception {
        refreshClickSessionUnread(sessionVO);
        SmartXiaoVMessageActivity.start(this, sessionVO.getMessageSession().getSessionId(),
                sessionVO.getMessageSession().getSessionName(), false, REQUEST_CODE_OPEN_MESSAGE_ACTIVITY);
    }

    private void startExtendMessageActivity(MessageSessionVO sessionVO) {
        refreshClickSessionUnread(sessionVO);
        ExternalMessageActivity.start(this, sessionVO.getMessageSession().getSessionId(), sessionVO.getMessageSession().getSessionName(), REQUEST_CODE_OPEN_MESSAGE_ACTIVITY);
    }

    private void refreshClickSessionUnread(MessageSessionVO sessionVO) {
        // Clears the badge immediately. The stored count is reloaded by refreshData when the
        // opened activity returns a matching result.
        if (0L != sessionVO.getUnReadSize()) {
            sessionVO.setUnReadSize(0L);
            adapter.notifyDataSetChanged();
        }
    }

    private void popupLongMenu(final MessageSessionVO messageSessionVO) {
        String top = messageSessionVO.isTopSession() ? getString(R.string.message_top_cancel) : getString(R.string.message_top);
        String[] items = new String[]{
                top,
                getString(R.string.message_session_del_text)};
        final String sessionId = messageSessionVO.getMessageSession().getSessionId();
        new VSelectDialog.Builder(getActivity()).setItems(items, null, new VSelectDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:// 置顶
                        // Toggles the pin state in the store and then rebuilds the whole list, so
                        // the new order comes from the stored data.
                        MessageDataManager.INSTANCE.setSessionTop(sessionId, !messageSessionVO.isTopSession());
                        refreshData();
                        break;
                    case 1:// 删除
                        deleteSession(messageSessionVO);
                        break;
                    default:
                }
            }
        }).show();
    }

    private void deleteSession(final MessageSessionVO sessionVO) {
        MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack callBack = new MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack() {
            @Override
            public void onSuccess(Object message) {
                // The row is removed only after the delete call succeeds. On error the list stays
                // unchanged and only a toast is shown.
                sessionList.remove(sessionVO);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                ToastUtils.sendErrorVToast(message);
            }
        };
        MessageDataManager.INSTANCE.deleteSession(sessionVO.getMessageSession().getSessionId(), callBack);
    }

    private synchronized void refreshData() {
        Util.printVerbose("开始加载消息列表");
        List<MessageSessionVO> data = MessageDataManager.INSTANCE.loadAllSessions();
        addEntNotice(data);
        if (enableSmartService) {
            addSmartChat(data);
        }
        // The list is cleared and refilled in place rather than replaced, so the adapter and other
        // holders keep seeing the same list object.
        sessionList.clear();
        if (null != data) {
            sessionList.addAll(data);
        }
        adapter.setMessageData(sessionList);
        listView.onRefreshComplete();
        adapter.notifyDataSetChanged();
        Util.printVerbose("加载消息列表完成");
    }

    /**
     * 设置市场资讯或系统消息会话的显示名称
     */
    private void changeMarketNewsName(List<MessageSessionVO> list) {
        for (MessageSessionVO vo : list) {
            // Only the first session that matches either check is renamed; the loop stops there.
            if (isMarketNews(vo)) {
                vo.getMessageSession().setSessionName(getString(R.string.public_account_name_market_news));
                break;
            }
            if (isSystemNotice(vo)) {
                vo.getMessageSession().setSessionName(getString(R.string.message_system_title));
                break;
            }
        }
    }

    private boolean isSystemNotice(MessageSessionVO session) {
        return session.getMessageSession().getMsgType() == 0;
    }

    private boolean isMarketNews(MessageSessionVO session) {
        return session.getMessageSession().getMsgType() == 82 && "MarketNews".equals(session.getMessageSession().getTarget());
    }

    /**
     * 添加企业公告会话到列表中
     */
    private void addEntNotice(List<MessageSessionVO> listData) {
        synchronized (listData) {
            MessageSessionVO messageSession = null;
            for (MessageSessionVO vo : listData) {
                if (isEntNotice(vo)) {
                    messageSession = vo;
                    break;
                }
            }
            if (null != messageSession) {
                // 查询到企业公告
                messageSession.getMessageSession().setSessionName(getString(R.string.public_account_name_ent_notice));
                // Removed here and re-added at index 0 below, so an existing notice is moved to
                // the head rather than duplicated.
                listData.remove(messageSession);
            } else {
                // 查询不到企业公告，构造新公告
                messageSession = new MessageSessionVO(new MessageSession());
                messageSession.getMessageSession().setTarget("EntNotice");
                messageSession.getMessageSession().setMsgType(82);
                // Until the server answers, these are the field defaults: an empty title and time
                // 0.
                messageSession.getMessageSession().setContent(lastNoticeMsgTitle);
                messageSession.getMessageSession().setTimeStamp(lastNoticeMsgSendTime);
                messageSession.getMessageSession().setSessionIcon(PrefName.getServerUrl()+"/sss/resources/appstore/icon/ico_notice.png");
                messageSession.getMessageSession().setSessionName(getString(R.string.public_account_name_ent_notice));
                messageSession.setUnReadSize(0L);
                // The server is asked only once per fragment instance. The flag is cleared as soon
                // as the request is sent, whatever its outcome, and onError does nothing, so a
                // failure is not retried.
                if (needCheckNoticeLastMsg) {
                    // The callback writes into this MessageSession object in place and also caches
                    // the values in fields. Sessions rebuilt by later refreshes then start from
                    // the cached title and time.
                    checkNewEntNoticeFromServer(messageSession.getMessageSession());
                    needCheckNoticeLastMsg = false;
                }
            }

            messageSession.getMessageSession().setSenderName(
                    BaseApplication.getContext().getString(R.string.public_account_name_ent_notice)
            );

            // Fixed at the top: it is reinserted at index 0 on every refresh, and Long.MAX_VALUE
            // is its sort index for any sort of the list.
            messageSession.getMessageSession().setSortIndex(Long.MAX_VALUE);

            listData.add(0, messageSession);
        }
    }

    /**
     * 添加客服小v会话
     */
    private void addSmartChat(List<MessageSessionVO> data) {
        synchronized (data) {
            MessageSessionVO sessionVO = null;
            for (MessageSessionVO vo : data) {
                if (isSmartChat(vo)) {
                    sessionVO = vo;
                    break;
                }
            }
            if (null != sessionVO) {
                // 查询到客服小v会话
                sessionVO.getMessageSession().setSessionName(getString(R.string.smart_chat_session_name));
                // Removed here and re-added at index 1 below, which moves an existing smart chat
                // session into the second slot.
                data.remove(sessionVO);
            } else {
                // 查询不到客服小v会话，构造会话
                sessionVO = new MessageSessionVO(new MessageSession());
                sessionVO.getMessageSession().setTarget("v3rbv3");
                sessionVO.getMessageSession().setMsgType(10);
                // A synthetic session is rebuilt on every refresh, so its timestamps are the time
                // of the latest refresh.
                sessionVO.getMessageSession().setTimeStamp(System.currentTimeMillis());
                sessionVO.getMessageSession().setSortTimeStamp(System.currentTimeMillis());
                sessionVO.getMessageSession().setSessionIcon(PrefName.getServerUrl() + "/res/release/headimg/robot.png");
                sessionVO.getMessageSession().setSessionId(MessageSessionUtil.buildSession("v3rbv3", false));
                sessionVO.setUnReadSize(0L);
            }
            sessionVO.getMessageSession().setSessionName(getString(R.string.smart_chat_session_name));

            sessionVO.getMessageSession().setSenderName(
                    BaseApplication.getContext().getString(R.string.smart_chat_session_name)
            );

            // 固定排在第二个位置
            sessionVO.getMessageSession().setSortIndex(Long.MAX_VALUE - 1);

            // addEntNotice must run first: it always puts one session at index 0, so index 1
            // exists even when the store returned no sessions. Calling this alone on an empty list
            // would throw IndexOutOfBoundsException.
            data.add(1, sessionVO);
        }
    }

    private String lastNoticeMsgTitle = "";
    private long lastNoticeMsgSendTime = 0;
    private boolean needCheckNoticeLastMsg = true;

    private boolean isEntNotice(MessageSessionVO session) {
        // msgType is an Integer and may be null. It is treated as 0 so the comparison below does
        // not unbox null.
        Integer msgType = session.getMessageSession().getMsgType();
        if (null == msgType) {
            msgType = 0;
        }
        return 82 == msgType && "EntNotice".equals(session.getMessageSession().getTarget());
    }

    /**
     * 判断会话是否是客服小v会话
     */
    private boolean isSmartChat(MessageSessionVO session) {
        // Either field may carry the smart chat id, depending on which side sent the last message.
        return "v3rbv3".equals(session.getMessageSession().getTarget()) || "v3rbv3".equals(session.getMessageSession().getSenderId());
    }


    /**
     * 从服务器获取最新的企业公告消息
     */
    private void checkNewEntNoticeFromServer(final MessageSession messageSession) {
        ObjectNetworkHelper objectNetworkHelper = new ObjectNetworkHelper(
                new RequestListener<PublicAccountDetailResult>() {
                    @Override
                    public void success(@NonNull PublicAccountDetailResult data) {
                        // A missing result object leaves the cached title and time unchanged.
                        if (null == data.getResObj()) {
                            return;
                        }
                        lastNoticeMsgTitle = data.getResObj().getLatestMsgTitle();
                        // A blank title is replaced with the placeholder text that says there are
                        // no notices.
                        if (StringUtil.isBlank(lastNoticeMsgTitle)) {
                            lastNoticeMsgTitle = BaseApplication.getContext().getString(R.string.no_ent_notic_message);
                        }
                        lastNoticeMsgSendTime = data.getResObj().getLatestMsgTime();
                        messageSession.setContent(lastNoticeMsgTitle);
                        messageSession.setTimeStamp(lastNoticeMsgSendTime);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String error, String errorDes) {
                    }
                });

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pubAccount", "EntNotice"));
        objectNetworkHelper.sendGETRequest(ServerUrlType.PUBLIC.getUrl() + "/helper/pubaccount/getpubaccountdetail", params, this);
    }

    /**
     * 加载更多会话
     */
    private void loadMoreSession() {
        // On success the list is rebuilt from the store, which now includes the newly loaded
        // sessions.
        MsgUpdateCompleteCallback callback = new MsgUpdateCompleteCallback() {

            @Override
            public void onError(String error) {
                Util.sendToast(getActivity(), error);
                listView.onRefreshComplete();
            }

            @Override
            public void onComplete() {
                refreshData();
                listView.onRefreshComplete();
            }
        };

        MessageDataManager.INSTANCE.loadMoreMessageSessions(callback);
    }

    private class MessageUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every action except the interrupt-status change rebuilds the list from the store.
            // Interrupt status only changes how rows are drawn, so a redraw is enough.
            if (BROAD_CAST_ACTION_SESSION_CHANGE.equals(intent.getAction())) {
                refreshData();
            } else if ("action_broad_cast_interrupt_status_change".equals(intent.getAction())) {
                adapter.notifyDataSetChanged();
            } else if ("action_got_new_messages".equals(intent.getAction())) {
                refreshData();
            } else if ("broad_cast_action_top_change".equals(intent.getAction())) {
                refreshData();
            } else if ("action_syn_message_had_revoke".equals(intent.getAction())) {
                refreshData();
            }
        }
    }

    public static final String BROAD_CAST_ACTION_SESSION_CHANGE = "BROAD_CAST_ACTION_SESSION_CHANGE";
    public static final String EXT_CHANGE_SESSION_ID = "EXT_CHANGE_SESSION_ID";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled activity leaves the list
        // untouched.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_OPEN_MESSAGE_ACTIVITY:
                if (null != data) {
                    String currentSessionId = data.getStringExtra("ext_current_session_id");
                    // The opened activity reports what it changed as Intent categories. Each
                    // listed category triggers a full rebuild.
                    Set<String> resultActionSet = data.getCategories();
                    if (resultActionSet != null) {
                        if (resultActionSet.contains("remove_current_session")) {
                            refreshData();
                        }
                        if (resultActionSet.contains("return_action_clear_message")) {
                            refreshData();
                        }
                        if (resultActionSet.contains("return_read_secret_message")) {
                            refreshData();
                        }
                        if (resultActionSet.contains("return_action_receive_new_msg")) {
                            refreshData();
                        }
                        if (resultActionSet.contains("remove_any_message")) {
                            refreshData();
                        }
                        if (resultActionSet.contains("return_action_delete_group")) {
                            removeSessionFromList(currentSessionId);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void switchGroupManageCategory(Set<String> resultActionSet) {
    }

    private void removeSessionFromList(String sessionId) {
        Iterator<MessageSessionVO> iter = sessionList.iterator();
        while (iter.hasNext()) {
            if (StringUtil.null2blank(sessionId).equals(iter.next().getMessageSession().getSessionId())) {
                iter.remove();
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void updateSession(String sessionId) {
        if (StringUtil.isBlank(sessionId)) {
            return;
        }
        MessageSessionVO messageSession = MessageDataManager.INSTANCE.loadSession(sessionId);
        if (null == messageSession) {
            return;
        }
        // Restores the fixed sort indexes that keep these two sessions first and second.
        if (isEntNotice(messageSession)) {
            messageSession.getMessageSession().setSortIndex(Long.MAX_VALUE);
        }
        if (enableSmartService && isSmartChat(messageSession)) {
            messageSession.getMessageSession().setSortIndex(Long.MAX_VALUE - 1);
        }
        // An existing row is replaced at its current index. A session not yet shown goes in at the
        // first non-top position.
        int sessionPosition = -1;
        for (int i = 0; i < sessionList.size(); i++) {
            if (StringUtil.null2blank(sessionId).equals(sessionList.get(i).getMessageSession().getSessionId())) {
                sessionPosition = i;
                break;
            }
        }
        if (sessionPosition != -1) {
            sessionList.remove(sessionPosition);
        } else {
            sessionPosition = getFirstPositionWithoutTop();
        }
        sessionList.add(sessionPosition, messageSession);
        adapter.notifyDataSetChanged();
    }

    protected void showProgBar(String msg) {
        // Created once on first use and reused afterwards, with only its message updated.
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    protected void hideProgBar() {
        try {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches for an unread session below the first visible row. If there is none, or the list is
     * already at the bottom, it wraps around and searches from the top down to the row above the
     * first visible one. If nothing is unread anywhere, it scrolls to the top.
     */
    public void scorllToNotReadMsg() {
        int listCount = sessionList.size();
        int firstVisablePostion = getFirstVisablePosition();
        Util.print("first visable position is: " + firstVisablePostion);
        if (firstVisablePostion < listCount - 1) { // 如果后面还有会话
            int nextDownNotReadPosition;
            // A negative first visible position means the search starts from the first session.
            if (firstVisablePostion < 0) {
                nextDownNotReadPosition = searchNextNotReadPosition(0, listCount - 1);
            } else {
                nextDownNotReadPosition = searchNextNotReadPosition(firstVisablePostion + 1, listCount - 1);
            }
            Util.print("next down not read position is: " + nextDownNotReadPosition);
            if (nextDownNotReadPosition >= 0 && !isAtBottom()) {
                scorllToPosition(nextDownNotReadPosition);
            } else {
                int nextUpNotReadPosition = searchNextNotReadPosition(0, firstVisablePostion - 1);
                Util.print("next up not read position is: " + nextUpNotReadPosition);
                if (nextUpNotReadPosition >= 0) {
                    scorllToPosition(nextUpNotReadPosition);
                } else {
                    scorllToTop();
                }
            }
        } else {
            int nextUpNotReadPosition = searchNextNotReadPosition(0, firstVisablePostion - 1);
            Util.print("next up not read position is: " + nextUpNotReadPosition);
            if (nextUpNotReadPosition >= 0) {
                scorllToPosition(nextUpNotReadPosition);
            } else {
                scorllToTop();
            }
        }
    }

    public void scorllToTop() {
        scorllToPosition(0);
    }

    /**
     * Converts the last visible list position to a session index by removing header and footer
     * counts, then compares it with the last session index.
     */
    private boolean isAtBottom() {
        return listView.getRefreshableView().getLastVisiblePosition()
                - listView.getRefreshableView().getHeaderViewsCount() - listView.getRefreshableView().getFooterViewsCount()
                == sessionList.size() - 1;
    }

    private void scorllToPosition(int position) {
        try {
            Util.print(this.getClass(), "scorll to position: " + position, 2);
            // Converts a session index back to a list position by adding the headers. The
            // selection is posted so it applies after any pending layout.
            final int p = position + listView.getRefreshableView().getHeaderViewsCount();
            listView.getRefreshableView().post(new Runnable() {
                @Override
                public void run() {
                    listView.getRefreshableView().setSelection(p);
                }
            });
        } catch (Exception e) {
        }
    }

    private int searchNextNotReadPosition(int start, int end) {
        // An empty range, such as end -1 when the first visible row is 0, yields -1 (not found).
        if (end < start) {
            return -1;
        }
        if (null == sessionList) {
            return -1;
        }
        for (int i = start; i <= end; i++) {
            if (hasNotReadMsg(sessionList.get(i))) return i;
        }

        return -1;
    }

    private boolean hasNotReadMsg(MessageSessionVO messageSession) {
        if (null == messageSession) {
            return false;
        }

        return 0 != messageSession.getUnReadSize();
    }

    private int getFirstVisablePosition() {
        if (null != listView && null != listView.getRefreshableView()) {
            int postionOffset;
            int firstVisiblePosition = listView.getRefreshableView().getFirstVisiblePosition();
            // At position 0 the header rows are on screen, so no header offset is subtracted.
            if (0 == firstVisiblePosition) {
                postionOffset = 0;
            } else {
                postionOffset = listView.getRefreshableView().getHeaderViewsCount();
            }
            Util.print(this.getClass(), "first view is: " + (firstVisiblePosition - postionOffset), 2);
            View firstView = listView.getRefreshableView().getChildAt(0);
            Util.print(this.getClass(), "first view top is: " + (firstView.getTop()), 2);
            // A nonzero top means the first child is partly scrolled off, so the next row counts
            // as the first visible one. For example, position 3 with 2 headers and top -20 gives 3
            // - 2 + 1 = 2.
            if (0 == firstView.getTop()) {
                return firstVisiblePosition - postionOffset;
            } else {
                return firstVisiblePosition - postionOffset + 1;
            }
        }
        return 0;
    }
}
