/*
 * Shows a read-only, paged message history for one target and message type, loaded through
 * MessageDataManager into a pull-to-refresh list. mMessageVOs holds the raw messages in order.
 * showDatas copies them into mMessageVOWithTimes, inserts time tips and redraws, and that second
 * list is what the adapter displays. Pulling down fetches messages older than the first one, and
 * pulling up fetches messages newer than the last one. A date picker, or a result returned through
 * onActivityResult, reloads the list at a given day or around a given message. The inherited
 * live-chat hooks do nothing here, and isHistoryActivity returns true.
 */
package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.message.MessageDataTools;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassHadReadDTO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassReadCountDTO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassRevokeDTO;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.DatePickerDialog;
import com.zallevan.virsical.view.pulltorefresh.MessagePullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 历史记录
 */
@EActivity(R.layout.activity_message_history)
public class MessageHistoryActivity extends BaseMessageActivity {
    /**
     * Intent extra keys written by start and read in init.
     */
    private static final String EXT_TARGET_ID = "ext_target_id";
    private static final String EXT_MSG_TYPE = "ext_msg_type";
    /**
     * Matched in onActivityResult to recognise results from the message search screen.
     */
    private static final int REQUEST_CODE_SEARCH_MSG = 33000;

    /**
     * 启动历史记录
     *
     * @param activity 当前页面
     * @param target   目标id
     * @param msgType  消息类型
     */
    public static void start(Activity activity, String target, int msgType) {
        // Targets the AndroidAnnotations-generated subclass, which performs the @ViewById
        // injection and calls the @AfterViews init.
        activity.startActivity(new Intent(activity, MessageHistoryActivity_.class)
                .putExtra(EXT_TARGET_ID, target)
                .putExtra(EXT_MSG_TYPE, msgType));
    }

    @ViewById(R.id.message_list_view)
    protected MessagePullToRefreshListView listView;

    private MessageAdapter messageAdapter;

    /**
     * Raw messages in display order. This list holds the paging anchors and is the source for
     * picture browsing.
     */
    protected List<MessageVO> mMessageVOs = new ArrayList<>();
    /**
     * Copy of mMessageVOs with time tips inserted; it is the adapter's backing list.
     */
    protected List<MessageVO> mMessageVOWithTimes = new ArrayList<>();

    private int msgType;
    private String target;

    @Override
    protected ListView getListView() {
        return listView.getListView();
    }

    @AfterViews
    @Override
    protected void init() {
        target = getIntent().getStringExtra(EXT_TARGET_ID);
        // With no target, the page shows a warning and closes; the return keeps init from loading
        // anything.
        if (StringUtil.isBlank(target)) {
            ToastUtils.sendWarningVToast(R.string.session_no_history);
            finish();
            return;
        }
        msgType = getIntent().getIntExtra(EXT_MSG_TYPE, 10);
        setToolbarTitle(R.string.message_history_title);
        showToolbarRightImageBtn(R.drawable.message_btn_search, startSearch);

        initListView();

        loadLastPage();
    }

    /**
     * Last day chosen in the picker. It seeds the picker's initial value and bounds the paging
     * requests. loadLastPageByDate truncates this same object to midnight.
     */
    private Calendar selectCalendar;
    private View.OnClickListener startSearch = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alertDateDialog();
        }
    };

    private void alertDateDialog() {
        // The first time the picker opens, it starts at the current time.
        if (selectCalendar == null) {
            selectCalendar = Calendar.getInstance();
        }
        DatePickerDialog dialog = new DatePickerDialog(this, selectCalendar, new DatePickerDialog.ValueSetCallback() {
            @Override
            public void setValue(Calendar calendar) {
                selectCalendar = calendar;
                loadLastPageByDate(calendar);
            }
        });
        dialog.show();
    }

    @Override
    protected ImageView getBgImageView() {
        return null;
    }

    private void initListView() {
        messageAdapter = new MessageAdapter(mMessageVOWithTimes, this);
        listView.setAdapter(messageAdapter);
        // BOTH enables pull-down for older messages and pull-up for newer ones.
        listView.setMode(MessagePullToRefreshListView.Mode.BOTH);
        listView.showNoDataView();
        listView.setOnRefreshListener(new MessagePullToRefreshListView.OnPullToRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                loadFormerPage();
            }

            @Override
            public void onPullUpToRefresh() {
                loadNewPage();
            }
        });
        listView.getListView().setDivider(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The file preview only needs a redraw of the current list.
            case MessageActivity.REQUEST_CODE_PREVIEW_FILE:
                messageAdapter.notifyDataSetChanged();
                break;
            case REQUEST_CODE_SEARCH_MSG:
                if (data != null) {
                    // The action string tells apart a chosen day and a chosen message.
                    if ("action_search_date".equals(data.getAction())) {
                        Calendar date = (Calendar) data.getSerializableExtra("select.calendar");
                        loadLastPageByDate(date);
                    } else if ("action_search_message".equals(data.getAction())) {
                        MessageVO messageVO = (MessageVO) data.getSerializableExtra("select.message");
                        loadCurrentPage(messageVO);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears only the displayed list. mMessageVOs is replaced later in the load callbacks.
     */
    private void clearList() {
        mMessageVOWithTimes.clear();
        messageAdapter.notifyDataSetChanged();
    }

    private void showDatas() {
        // Rebuilt from scratch each time, so time tips are recomputed over the whole list and
        // never stack up.
        mMessageVOWithTimes.clear();
        mMessageVOWithTimes.addAll(mMessageVOs);
        MessageDataTools.addTimeTip(mMessageVOWithTimes);
        messageAdapter.notifyDataSetChanged();
    }

    private void loadLastPage() {
        loadLastPageByDate(null);
    }

    private void loadLastPageByDate(Calendar cl) {
        // 0 is passed when no day is given. Otherwise the calendar is cut to the start of its day;
        // for example, 14:35:20.500 becomes 00:00:00.000 of the same day. This mutates the
        // caller's Calendar object.
        long date = 0;
        if (cl != null) {
            cl.set(Calendar.HOUR_OF_DAY, 0);
            cl.set(Calendar.MINUTE, 0);
            cl.set(Calendar.SECOND, 0);
            cl.set(Calendar.MILLISECOND, 0);
            date = cl.getTimeInMillis();
        }
        // The list is emptied and the spinner shown before the asynchronous request, so stale
        // messages are not visible while it loads.
        clearList();
        listView.setRefreshing();
        MessageDataManager.INSTANCE.requestLastMsgs(target, msgType, date, new MessageDataManager.OnGotMsgsListener() {
            @Override
            public void onGotMsg(List<MessageVO> messageVOs) {
                // Replaces the messages rather than appending, since this load starts a new range.
                mMessageVOs.clear();
                if (messageVOs != null) {
                    mMessageVOs.addAll(messageVOs);
                }
                showDatas();
                // Only this full reload jumps to the newest message; loadCurrentPage keeps the
                // list position.
                scrollToBottom();
                listView.onRefreshComplete();
            }

            @Override
            public void onError(String message) {
                ToastUtils.sendErrorVToast(message);
                listView.onRefreshComplete();
            }
        });
    }

    private void loadCurrentPage(MessageVO messageVO) {
        if (messageVO == null) {
            return;
        }
        clearList();
        listView.setRefreshing();
        // The server returns the page around the chosen message, identified by its user message
        // id.
        MessageDataManager.INSTANCE.requestCurrentMsgs(target, msgType, messageVO.getMessage().getUserMsgId(), new MessageDataManager.OnGotMsgsListener() {
            @Override
            public void onGotMsg(List<MessageVO> messageVOs) {
                mMessageVOs.clear();
                if (messageVOs != null) {
                    mMessageVOs.addAll(messageVOs);
                }
                showDatas();
                listView.onRefreshComplete();
            }

            @Override
            public void onError(String message) {
                ToastUtils.sendErrorVToast(message);
                listView.onRefreshComplete();
            }
        });
    }

    private void loadFormerPage() {
        // Uses the oldest loaded message as the anchor, or 0 when nothing is loaded yet.
        long userMsgId_ = 0;
        if (!mMessageVOs.isEmpty()) {
            userMsgId_ = mMessageVOs.get(0).getMessage().getUserMsgId_();
        }
        long date = 0;
        if (selectCalendar != null) {
            date = selectCalendar.getTimeInMillis();
        }
        MessageDataManager.INSTANCE.requestFormerMsgs(target, msgType, date, userMsgId_, new MessageDataManager.OnGotMsgsListener() {
            @Override
            public void onGotMsg(List<MessageVO> messageVOs) {
                // An empty page only warns the user; showDatas and onRefreshComplete still run to
                // end the pull gesture.
                if (messageVOs == null || messageVOs.isEmpty()) {
                    ToastUtils.sendWarningVToast(R.string.no_more_data);
                } else {
                    // Inserted at index 0 so the older page stays ahead of the current messages in
                    // order.
                    mMessageVOs.addAll(0, messageVOs);
                }
                showDatas();
                listView.onRefreshComplete();
            }

            @Override
            public void onError(String message) {
                ToastUtils.sendErrorVToast(message);
                listView.onRefreshComplete();
            }
        });
    }

    private void loadNewPage() {
        long userMsgId = 0;
        if (!mMessageVOs.isEmpty()) {
            // Uses the newest loaded message as the anchor, or 0 when the list is empty.
            userMsgId = mMessageVOs.get(mMessageVOs.size() - 1).getMessage().getUserMsgId();
        }
        long date = 0;
        if (selectCalendar != null) {
            date = selectCalendar.getTimeInMillis();
        }
        MessageDataManager.INSTANCE.requestNewMsgs(target, msgType, date, userMsgId, new MessageDataManager.OnGotMsgsListener() {
            @Override
            public void onGotMsg(List<MessageVO> messageVOs) {
                if (messageVOs == null || messageVOs.isEmpty()) {
                    ToastUtils.sendWarningVToast(R.string.no_more_data);
                } else {
                    // Appended at the end, after the currently loaded messages.
                    mMessageVOs.addAll(messageVOs);
                }
                showDatas();
                listView.onRefreshComplete();
            }

            @Override
            public void onError(String message) {
                ToastUtils.sendErrorVToast(message);
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    public void scrollToBottom() {
        if (mMessageVOWithTimes != null && mMessageVOWithTimes.size() > 0) {
            // After a 400 ms delay, redraws and selects the last row of mMessageVOWithTimes; time
            // tip rows count toward that index.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    messageAdapter.notifyDataSetChanged();
                    listView.getRefreshableView().setSelection(mMessageVOWithTimes.size() - 1);
                }
            }, 400);
        }
    }

    @Override
    public void showBigImage(MessageVO messageVO) {
        if (messageVO == null) {
            return;
        }
        // Parallel lists built in message order, so index j in both lists refers to the same
        // picture message.
        ArrayList<String> picUrls = new ArrayList<>();
        ArrayList<String> picPres = new ArrayList<>();
        for (MessageVO msg : mMessageVOs) {
            if (msg.getContentType() == ContentType.PIC) {
                picUrls.add(msg.getPicUrl());
                picPres.add(msg.getPicPre());
            }
        }

        // Finds the index of the first URL equal to the tapped message's URL, and falls back to 0
        // if none matches. A null URL compares as "". For pictures A, B and C with B tapped, i is
        // 1.
        int i = 0;
        for (int j = 0; j < picUrls.size(); j++) {
            String url = picUrls.get(j);
            if (StringUtil.null2blank(messageVO.getPicUrl()).equals(url)) {
                i = j;
                break;
            }
        }

        ImagePagerActivity.showPics(this, picUrls, picPres, i);
    }

    @Override
    public void resendMsg(MessageVO messageVO) {

    }

    @Override
    public boolean isHistoryActivity() {
        return true;
    }

    @Override
    protected void updateMsgList() {

    }

    @Override
    protected void receivedGUnReadMessages(List<MessageThrowPassReadCountDTO.GUnRead> msgList) {

    }

    @Override
    protected void receivedNewMessages(List<MessageVO> msgList) {

    }

    @Override
    protected void receivedReadMessages(MessageThrowPassHadReadDTO messageThrowPassHadReadDTO) {

    }

    @Override
    protected void onMessageRevoke(MessageThrowPassRevokeDTO messageThrowPassRevokeDTO) {

    }

    @Override
    public void reEditMsg(String messageVO) {

    }
}
