/*
 * Chat screen for an external session, built on BaseMessageActivity, which supplies sessionId and
 * the shared messageDataData list. init() sets up a MessageAdapter over that list, so each add or
 * remove on the list is followed by notifyDataSetChanged. Pulling down loads messages older than
 * the earliest shown one, adds time tips to them and puts them at the front. New messages from the
 * base class are appended by receivedNewMessages, which decides whether the list keeps following
 * the bottom. Read counts, read receipts, revokes, re-edit and resend are left empty here.
 */
package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.message.MessageDataTools;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassHadReadDTO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassReadCountDTO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassRevokeDTO;
import com.zallevan.virsical.view.pulltorefresh.MessagePullToRefreshListView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 外部会话界面
 *
 */
@EActivity(R.layout.activity_external_message)
public class ExternalMessageActivity extends BaseMessageActivity {
    @ViewById(R.id.message_session_listview)
    MessagePullToRefreshListView listView;
    @ViewById(R.id.message_bg)
    ImageView bgImageView;

    private MessageAdapter msgAdapter;

    /**
     * Both start overloads put the session id, the name and session.isgroup = false into the
     * intent and open the generated ExternalMessageActivity_ for a result. This overload goes
     * through the fragment, so the result comes back to it.
     */
    public static void start(Fragment fragment, String sessionId, String sessionName, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ExternalMessageActivity_.class);
        intent.putExtra("message.session.id", sessionId)
                .putExtra("message.session.name", sessionName)
                .putExtra("session.isgroup", false);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity activity, String sessionId, String sessionName, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ExternalMessageActivity_.class).putExtra("message.session.id", sessionId)
                .putExtra("message.session.name", sessionName)
                .putExtra("session.isgroup", false), requestCode);
    }

    /**
     * Runs from the generated subclass once views are bound. super.init() runs before the adapter
     * is built over messageDataData, and selecting size() - 1 jumps to the newest row.
     */
    @AfterViews
    protected void init() {
        super.init();
        initToolbar();
        initListView();
        listView.getListView().setSelection(messageDataData.size() - 1);
    }

    private void initToolbar() {
        setToolbarTitle(getIntent().getStringExtra("message.session.name"));

        showToolbarRightImageBtn(R.drawable.tip_personal_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with request code 10.
                ExternalSessionDetailActivity.start(ExternalMessageActivity.this, sessionId, 10);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        scrollToBottomDelay();
    }

    @Override
    public void scrollToBottom() {
        scrollToBottomDelay();
    }

    /**
     * Nothing is scheduled on an empty list. Otherwise, 400 ms later on the UI thread, the adapter
     * is refreshed and the last row is selected; for example, 25 rows select index 24.
     */
    public void scrollToBottomDelay() {
        if (messageDataData != null && messageDataData.size() > 0) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    msgAdapter.notifyDataSetChanged();
                    listView.getRefreshableView()
                            .setSelection(messageDataData.size() - 1);
                }
            }, 400);
        }
    }

    private void initListView() {
        // Transcript mode makes the list jump to the bottom when rows are added;
        // receivedNewMessages turns it off when the user is not at the last row.
        enableAutoScrollDown(true);
        listView.showNoDataView(R.string.no_message_data);
        listView.setMode(MessagePullToRefreshListView.Mode.PULL_DOWN);// 只允许下拉刷新
        // The adapter is given messageDataData, and later changes to that list are shown through
        // notifyDataSetChanged.
        msgAdapter = new MessageAdapter(messageDataData, this);
        listView.setAdapter(msgAdapter);
        listView.setOnRefreshListener(onRefreshListener);
        listView.getListView().setDivider(null);
    }

    /**
     * endTime is the timestamp of the last entry in the loaded batch, and that entry ends up just
     * before the current first shown message. If row 0 has type 9999 and isNeedTimeTip(endTime,
     * first shown time) is false, that row is dropped. The batch then gets its own tips and is
     * inserted at index 0.
     */
    private void addOldMessage(List<MessageVO> messageVOs) {
        if (messageVOs != null && messageVOs.size() > 0) {
            long endTime = messageVOs.get(messageVOs.size() - 1).getMessage().getTimeStamp();
            if (isFirstShowingTip() && !MessageDataTools.isNeedTimeTip(endTime, getFirstShowingMsgTime())) {
                messageDataData.remove(0);
            }
            messageVOs = MessageDataTools.addTimeTip(messageVOs);
            messageDataData.addAll(0, messageVOs);
            updateMsgList();
        }
    }

    /**
     * Returns 0 when no row has a usable user message id, which asks the loader for messages
     * before time 0.
     */
    private long getFirstShowingMsgTime() {
        MessageVO messageVO = getFirstMessage();

        if (messageVO == null) {
            return 0;
        } else {
            return messageVO.getMessage().getTimeStamp();
        }
    }

    /**
     * Skips rows whose user message id is null or 0, so the result is the first row with a real
     * id. Returns null when the list is empty or no row has such an id.
     */
    private MessageVO getFirstMessage() {
        MessageVO messageVO = null;

        if (messageDataData != null && !messageDataData.isEmpty()) {
            for (MessageVO messageVO1 : messageDataData) {
                if (messageVO1.getMessage().getUserMsgId() != null && messageVO1.getMessage().getUserMsgId() != 0) {
                    messageVO = messageVO1;
                    break;
                }
            }
        }

        return messageVO;
    }

    /**
     * True when row 0 has message type 9999, the type that addOldMessage may remove ahead of a new
     * batch.
     */
    private boolean isFirstShowingTip() {
        return messageDataData.get(0).getMessage().getMsgType_() == 9999;
    }

    private MessagePullToRefreshListView.OnPullToRefreshListener onRefreshListener = new MessagePullToRefreshListView.OnPullToRefreshListener() {
        @Override
        public void onPullUpToRefresh() {
            // 上拉刷新
        }

        @Override
        public void onPullDownToRefresh() {
            // Loads by the earliest shown timestamp, then ends the refresh indicator 300 ms after
            // the rows are added.
            List<MessageVO> messageVOs = MessageDataManager.INSTANCE.loadMessageBySession(sessionId, getFirstShowingMsgTime());
            if (messageVOs != null) {
                addOldMessage(messageVOs);
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                    }
                }, 300);
            }
        }
    };

    private void enableAutoScrollDown(boolean enable) {
        // true sets ALWAYS_SCROLL; false sets DISABLED, which leaves the list where the user
        // scrolled it.
        listView.getRefreshableView().setTranscriptMode(enable ?
                AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL : AbsListView.TRANSCRIPT_MODE_DISABLED);
    }

    @Override
    protected ImageView getBgImageView() {
        return bgImageView;
    }

    @Override
    protected ListView getListView() {
        // Gives the base class the inner ListView of the pull-to-refresh wrapper, not the wrapper
        // itself.
        return listView.getListView();
    }

    @Override
    protected void receivedNewMessages(List<MessageVO> messageVOs) {
        // New rows get time tips measured from the last shown message. lastRow is the size before
        // appending, so isAtLastRow tests where the user was. At the bottom, auto-scroll stays on;
        // otherwise auto-scroll is turned off and the phone vibrates.
        messageVOs = MessageDataTools.addTimeTip(messageVOs, getLastShowingMsgTime());
        int lastRow = messageDataData.size();
        messageDataData.addAll(messageVOs);
        if (isAtLastRow(lastRow)) {
            enableAutoScrollDown(true);
        } else {
            enableAutoScrollDown(false);
            playNewMsgVibrate();
        }
        msgAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected void updateMsgList() {
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * The read-count, read-receipt, revoke, re-edit and resend callbacks below do nothing in this
     * screen.
     */
    @Override
    protected void receivedGUnReadMessages(List<MessageThrowPassReadCountDTO.GUnRead> gUnReads) {

    }

    @Override
    protected void receivedReadMessages(MessageThrowPassHadReadDTO messageThrowPassHadReadDTO) {

    }

    @Override
    protected void onMessageRevoke(MessageThrowPassRevokeDTO messageThrowPassRevokeDTO) {

    }

    @Override
    public boolean isHistoryActivity() {
        // Reports to the base class that this is a live session screen and not the history view.
        return false;
    }

    @Override
    public void reEditMsg(String msgId) {

    }

    @Override
    public void resendMsg(MessageVO messageVO) {

    }
}
