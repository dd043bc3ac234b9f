/*
 * Shows a public account's articles as a message list. init reads the account id from the launch
 * Intent, then sets up the list and the toolbar. initData and every incoming-message notice call
 * getCurrentMsg. getAccountMsg sends a GET request with that id. On success, convertMsg turns the
 * returned articles into ARTICLE MessageVO items that replace the shared messageDataData list,
 * then the session is marked read and the list scrolls to its last item. The adapter built in
 * initListView wraps that same list, so it has to exist before any response arrives.
 */
package com.zallevan.virsical.activity.pubacount;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zallevan.virsical.Message;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.BaseMessageActivity;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicAccountMsg;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicAccountmsgResult;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassHadReadDTO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassReadCountDTO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassRevokeDTO;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.pulltorefresh.MessagePullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@EActivity(R.layout.activity_public_account_message)
public class PublicAccountMessageActivity extends BaseMessageActivity {

    /**
     * Intent extra keys read by getAccountId and getAccountDefaultName; both start methods put
     * these two, plus the session id under "message.session.id".
     */
    public static final String EXT_ACCOUNT_ID = "ext.account.id";
    public static final String EXT_ACCOUNT_NAME = "ext.account.name";
    /**
     * Sent as the "method" request parameter; getCurrentMsg pairs METHOD_NEW_MESSAGE with the
     * largest int as maxId.
     */
    protected static final int METHOD_NEW_MESSAGE = 0; // 获取最新离现在消息的方法
    protected static final int METHOD_HISTORY_MESSAGE = 1; // 获得离现在没有消息的方式
    /**
     * These account ids take their title from string resources instead of the name passed in the
     * Intent.
     */
    public static final String ENT_NOTICE_ACCOUNT_ID = "EntNotice"; // 应用通知的公众号ID
    public static final String MARKET_NEWS_ACCOUNT_ID = "MarketNews"; // 市场动态的公众号ID

    @ViewById(R.id.public_account_message_listview)
    protected MessagePullToRefreshListView listView;

    /**
     * Set once in init and sent as the pubAccount parameter of every request.
     */
    private String accountId; // 机构ID
    private MessageAdapter msgAdapter;

    /**
     * Toolbar right button action: opens the detail screen for the same accountId.
     */
    private View.OnClickListener rightImgBtnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            PublicAccountDetailActivity.start(PublicAccountMessageActivity.this, accountId);
        }
    };

    /**
     * Launches the annotated subclass for a result; this variant builds the Intent from the
     * fragment's host activity and starts it through the fragment, so the result goes back to the
     * fragment.
     */
    public static void start(@NonNull Fragment startActivity,
                             @NonNull String accountId, String accountName, @Nullable String sessionId, int requestCode) {
        startActivity.startActivityForResult(new Intent(startActivity.getActivity(),
                PublicAccountMessageActivity_.class).putExtra(EXT_ACCOUNT_ID, accountId).putExtra(
                EXT_ACCOUNT_NAME, accountName).putExtra("message.session.id", sessionId),
                requestCode
        );
    }

    public static void start(@NonNull Activity startActivity,
                             @NonNull String accountId, String accountName, @Nullable String sessionId, int requestCode) {
        startActivity.startActivityForResult(new Intent(startActivity,
                        PublicAccountMessageActivity_.class).putExtra(EXT_ACCOUNT_ID, accountId).putExtra(
                EXT_ACCOUNT_NAME, accountName).putExtra("message.session.id", sessionId),
                requestCode
        );
    }

    @AfterViews
    @Override
    protected void init() {
        // accountId must be set before initToolbar picks the title from it and before any request
        // sends it.
        accountId = getAccountId();
        super.init();
        // The adapter is created here, so updateMsgList, and with it scrollToBottom, only works
        // once this has run.
        initListView();
        initToolbar();
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    protected void initToolbar() {
        showToolbarRightImageBtn(R.drawable.tip_personal_iv, rightImgBtnClick);
        setToolbarTitle(getAccountDefaultName());
    }

    /**
     * 获得公众号ID
     *
     * @return
     */
    protected String getAccountId() {
        return getIntent().getStringExtra(EXT_ACCOUNT_ID);
    }

    /**
     * 获得默认显示的标题
     *
     * @return -
     */
    protected String getAccountDefaultName() {
        // Example: an accountId of "MarketNews" shows the market-news string resource whatever
        // name the caller passed; any other id falls back to the EXT_ACCOUNT_NAME extra, which may
        // be null.
        if (ENT_NOTICE_ACCOUNT_ID.equals(accountId)) {
            return getString(R.string.public_account_name_ent_notice);
        } else if (MARKET_NEWS_ACCOUNT_ID.equals(accountId)) {
            return getString(R.string.public_account_name_market_news);
        }
        return getIntent().getStringExtra(EXT_ACCOUNT_NAME);
    }

    /**
     * init list view
     */
    @SuppressWarnings("deprecation")
    private void initListView() {
        // With transcript mode ALWAYS_SCROLL the list moves to its bottom whenever the adapter
        // data changes.
        enableAutoScrollDown(true);
        // Pull gestures are off, but getAccountMsg still calls setRefreshing to show the loading
        // state.
        listView.setMode(MessagePullToRefreshListView.Mode.DISABLED);
        listView.showNoDataView(R.string.no_message_data);
        // The adapter holds the inherited messageDataData list itself, so gotPublicMsg changes
        // that list in place and only has to notify.
        msgAdapter = new MessageAdapter(messageDataData, this);
        listView.setAdapter(msgAdapter);
        listView.getListView().setDivider(null);

    }

    @Override
    public void scrollToBottom() {
        // Does nothing for a null or empty list. Otherwise the work is posted so it runs after the
        // list's pending layout, then selects index size - 1, e.g. 7 for 8 messages.
        if (messageDataData != null && messageDataData.size() > 0) {
            listView.post(new Runnable() {

                @Override
                public void run() {
                    updateMsgList();
                    listView.getRefreshableView().setSelection(messageDataData.size() - 1);
                }
            });
        }
    }

    @Override
    protected void initData() {
        getCurrentMsg();
    }

    // ============================消息试图 start=================================

    @Override
    protected void receivedNewMessages(List<MessageVO> msgList) {
        // The pushed messages are not used; the whole article list is fetched again.
        getCurrentMsg();
    }

    /**
     * 将当前会话的公众号消息标记为已读
     */
    private void readPublicMsg() {
        // Without a session id there is no session to mark, so the call is skipped.
        if (StringUtil.isBlank(sessionId)) {
            return;
        }
        MessageDataManager.INSTANCE.readSessionMsg(sessionId, 82);
    }

    protected void getCurrentMsg() {
        // Integer.MAX_VALUE becomes the string "2147483647" for maxId, with sinceId "0".
        getAccountMsg(Integer.MAX_VALUE + "", "0", METHOD_NEW_MESSAGE);
    }

    protected void getHistoryMsg() {
        getAccountMsg("0", "0", METHOD_HISTORY_MESSAGE);
    }

    private void getAccountMsg(String lastId, String sinceId, int method) {
        // Shows the refresh indicator; both the success branch and the error branch end it with
        // onRefreshComplete.
        listView.setRefreshing();
        ObjectNetworkHelper network =
                new ObjectNetworkHelper(new RequestListener<PublicAccountmsgResult>() {

                    @Override
                    public void success(@NonNull PublicAccountmsgResult resObj) {
                        // A response without a result object leaves the list unchanged, but the
                        // refresh still ends, the session is still marked read and the list still
                        // scrolls.
                        if (resObj.getResObj() != null) {
                            gotPublicMsg(resObj.getResObj().getDatas());
                        }
                        listView.onRefreshComplete();
                        readPublicMsg();
                        scrollToBottom();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        listView.onRefreshComplete();
                        // On failure the current list stays as it was and only the error message
                        // is shown.
                        ToastUtils.sendErrorVToast(errorMsg);
                    }
                });
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("pubAccount", accountId)); // 机构ID
        params.add(new BasicNameValuePair("method", "" + method)); // 获得消息方式
        params.add(new BasicNameValuePair("sinceId", sinceId));
        params.add(new BasicNameValuePair("maxId", lastId));
        // Sent to the PUBLIC server base URL, with this activity as context.
        network.sendGETRequest(ServerUrlType.PUBLIC.getUrl()
                + "/helper/pubaccount/getNewArticleListV2", params, this);

    }

    /**
     * 获得公众号消息后 更新界面
     *
     * @param publicMsgs
     */
    private void gotPublicMsg(List<PublicAccountMsg> publicMsgs) {

        // Each response replaces the list instead of appending to it, so repeated fetches never
        // duplicate articles.
        messageDataData.clear();
        messageDataData.addAll(convertMsg(publicMsgs)); // 插入数据
        updateMsgList();

    }

    /**
     * 转换机构消息的格式
     *
     * @param publicMsgs
     * @return
     */
    private List<MessageVO> convertMsg(List<PublicAccountMsg> publicMsgs) {
        List<MessageVO> messageVoList = new ArrayList<>();
        // A null or empty input gives an empty list, which clears the screen in gotPublicMsg.
        if (publicMsgs != null && !publicMsgs.isEmpty()) {
            for (PublicAccountMsg msg : publicMsgs) {
                Message message = new Message();
                // Each article becomes a Message carrying id, send time and sender, wrapped in a
                // MessageVO that holds the article fields and is typed ARTICLE.
                message.setTimeStamp(msg.getSendTime());
                message.setUserMsgId(msg.getId());
                message.setSenderId(msg.getSenderId());
                message.setSenderName(msg.getSenderName());
                message.setSenderPic(msg.getSenderIcon());
                MessageVO messageVo = new MessageVO(message);
                messageVo.setArticleContentPicPre(msg.getPicUrl()); // 设置缩略图
                messageVo.setArticleContentUrl(msg.getDetailUrl());
                messageVo.setArticleContentPre(msg.getSubTitle());
                messageVo.setArticleTitle(msg.getTitle());
                messageVo.setContentType(ContentType.ARTICLE);
                messageVoList.add(messageVo);
            }
        }
        return messageVoList;
    }

    // ============================消息试图 end=================================

    // ============================list view 相关 方法start=====================================
    /**
     * allow user or not scroll to the newest message item when received messages.
     *
     * @param enable true-enable scroll down
     */
    private void enableAutoScrollDown(boolean enable) {
        listView.getListView().setTranscriptMode(
                enable ? ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL
                        : ListView.TRANSCRIPT_MODE_DISABLED);
    }

    @Override
    protected ListView getListView() {
        return listView.getListView();
    }

    @Override
    protected void updateMsgList() {
        msgAdapter.notifyDataSetChanged();
    }

    @Override
    protected ImageView getBgImageView() {
        // This layout has no background image view, so null is returned.
        return null;
    }

    // ============================list view 相关 方法end=====================================

    @SuppressWarnings("NullableProblems")
    @Override
    protected void onMessageRevoke(MessageThrowPassRevokeDTO revoke) {

    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void reEditMsg(String content) {

    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void resendMsg(MessageVO message) {

    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void deleteMsg(MessageVO message) {

    }

    @Override
    public boolean isHistoryActivity() {
        return false;
    }

    @Override
    protected void receivedGUnReadMessages(List<MessageThrowPassReadCountDTO.GUnRead> list) {

    }

    @Override
    protected void receivedReadMessages(MessageThrowPassHadReadDTO sinceHadRead) {

    }
}
