/*
 * Runs one chat session screen: it loads the session's messages into a pull-to-refresh list,
 * builds outgoing messages of each content type and sends them, and applies incoming new, read,
 * revoked and group-unread events to the same list. New messages are built by
 * createBaseMsgVoToSend, which fills in sender, session and provisional timestamps. Most of them
 * then pass through sendMsgPre, which appends the entry to the shared messageDataData list, stores
 * it and hands it to the server. The server callback either swaps the temporary entry for the
 * server's Message or marks it FAILED. Picked media are sent as a chain of callbacks, with images
 * one at a time and videos compressed afterwards. Draft text is saved when the screen closes and
 * restored on the next open, and an unread banner tracks how many unread rows remain off screen.
 */
package com.zallevan.virsical.activity.message;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.zallevan.virsical.CollectionItem;
import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.Message;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.MessageAdapter;
import com.zallevan.virsical.activity.message.collection.bean.CollectionVO;
import com.zallevan.virsical.activity.message.collection.ui.CollectionActivity;
import com.zallevan.virsical.activity.message.utils.MessageSessionUtil;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.base.debug.DebugZipFile;
import com.zallevan.virsical.caas.agora.VideoChannelHostActivity;
import com.zallevan.virsical.caas.agora.VoiceChannelHostActivity;
import com.zallevan.virsical.caas.phonemeeting.PhonePanelActivity;
import com.zallevan.virsical.camera.CameraVideoActivity_;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactDataUpdate;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.message.GroupDataUpdate;
import com.zallevan.virsical.message.ImageManager;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.message.MessageDataTools;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.message.MsgSendStatus;
import com.zallevan.virsical.message.lottery.NewLotteryActivity;
import com.zallevan.virsical.mina.MinaSendMsgCallbackCacheMgr;
import com.zallevan.virsical.mina.dto.PassThroughCloudMsgDTO;
import com.zallevan.virsical.mina.utils.MinaUtils;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.model.SelectLocation;
import com.zallevan.virsical.model.msg.MessageSessionVO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassHadReadDTO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassReadCountDTO;
import com.zallevan.virsical.model.msg.throwpass.MessageThrowPassRevokeDTO;
import com.zallevan.virsical.multi_image_selector.MultiImageSelectorActivity;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.ProviderUtil;
import com.zallevan.virsical.util.SmileyParser;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.util.VideoTool;
import com.zallevan.virsical.view.MessageToolbar;
import com.zallevan.virsical.view.Toolbar;
import com.zallevan.virsical.view.VAlertDialog;
import com.zallevan.virsical.view.VPermissionDialog;
import com.zallevan.virsical.view.VSelectDialog;
import com.zallevan.virsical.view.message.input.MessageInputLayoutView;
import com.zallevan.virsical.view.pulltorefresh.PullDownRefreshListView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import nl.bravobit.ffmpeg.FFtask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 聊天记录界面
 */
@EActivity(R.layout.activity_message_session)
public class MessageActivity extends BaseMessageActivity {

    public static final String EXT_NEW_TEXT_MSG = "ext.new.text.msg";
    public static final String EXT_NEW_PIC_URI = "ext.new.pic.msg";
    public static final String EXT_NEW_MULTI_PIC_URIS = "ext.new.multi.pic.msg";
    public static final String EXT_INT_NOT_READ_COUNT = "ext.not.read.count";
    /**
     * Passed to MessageSecretActivity. On RESULT_OK this screen sets its own OK result and then
     * closes through the toolbar return handler.
     */
    public static final int REQUEST_CODE_START_SECRET = 2001;
    /**
     * On RESULT_OK the returned MessageVO's annex name is copied onto every list row with the same
     * user message id.
     */
    public static final int REQUEST_CODE_PREVIEW_FILE = 1002;
    /**
     * The picked member's name comes back as an extra and is appended to the input content.
     */
    public static final int REQUEST_CODE_SELECT_USER = 1003;

    /**
     * Used by the video recorder launch; the result carries the recorded file path and its
     * duration.
     */
    private static final int REQUEST_CODE_CAPTURE_VIDEO = 51001;
    /**
     * Used by the system file picker; the returned Uri is resolved to a path, and files over 100
     * MiB are refused.
     */
    private static final int REQUEST_CODE_SELECT_FILE = 1001;
    /**
     * Used by CollectionActivity; the result carries a CollectionVO that is turned into a new
     * message.
     */
    private static final int REQUEST_CODE_SEND_COLLECTION = 3000;
    /**
     * Used by MessageReadListActivity; the returned message's gunread value is copied onto
     * matching rows.
     */
    private static final int REQUEST_CODE_VIEW_UNREAD = 4000;
    @ViewById(R.id.message_bg)
    protected ImageView bgImageView;
    @ViewById(R.id.msg_send_input_view)
    protected MessageInputLayoutView inputView;
    @ViewById(R.id.more_unread_ly)
    protected RelativeLayout unReadMsgLy;
    @ViewById(R.id.unread_msg_des)
    protected TextView unReadMsgDes;
    @ViewById(R.id.message_session_listview)
    protected PullDownRefreshListView listView;
    private Map<String, Object> map = new HashMap<>();
    private MessageAdapter msgAdapter;
    /**
     * createTempImageFile sets this before the camera is launched, and it is read back when
     * request code 1 returns.
     */
    private File tempFile;
    /**
     * Created once and registered on every onResume, then unregistered on onPause, so it only
     * receives while the screen is in the foreground.
     */
    private VoicePlayStatusReceiver voicePlayStatusReceiver;
    /**
     * 是否已分享到其他页面
     */
    private boolean isSentShared = false;

    /**
     * Works together with smile. When a draft is saved, each text listed here is replaced once by
     * smile's value for it, and both collections are then cleared.
     */
    private List<CharSequence> smileyTexts = new ArrayList<>();
    /**
     * Maps a smiley text to the string that replaces it in the saved draft. A Hashtable rejects
     * null keys and values.
     */
    private Hashtable<CharSequence, String> smile = new Hashtable<>();

    /**
     * Null until loadGroupInfo reads the cache or the server replies. Member-dependent actions
     * fetch from the server while it is null or has no members.
     */
    private GroupInfo group = null;
    /**
     * Unread count captured in initData. It drives the banner text and visibility and is
     * decremented when a revoked message falls inside the unread range.
     */
    private long notReadCount;
    /**
     * Time of the oldest unread message. It is the lower bound for loading more unread rows and
     * for deciding whether a revoke touches the unread count.
     */
    private long firstNotReadTime;

    /**
     * 开始阅后即焚
     */
    private View.OnClickListener startSecretClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            MessageSecretActivity.start(MessageActivity.this, groupOrUserId, getIntent().getStringExtra(EXT_MESSAGE_SESSION_NAME), REQUEST_CODE_START_SECRET);
        }
    };
    /**
     * 清空按钮
     */
    private View.OnClickListener rightTextBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            deleteSessionMsg(sessionId);
        }
    };
    /**
     * Lets the unread scroll listener ignore the first callback that reports the list at position
     * 0, so the banner is not hidden by that initial report.
     */
    private boolean hasScrollToTop = false;
    private View.OnClickListener rightImgBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            onClickSessionDetail();
        }
    };
    /**
     * A pull-down gesture loads one more page of older messages.
     */
    private PullDownRefreshListView.OnPullDownRefreshListener onRefreshListener = new PullDownRefreshListView.OnPullDownRefreshListener() {
        @Override
        public void onRefresh() {
            loadFormerMessage();
        }
    };
    /**
     * Holds each video message's running ffmpeg task so that deleting the message can kill its
     * conversion. Entries are removed when a conversion succeeds or fails.
     */
    private Map<MessageVO, FFtask> videoTaskMap = new HashMap<>();
    private int msgType;
    private boolean sendOriginal;
    /**
     * Handles actions from the input panel. Actions that need permissions ask through
     * VPermissionDialog and start the camera, location picker or file picker only when every
     * requested permission is granted.
     */
    private MessageInputLayoutView.MessageInputCallback messageInputCallback = new MessageInputLayoutView.MessageInputCallback() {
        @Override
        public void sendImageClick() {
            // Request code 3 is handled in onActivityResult, which reads the selected paths, the
            // per-item video flags and the send-original flag.
            MultiImageSelectorActivity.selectImagesWithOriginalWithVideo(MessageActivity.this, 3);
        }

        @Override
        public void sendCaptureClick() {
            VPermissionDialog.withActivity(MessageActivity.this)
                    .withMessage(R.string.permission_reqeust_camera)
                    .withPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new VPermissionDialog.Builder.DialogPermissionsListener() {
                        @Override
                        public void onUserRefused() {
                            Util.print("用户已取消获取权限");
                        }

                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                launchCamera();
                            } else {
                                Util.print("缺少权限，用户未允许");
                                Util.sendToast(R.string.camera_permission_denied);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continues the system permission request instead of cancelling it
                            // when a rationale would be shown.
                            token.continuePermissionRequest();
                        }
                    })
                    .getPermission();
        }

        @Override
        public void sendCaptureVideoClick() {
            // The result is handled under REQUEST_CODE_CAPTURE_VIDEO.
            startActivityForResult(new Intent(MessageActivity.this, CameraVideoActivity_.class), REQUEST_CODE_CAPTURE_VIDEO);
        }

        @Override
        public void sendLocationClick() {
            VPermissionDialog.withActivity(MessageActivity.this)
                    .withMessage(R.string.permission_reqeust_location_to_send_msg)
                    .withPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .withListener(new VPermissionDialog.Builder.DialogPermissionsListener() {
                        @Override
                        public void onUserRefused() {
                            Util.print("用户已取消获取权限");
                        }

                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                startSelectLocation();
                            } else {
                                Util.print("缺少权限，用户未允许");
                                Util.sendToast(R.string.location_permission_denied);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    })
                    .getPermission();

        }

        @Override
        public void sendFavoriteClick() {
            CollectionActivity.send(MessageActivity.this, REQUEST_CODE_SEND_COLLECTION);
        }

        @Override
        public void sendFileClick() {
            VPermissionDialog.withActivity(MessageActivity.this)
                    .withMessage(R.string.permission_reqeust_read_storage_to_send_file)
                    .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new VPermissionDialog.Builder.DialogPermissionsListener() {
                        @Override
                        public void onUserRefused() {
                            Util.print("用户已取消获取权限");
                        }

                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                startSelectFile();
                            } else {
                                Util.print("缺少权限，用户未允许");
                                Util.sendToast(R.string.storage_permission_denied);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    })
                    .getPermission();
        }

        @Override
        public void sendVideoChatClick() {
            popupVideoMeetingDialog();
        }

        @Override
        public void sendVoiceChatClick() {
            popupPhoneMeetingDialog();
        }

        @Override
        public void sendTextMsg(String text) {
            // Any exception while sending is only printed, so the input panel never sees a
            // failure.
            try {
                // The limit is on the character count: 5000 characters are sent and 5001 are
                // refused with a toast.
                if (text.length() > 5000) {
                    Util.sendToast(MessageActivity.this, "发送消息内容超长，请分条发送");
                } else {
                    sendTextMsgWithTest(text);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean checkVoicePrivate() {
            // The boolean comes straight from getPermission. The listener only logs a refusal and
            // starts nothing itself.
            return VPermissionDialog.withActivity(MessageActivity.this)
                    .withMessage(R.string.permission_reqeust_voice_msg)
                    .withPermissions(Manifest.permission.RECORD_AUDIO)
                    .withListener(new VPermissionDialog.Builder.DialogPermissionsListener() {
                        @Override
                        public void onUserRefused() {
                            Util.print("用户已取消获取权限");
                        }

                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (!report.areAllPermissionsGranted()) {
                                Util.print("缺少权限，用户未允许");
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    })
                    .getPermission();
        }

        @Override
        public void sendVoiceMsg(File path, int secs) {
            // The outer sendVoiceMsg receives the file's path string and ignores blank paths.
            MessageActivity.this.sendVoiceMsg(path.getPath(), secs);
        }

        @Override
        public void scrollListToBottom() {
            // Switches the list to always-scroll transcript mode, so new rows pull the view to the
            // bottom.
            enableAutoScrollDown(true);
        }

        @Override
        public void atSomeBody() {
            selectUserToAt();
        }

        @Override
        public void sendVoteClick() {
            // Votes and lotteries exist only in group sessions; in a private session the click
            // does nothing.
            if (isGroup) {
                VoteActivity.startNew(MessageActivity.this, groupOrUserId);
            }
        }

        @Override
        public void sendLotteryClick() {
            if (isGroup) {
                NewLotteryActivity.start(MessageActivity.this, groupOrUserId);
            }
        }

        @Override
        public void sendMeetingClick() {
        }

        @Override
        public void sendSmartPhoneClick() {
        }

        @Override
        public void sendVoiceNoticeClick() {
        }
    };

    /**
     * Passes target, session id, session name and group flag; the toolbar title may be replaced
     * later from contact or group data.
     */
    public static void start(Activity activity, String target, String session, String name, boolean isgroup, int requestCode) {
        // MessageActivity_ is the subclass that AndroidAnnotations generates for @EActivity.
        // Starting it, rather than this class, is what runs view injection and the @AfterViews
        // init.
        activity.startActivityForResult(new Intent(activity, MessageActivity_.class)
                .putExtra("message.target.id", target)
                .putExtra("message.session.id", session)
                .putExtra("message.session.name", name)
                .putExtra("session.isgroup", isgroup), requestCode);
    }

    public static void start(Activity activity, ContactsUser contacts) {
        // Opens a private chat with a blank session id and name and request code 0. If the session
        // id is still blank at the first send, createBaseMsgVoToSend builds it from the user id.
        start(activity, contacts.getUserId(), "", "", false, 0);
    }

    /**
     * Same extras as the Activity overload, but the result is delivered to the fragment.
     */
    public static void start(Fragment fragment, String target, String session, String name, boolean isgroup, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), MessageActivity_.class)
                .putExtra("message.target.id", target)
                .putExtra("message.session.id", session)
                .putExtra("message.session.name", name)
                .putExtra("session.isgroup", isgroup), requestCode);
    }

    @Override
    protected Toolbar createToolbar() {
        // onDestroy casts getToolbar() back to MessageToolbar, so this must keep returning that
        // type.
        return new MessageToolbar(this);
    }

    @AfterViews
    @Override
    protected void init() {
        super.init();
        Util.print("messsage activity init");
        // The adapter is attached here, after super.init, and the last row is then selected so the
        // newest message shows on open.
        initListView();
        listView.getListView().setSelection(messageDataData.size() - 1);
        // The banner check runs last because it measures visible rows only after the list has been
        // laid out.
        showNotReadCountTip();
    }

    private void test() {
        TextView tv = new TextView(this);
        tv.setBackgroundColor(getResources().getColor(R.color.black));
        tv.setHeight(300);
        listView.getListView().addHeaderView(tv);
        tv.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                Util.print("==========================visibility:" + visibility);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the extension and emoji panels so they are not left open when the screen comes
        // back.
        inputView.hideExtAndEmotion();
        if (voicePlayStatusReceiver != null) {
            unregisterReceiver(voicePlayStatusReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver instance is reused across resumes, but it is registered again each time;
        // the unregister in onPause keeps the two calls paired.
        if (voicePlayStatusReceiver == null) {
            voicePlayStatusReceiver = new VoicePlayStatusReceiver();
        }
        // The two actions switch the wake lock on and off in VoicePlayStatusReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_VOICE_PLAY_NEED_CHECK_PROXIMITY");
        intentFilter.addAction("BROADCAST_VOICE_STOP_NO_NEED_CHECK_PROXIMITY");
        registerReceiver(voicePlayStatusReceiver, intentFilter);
    }

    @Override
    protected ImageView getBgImageView() {
        return bgImageView;
    }

    @Override
    protected ListView getListView() {
        return listView.getListView();
    }

    @Override
    protected void receivedReadMessages(@NonNull MessageThrowPassHadReadDTO messages) {
        try {
            if (messages.getMsgOpeateType() != PassThroughCloudMsgDTO.MsgOpeateType.READMSG) {
                return;
            }

            for (MessageVO vo : messageDataData) {
                if (vo.getMessage().getTimeStamp() > messages.getTimeStamp()) {
                    continue;
                }
                if (vo.isSelfSend()) {
                    vo.getMessage().setMsgState(2);
                }
            }

            updateMsgList();
        } catch (Exception e) {

        }
    }

    /**
     * Attaches the input callback and mode and takes the title from the intent. It then either
     * switches to the read-only layout, when checkSessionCanSendMsg refuses, or shows the group or
     * private toolbar. Group sessions also start loadGroupInfo, which may retitle the screen.
     */
    private void initViewsBySessionInfo() {
        inputView.setCallback(messageInputCallback);
        inputView.setMode(getMode(), getVoiceType());
        setToolbarTitle(getIntent().getStringExtra("message.session.name"));
        if (!checkSessionCanSendMsg()) {
            setViewShownByDelete();
        } else {
            inputView.setVisibility(View.VISIBLE);
            if (isGroup) {
                showViewByGroup();
                loadGroupInfo();
            } else {
                showViewByPrivate();
            }
        }
    }

    /**
     * Runs again after every group load, so it resets the right-hand buttons and the title each
     * time rather than adding to them.
     */
    private void showViewByGroup() {
        hideToolbarRightBtn();
        showToolbarRightImageBtn(R.drawable.tip_all_iv,
                rightImgBtnClick);
        inputView.setMode(getMode(), getVoiceType());
        if (group != null) {
            // The title shows the name followed by the member count, for example "Team(12)".
            setToolbarTitle(group.getName() + "(" + group.getMemberCount() + ")");
        }
    }

    private void showViewByPrivate() {
        inputView.setVisibility(View.VISIBLE);
        showToolbarRightImage2Btn(R.drawable.tip_personal_iv,
                rightImgBtnClick);
        showSecretChatBtn();
        // The cached contact name replaces the title when the contact is found; otherwise the name
        // from the intent stays.
        ContactsUser user = ContactsCacheManager.getInstance().getContactById(groupOrUserId);
        if (user != null) {
            setToolbarTitle(user.getName());
        }
    }

    protected int getMode() {
        // 1 for group sessions and 0 for private ones. It is passed to the input view together
        // with getVoiceType.
        return isGroup ? 1 : 0;
    }

    private void showSecretChatBtn() {
        // isNeedShowSecretBtn returns true in this class. When shown, the button's badge is the
        // session's unread secret-message count.
        if (isNeedShowSecretBtn()) {
            showToolbarRightImageBtn(R.drawable.chat_icon_whisper, startSecretClick);
            getToolbar().setUnreadCount(MessageDataManager.INSTANCE.getSessionUnreadSecretCount(sessionId));
        }
    }

    private void initListView() {
        // The list starts in auto-scroll mode. A touch-down hides the input panels and turns
        // auto-scroll off, so rows arriving while the user reads older ones do not move the view.
        enableAutoScrollDown(true);
        listView.showNoDataView(R.string.no_message_data);
        // The adapter is built on the shared messageDataData list, so every change to that list
        // must be followed by updateMsgList or notifyDataSetChanged.
        msgAdapter = new MessageAdapter(messageDataData, this);
        listView.setAdapter(msgAdapter);
        listView.setOnRefreshListener(onRefreshListener);
        listView.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    inputView.hideAllInput();
                    enableAutoScrollDown(false);
                }
                // Returning false leaves the touch to the list, so scrolling and item clicks still
                // work.
                return false;
            }
        });
        listView.getListView().setDivider(null);
        listView.setClickable(false);
    }

    @Override
    protected void initData() {
        // The unread count and first unread time are captured before super.initData runs, and the
        // banner and revoke handling use these captured values.
        notReadCount = MessageDataManager.INSTANCE.getSessionUnreadCount(sessionId, isSecretActivity());
        firstNotReadTime = MessageDataManager.INSTANCE.getSessionFirstUnReadTime(sessionId, isSecretActivity());
        super.initData();
        enableAutoScrollDown(true);
        // Rows already in the list that are still SENDING get their send callbacks attached again,
        // so their outcome updates this screen.
        reRegisterSendCallback();
        initViewsBySessionInfo();
        // The draft is restored after the views are configured, because setInitContent writes into
        // the input view.
        restoreNotSendMsg();
    }

    @Override
    protected List<MessageVO> queryInitData() {
        return super.queryInitData();
    }

    /**
     * Counts received rows that are neither TIP nor ACTION. This is the same rule
     * calFirstNotReadCount uses when it counts unread rows.
     */
    private int calRecCount(List<MessageVO> list) {
        int result = 0;
        for (MessageVO vo : list) {
            if (vo.isRecMsg()) {
                if (vo.getContentType() != ContentType.TIP && vo.getContentType() != ContentType.ACTION) {
                    result++;
                }
            }
        }
        return result;
    }

    private void enableAutoScrollDown(boolean flag) {
        // ALWAYS_SCROLL keeps the list pinned to its last row as data changes, and DISABLED leaves
        // the position where the user put it.
        listView.getListView().setTranscriptMode(flag ? ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL : ListView.TRANSCRIPT_MODE_DISABLED);
    }

    /**
     * The order matters. Blank text is dropped, and text that StringUtil.isLink accepts goes out
     * as an ANCHOR link. The test and debug hooks may then consume the text. Whatever is left is
     * sent as plain text.
     */
    private void sendTextMsgWithTest(String edit) {
        if (StringUtil.isBlank(edit)) {
            return;
        }

        // A link is sent as an ANCHOR, so the test and debug hooks never see it.
        if (StringUtil.isLink(edit)) {
            sendLinkMsg(edit);
            return;
        }
        // 增加测试代码
        if (sendTestMsg(edit)) {
            return;
        }
        if (sendTestMsgLength(edit)) {
            return;
        }
        if (sendDebug(edit)) {
            return;
        }
        sendTextMsg(edit);

    }

    /**
     * 发送debug命令
     */
    private boolean sendDebug(String text) {
        // Works only in private sessions. The text must equal the debug command exactly, with null
        // treated as blank.
        if (isGroup) {
            return false;
        }
        if (!StringUtil.null2blank(text).equals("*#debug report")) {
            return false;
        }

        // The zip built by DebugZipFile is sent as a file attachment. If no zip is built, nothing
        // is sent.
        File zipFile = DebugZipFile.buildZipFile();
        if (zipFile != null) {
            sendAnnexMsg(zipFile);
        }

        // Returns true whenever the command matched, even without a zip, so the command text
        // itself is never sent as chat.
        return true;
    }

    private void deleteSendFailedMsg(String text) {
    }

    /**
     * Concatenates lenth random characters from getRandomChar; a lenth of 0 gives an empty string.
     */
    private String buildTestLengthContent(int lenth) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lenth; i++) {
            sb.append(getRandomChar());

        }
        return sb.toString();
    }

    /**
     * nextInt(39) yields 0..38, so the first byte is 176..214, and nextInt(93) yields 0..92, so
     * the second byte is 161..253. The pair is decoded as GBK. If that charset is unsupported, the
     * empty string is returned.
     */
    public static String getRandomChar() {
        Random random = new Random();
        //高位取176-214, 低位取161-253
        int highPos = (176 + Math.abs(random.nextInt(39)));
        int lowPos = 161 + Math.abs(random.nextInt(93));

        byte[] b = new byte[2];
        // byteValue keeps the low eight bits, so 176 becomes the signed byte -80 with the same bit
        // pattern.
        b[0] = (Integer.valueOf(highPos)).byteValue();
        b[1] = (Integer.valueOf(lowPos)).byteValue();

        String result = "";
        try {
            result = new String(b, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean sendTestMsgLength(String edit) {
        return false;
    }

    /**
     * 反复发同一条消息
     *
     * @param txt       目标内容
     * @param sendCount 已经发送的个数
     * @param toal      计划发送的总个数
     * @param time      发送间隔
     */
    private void repeatSend(final String txt, final int sendCount, final int toal, final int time) {
        // Sends txt with a 1-based suffix, then posts the next send after time until toal messages
        // have gone out. For example, toal 3 sends "hi_1", "hi_2" and "hi_3". Each step is a
        // posted runnable, so the call stack does not grow.
        sendTextMsg(txt + "_" + (sendCount + 1));
        if (sendCount + 1 < toal) {
            BaseApplication.doInMain(new Runnable() {
                @Override
                public void run() {
                    repeatSend(txt, sendCount + 1, toal, time);
                }
            }, time);
        }
    }

    /**
     * Plain text goes through the same temp-row, store and send sequence as every other sendMsgPre
     * message.
     */
    private void sendTextMsg(String txt) {
        MessageVO sendMsg = createBaseMsgVoToSend();
        sendMsg.getMessage().setContent(txt);
        sendMsg.setContentType(ContentType.TEXT_PLAIN);
        sendMsgPre(sendMsg);
    }

    private void sendLinkMsg(String link) {
        MessageVO sendMsg = createBaseMsgVoToSend();
        sendMsg.getMessage().setContent(link);
        sendMsg.setContentType(ContentType.ANCHOR);
        sendMsgPre(sendMsg);
    }

    /**
     * A null location is ignored. The address and coordinates are copied onto the VO, and the
     * Message content is left unset.
     */
    protected void sendLocatonMsg(SelectLocation location) {
        if (location == null) {
            return;
        }
        String address = location.getAddr();
        double lat = location.getLat();
        double lng = location.getLng();
        MessageVO msgVO = createBaseMsgVoToSend();
        msgVO.setLocationAddress(address);
        msgVO.setLocationLat(lat);
        msgVO.setLocationLng(lng);
        msgVO.setContentType(ContentType.LOCATION);
        sendMsgPre(msgVO);
    }

    /**
     * A null file is ignored and an empty file is refused with a toast. The size is stored as the
     * decimal byte count, for example "2048".
     */
    private void sendAnnexMsg(File filePath) {
        if (filePath == null) {
            return;
        }
        if (filePath.length() == 0) {
            ToastUtils.sendErrorVToast(R.string.connot_upload_zero_file);
            return;
        }
        MessageVO sendMsg = createBaseMsgVoToSend();
        sendMsg.getMessage().setLocalPath(filePath.getPath());
        sendMsg.setAnnexName(filePath.getName());
        sendMsg.setAnnexSize("" + filePath.length());
        sendMsg.setContentType(ContentType.ANNEX);
        sendMsgPre(sendMsg);
    }

    @Override
    protected void onStart() {
        if (!isSentShared) {
            isSentShared = true;
        }

        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // The draft is saved before the adapter and input view are torn down, because
        // saveNotSendMsg reads the input view's content.
        addCacheData();
        msgAdapter.destroy();

        super.onDestroy();
        ((MessageToolbar)getToolbar()).destroy();
        inputView.destroy();
    }


    /**
     * Private sessions open the personal detail screen directly with request code 10. Group
     * sessions need member data, so without it a progress bar shows while GroupDataUpdate fetches
     * the group. The detail screen then opens with the fetched group, or the screen goes read-only
     * if the group is invalid.
     */
    protected void onClickSessionDetail() {
        if (!isGroup) {
            PersonalSessionDetailActivity.start(this, sessionId, groupOrUserId, 10);
        } else {
            // The cached group is used only when it has a non-empty member list.
            if (group != null && group.getMembers() != null && !group.getMembers().isEmpty()) {
                GroupSessionDetailActivity.start(this, group, 10);
            } else {
                showProgBar("加载中...");
                GroupDataUpdate.INSTANCE.updateGroupByServer(groupOrUserId, new GroupDataUpdate.OnGroupUpdateByServerComplate() {
                    @Override
                    public void onCompate(GroupInfo groupInfo) {
                        hideProgBar();
                        GroupSessionDetailActivity.start(MessageActivity.this, groupInfo, 10);
                    }

                    @Override
                    public void onGroupInvalid() {
                        hideProgBar();
                        setViewShownByDelete();
                    }

                    @Override
                    public void onFailed(String msg) {
                        hideProgBar();
                        Util.sendToast(msg);
                    }
                });
            }
        }
    }

    /**
     * Loads up to 20 messages older than the first row that has a real user message id, prepends
     * them, and marks the current session read.
     */
    private void loadFormerMessage() {
        List<MessageVO> formerMsgs = queryFormerMsgs(getFirstShowingMsgTime(), 20);
        if (formerMsgs != null) {
            addOldMessage(formerMsgs);
            readCurrentSessionMsg();
            // Selecting position formerMsgs.size() keeps the view near the row that was on top
            // before the prepend. For example, 20 loaded messages select row 20.
            listView.getListView().setSelection(formerMsgs.size());
            // The refresh indicator is closed 300 ms later, after the new rows have been laid out.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 300);
        }
    }

    protected List<MessageVO> queryFormerMsgs(long firstTimeStamp, int limit) {
        return MessageDataManager.INSTANCE.loadMessageBySession(sessionId, firstTimeStamp, limit);
    }

    /**
     * Loads the rows between the first shown message's time and the first unread time, so the
     * banner can reach unread messages that were not yet loaded.
     */
    protected List<MessageVO> loadMoreNotRead(long firstTimeStamp, long endTimeStamp) {
        return MessageDataManager.INSTANCE.loadMessageBySession(sessionId, firstTimeStamp, endTimeStamp);
    }

    /**
     * An empty or null list changes nothing. Otherwise time tips are added and the batch goes to
     * the front of the list.
     */
    private void addOldMessage(List<MessageVO> list) {
        if (list != null && list.size() > 0) {
            long lastTs = list.get(list.size() - 1).getMessage().getTimeStamp();
            // MessageDataTools inserts time-tip rows into the batch, so the prepended count can be
            // larger than the number of messages loaded.
            List<MessageVO> newList = MessageDataTools.addTimeTip(list);
            messageDataData.addAll(0, newList);
            reRegisterSendCallback();
            updateMsgList();
        }
    }

    /**
     * Returns 0 when no row has a usable user message id, including when the list is empty.
     */
    private long getFirstShowingMsgTime() {
        MessageVO firstMsg = getFirstMessage();
        if (firstMsg == null) {
            return 0;
        }

        return firstMsg.getMessage().getTimeStamp();
    }

    /**
     * Returns the first row in list order whose user message id is neither null nor 0. Rows
     * without a usable id are skipped.
     */
    private MessageVO getFirstMessage() {
        if (messageDataData == null || messageDataData.isEmpty()) {
            return null;
        }

        for (MessageVO vo : messageDataData) {
            // Rows with a null or zero id have no timestamp that paging can use as an anchor.
            if (vo.getMessage().getUserMsgId() == null || vo.getMessage().getUserMsgId() == 0) {
                continue;
            }

            return vo;
        }

        return null;
    }

    /**
     * Reads row 0 directly, so the list must not be empty.
     */
    private boolean isFirstShowingTip() {
        return messageDataData.get(0).getMessage().getMsgType_() == 9999;
    }

    @Override
    protected void updateMsgList() {
        // msgAdapter stays null until initListView runs, and events arriving earlier only change
        // the list data.
        if (msgAdapter != null) {
            msgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean onBackKeyDown() {
        // Back first closes any open input panel. Base handling runs only when no panel was open.
        if (inputView.hideExtAndEmotion()) {
            return true;
        }
        return super.onBackKeyDown();
    }

    @Override
    protected boolean onActivityBeFinish() {
        // The draft is also saved when the activity is finishing through this path, not only in
        // onDestroy.
        addCacheData();
        return super.onActivityBeFinish();
    }

    private void addCacheData() {
        saveNotSendMsg();
    }

    /**
     * Normalizes the draft before saving: each recorded smiley text is replaced once by its mapped
     * string, and a lone "@" becomes empty. Blank content skips this step but is still handed to
     * the data manager.
     */
    private void saveNotSendMsg() {
        String content = inputView.getContent().toString();
        if (StringUtil.isNotBlank(content)) {
            // The smiley texts are replaced in list order, and each replaceFirst changes one
            // occurrence.
            for (int i = 0; i < smileyTexts.size(); i++) {
                content = content.replaceFirst(smileyTexts.get(i).toString(), smile.get(smileyTexts.get(i)));
            }
            smileyTexts.clear();
            smile.clear();
            // A draft that is only the mention trigger is saved as empty.
            if ("@".equals(content)) {
                content = "";
            }
        }


        // The broadcast goes out only when the manager reports that it saved something.
        if (MessageDataManager.INSTANCE.saveNotSendMsg(isGroup, groupOrUserId, sessionId, content, isSecretActivity())) {
            updateSessionByBroadCast();
        }
    }

    private void updateSessionByBroadCast() {

        // Receivers of this action get the changed session id as EXT_CHANGE_SESSION_ID.
        sendBroadcast(new Intent("BROAD_CAST_ACTION_SESSION_CHANGE").putExtra("EXT_CHANGE_SESSION_ID", sessionId));
    }

    /**
     * On success the screen returns OK with "remove_current_session" and closes; on failure a
     * toast is shown and the screen stays open.
     */
    private void deleteSessionMsg(String sessionId) {
        MessageDataManager.INSTANCE.deleteSession(sessionId, new MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack() {
            @Override
            public void onSuccess(Object data) {
                setResultOk("remove_current_session");
                finish();
            }

            @Override
            public void onError(String info) {
                Util.sendToast(MessageActivity.this, "清空消息失败");

            }
        });
    }

    /**
     * A secret screen restores the secret draft, and a normal screen restores the normal one.
     * SmileyParser turns the text into displayable content at the input's text size.
     */
    protected void restoreNotSendMsg() {
        MessageSessionVO sessionVO = MessageDataManager.INSTANCE.loadSession(sessionId);
        // Relies on loadSession returning a session for this id.
        String notSendMsg = isSecretActivity() ? sessionVO.getMessageSession().getNotSentSecretMsg() : sessionVO.getMessageSession().getNotSentMsg();
        inputView.setInitContent(SmileyParser.replace(notSendMsg, inputView.getTextSize()));
    }

    /**
     * Posted so that it runs after pending layout. It refreshes the adapter and then selects the
     * last row.
     */
    @Override
    public void scrollToBottom() {
        if (messageDataData != null && messageDataData.size() > 0) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    updateMsgList();
                    listView.getListView().setSelection(messageDataData.size() - 1);
                }
            });
        }
    }

    /**
     * Same as scrollToBottom, but delayed by 400 ms.
     */
    public void scrollToBottomDelay() {
        if (messageDataData != null && messageDataData.size() > 0) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    msgAdapter.notifyDataSetChanged();
                    listView.getListView().setSelection(messageDataData.size() - 1);
                }
            }, 400);
        }
    }

    /**
     * Nothing is shown in secret mode or when there are no unread messages. After layout, the
     * banner appears only if the unread count is larger than the visible-row count. A scroll
     * listener then hides the banner and removes itself once enough rows are below the first
     * visible one.
     */
    private void showNotReadCountTip() {
        if (isSecretActivity()) {
            return;
        }

        if (notReadCount == 0) {
            return;
        }

        listView.post(new Runnable() {
            @Override
            public void run() {
                // For example, visible rows 5 to 14 give a showing count of 9, so 12 unread
                // messages show the banner.
                if (notReadCount > getShowingCount()) {
                    showNotReadTip();
                }

                // This replaces any scroll listener already on the list, and it clears itself once
                // the unread rows have been scrolled into view.
                listView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // The first callback that reports position 0 is only recorded. Later
                        // callbacks, including later ones at position 0, are measured.
                        if (firstVisibleItem == 0 && !hasScrollToTop) {
                            hasScrollToTop = true;
                            return;
                        } else {
                            // For example, with 50 rows and the first visible row at 38, 12 rows
                            // lie from there to the end. With 12 unread messages the banner hides.
                            int scrolledItemCount = totalItemCount - firstVisibleItem;
                            Util.print("滚动后显示消息数量：" + scrolledItemCount + ", 新消息数量：" + notReadCount);
                            if (scrolledItemCount >= notReadCount) {
                                hideNotReadTip();
                                listView.getListView().setOnScrollListener(null);
                            }
                        }
                    }
                });
            }

            // The banner text shows notReadCount. Tapping it hides the banner and the panels,
            // turns auto-scroll off, and moves to the oldest unread row.
            private void showNotReadTip() {
                unReadMsgLy.setVisibility(View.VISIBLE);
                unReadMsgLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideNotReadTip();
                        inputView.hideAllInput();
                        enableAutoScrollDown(false);
                        scrollToFirstNotRead();
                    }
                });
                unReadMsgDes.setText(getString(R.string.view_more_un_read_msg, notReadCount));
                Util.print("显示未读数量:" + notReadCount);
            }


            // If the loaded rows already contain every unread message, it scrolls smoothly there
            // and then snaps with setSelection on the next frame. Otherwise it loads the missing
            // range, prepends it, and jumps to the top.
            private void scrollToFirstNotRead() {
                if (messageDataData == null || messageDataData.isEmpty()) {
                    return;
                }

                final int firstNotReadMsgPosition = calFirstNotReadCount();
                Util.print("定位目标位置：" + firstNotReadMsgPosition);
                // A negative position means the list holds fewer unread rows than notReadCount.
                if (firstNotReadMsgPosition >= 0) {
                    listView.getListView().smoothScrollToPosition(firstNotReadMsgPosition);
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.getListView().setSelection(firstNotReadMsgPosition);
                        }
                    });


                } else {
                    // Loads from the first shown message's time to the first unread time, so that
                    // the oldest unread row ends up at or near the top.
                    List<MessageVO> formerMsgs = loadMoreNotRead(getFirstShowingMsgTime(), firstNotReadTime);
                    if (formerMsgs != null) {
                        addOldMessage(formerMsgs);
                        inputView.hideAllInput();
                        listView.getListView().setSelection(0);
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 300);
                    }
                }
            }

            // Walks from the newest row backwards, counting received rows that are not TIP or
            // ACTION. The row where the count reaches notReadCount is the oldest unread row, and a
            // TIP row right above it is included. Returns -1 on an empty list or when the count is
            // never reached.
            private int calFirstNotReadCount() {
                if (messageDataData == null || messageDataData.isEmpty()) {
                    return -1;
                }

                int count = 0;
                for (int i = messageDataData.size() - 1; i >= 0; i--) {
                    MessageVO vo = messageDataData.get(i);
                    if (vo.isRecMsg() && vo.getContentType() != ContentType.TIP && vo.getContentType() != ContentType.ACTION) {
                        count++;
                    }
                    if (count == notReadCount) {
                        //判断上方是否有时间TIP如果有，就把Tip包含进来
                        if (i > 0 && ContentType.TIP.equals(messageDataData.get(i - 1).getContentType())) {
                            // For example, with 3 unread and rows [tip, a, tip, b, c, d], counting
                            // d, c and b reaches 3 at b (index 3). Index 2 is a TIP, so 2 is
                            // returned.
                            return i - 1;
                        }
                        return i;
                    }
                }
                return -1;
            }

            private void hideNotReadTip() {
                unReadMsgLy.setVisibility(View.GONE);
            }

            // Last minus first visible position, which is one less than the number of visible
            // rows; rows 5 to 14 give 9.
            private int getShowingCount() {
                int lastVisiblePosition = listView.getListView().getLastVisiblePosition();
                int firstVisiblePosition = listView.getListView().getFirstVisiblePosition();
                return lastVisiblePosition - firstVisiblePosition;
            }
        });

    }

    @Override
    public void mentionSomeOne(String id) {
        if (isGroup) {
            ContactsUser user = ContactsCacheManager.getInstance().getContactById(id);
            if (user != null) {
                inputView.addTextToEnd("@" + user.getName() + " ");
                inputView.setMainViewInputText(true);
            }
        }
    }

    /**
     * Acts on the first row whose user message id, as a string, equals the event's id (a null
     * event id counts as blank). A match at or after firstNotReadTime was counted as unread, so
     * the count drops by one and the banner updates. For example, with a first unread time of 1000
     * and a row at 1200, the count goes from 3 to 2.
     */
    @Override
    protected void onMessageRevoke(MessageThrowPassRevokeDTO vo) {
        if (vo == null) {
            return;
        }

        for (MessageVO temp : messageDataData) {
            if (StringUtil.null2blank(vo.getUserMsgId()).equals(temp.getUserMsgId() + "")) {
                //判断撤回的消息是否包含在未读消息内，如果包含则将未读消息数量-1
                Long tempTimeStamp = temp.getMessage().getSortTimeStamp();
                // Rows with no sort timestamp never change the unread count.
                if (tempTimeStamp != null && tempTimeStamp >= firstNotReadTime) {
                    notReadCount--;
                    unReadMsgDes.setText(getString(R.string.view_more_un_read_msg, notReadCount));
                    if (notReadCount == 0) {
                        unReadMsgLy.setVisibility(View.GONE);
                    }
                }
                // The row keeps its place in the list, and its message is replaced by the revoke
                // notice that MessageDataManager builds.
                temp.setMessage(MessageDataManager.buildRevokeMsg(temp.getMessage()));

                break;
            }

        }
        msgAdapter.notifyDataSetChanged();
    }

    /**
     * Nothing is resent in a read-only session. A video whose conversion could not be started is
     * left with its current status.
     */
    @Override
    public void resendMsg(MessageVO sendMsg) {
        if (!checkSessionCanSendMsg()) {
            return;
        }

        // Videos have to be recompressed from their source before they can go to the server.
        if (sendMsg.getContentType() == ContentType.VIDEO) {
            if (!resendVideoMsg(sendMsg)) {
                Util.print("视频消息重发处理失败");
                return;
            }
        }

        // Reached by every type once any video conversion has started: the entry is marked
        // SENDING and stored. Videos are handed to the server when conversion completes.
        sendMsg.setSendStatus(MsgSendStatus.SENDING);
        updateMessage(sendMsg);
        msgAdapter.notifyDataSetChanged();
        if (sendMsg.getContentType() != ContentType.VIDEO) {
            sendMsg2Server(sendMsg);
        }
    }

    /**
     * 重发视频消息前的准备和视频转码
     *
     * @param videoMsg
     * @return 是否已开始转码
     */
    private boolean resendVideoMsg(final MessageVO videoMsg) {
        // The video's source path is taken from the message content; sendAllVideos stores it
        // there.
        String sourcePath = videoMsg.getMessage().getContent();
        if (StringUtil.isBlank(sourcePath)) {
            return false;
        }

        VideoTool.INSTANCE.compressVideo(sourcePath, new VideoTool.CompressCallback() {
            // Filled by onThumbnail. onSuccess sends only when both this thumbnail and the message
            // are present, and otherwise it just logs.
            private VideoTool.ThumbnailData data = null;

            @Override
            public void onSuccess(@Nullable String videoPath, int videoWidth, int videoHeight, int videoDuration) {
                if (videoMsg != null && data != null) {
                    Util.print("视频转换完成，更新临时消息");
                    // The local path becomes "video,thumbnail", for example "/v/out.mp4,/v/t.jpg",
                    // replacing the "temp,thumbnail" form that onThumbnail sets.
                    videoMsg.getMessage().setLocalPath(videoPath + "," + data.imageFile.getPath());
                    videoMsg.setVideoSize(videoWidth, videoHeight);
                    videoMsg.setVideoDuration(videoDuration);
                    sendMsg2Server(videoMsg);
                    removeVideoTask(videoMsg);

                } else {
                    Util.print("奇怪，为什么没有临时消息。。。");
                }
            }

            @Override
            public void onFileTooLong(int duration) {
                ToastUtils.sendWarningVToast(R.string.vidoe_is_too_long);
            }

            @Override
            public void onFileSizeWarning(int size) {
                ToastUtils.sendWarningVToast(R.string.vidoe_is_too_bit);
            }

            @Override
            public void onThumbnail(int duration, VideoTool.ThumbnailData data) {
                // A thumbnail without both an image file and a bitmap is ignored, so onSuccess
                // will not send.
                if (data.imageFile != null && data.bitmap != null) {
                    this.data = data;
                    Util.print("生成视频缩略图成功，更新临时消息");
                    videoMsg.getMessage().setLocalPath("temp," + data.imageFile.getPath());
                    videoMsg.setVideoSize(data.bitmap.getWidth(), data.bitmap.getHeight());
                    videoMsg.setVideoDuration(duration);
                    updateMsgList();
                }
            }

            @Override
            public void onFFTask(FFtask task) {
                // Stored so that deleteMsg can kill this conversion.
                saveVideoTask(videoMsg, task);
            }

            @Override
            public void onFailed() {
                if (videoMsg != null) {
                    Util.print("视频转换失败，更新临时消息为失败状态");
                    videoMsg.setSendStatus(MsgSendStatus.FAILED);
                    updateMsgList();
                    removeVideoTask(videoMsg);
                } else {
                    Util.print("奇怪，为什么没有临时消息。。。");
                }
                ToastUtils.sendWarningVToast(R.string.video_convert_failed);
            }
        });

        // True means a conversion was requested; its outcome arrives later through onSuccess or
        // onFailed.
        return true;
    }

    @Override
    public void showUnReadList(MessageVO info) {

        // The result comes back under REQUEST_CODE_VIEW_UNREAD.
        MessageReadListActivity.start(this, group, info, REQUEST_CODE_VIEW_UNREAD);

    }

    @Override
    protected void receivedNewMessages(List<MessageVO> newMessages) {
        // Group actions are checked before the batch is merged, so the screen can go read-only or
        // reload group data first.
        checkGroupMsgActions(newMessages);
        addNewMessage(newMessages);
    }

    /**
     * 收到阅后即焚消息
     *
     * @param msgs
     */
    @Override
    protected void receivedNewSecretMessages(List<MessageVO> msgs) {
        // Secret messages are not added to this list; only the secret button and its badge are
        // refreshed.
        showSecretChatBtn();
    }

    /**
     * Copies each update's gunread count onto the row with the same user message id. Each matched
     * update is removed from the list that was passed in, so it cannot match another row.
     */
    @Override
    protected void receivedGUnReadMessages(List<MessageThrowPassReadCountDTO.GUnRead> gUnReads) {
        if (gUnReads == null || gUnReads.isEmpty()) {
            return;
        }
        for (MessageVO vo : messageDataData) {
            Iterator<MessageThrowPassReadCountDTO.GUnRead> iterator = gUnReads.iterator();
            while (iterator.hasNext()) {
                MessageThrowPassReadCountDTO.GUnRead gUnRead = iterator.next();
                // Only the first matching update is applied to each row.
                if (gUnRead.getUserMsgId() == vo.getUserMsgId()) {
                    vo.getMessage().setGunread(gUnRead.getGunread());
                    iterator.remove();
                    break;
                }
            }
        }

        msgAdapter.notifyDataSetChanged();
    }

    /**
     * 判断是否要解散或更新群组相关组件
     *
     * @param newMessages
     */
    private void checkGroupMsgActions(List<MessageVO> newMessages) {
        // Scans the whole batch before acting.
        boolean deleteGroup = false;
        boolean updateGroup = false;

        for (MessageVO vo : newMessages) {
            switch (vo.getContentType()) {
                case ACTION:
                    if (vo.getActionType() == 1) {
                        deleteGroup = true;
                    }
                    if (vo.getActionType() == 0) {
                        updateGroup = true;
                    }
                    break;
            }
        }

        // Action type 1 anywhere in the batch wins: the screen goes read-only and no group reload
        // happens, even if type 0 is also present.
        if (deleteGroup) {
            setViewShownByDelete();
        } else if (updateGroup && isGroup) {
            loadGroupInfo();
        }
    }

    /**
     * In private sessions, a user missing from a non-empty contacts cache is treated as invalid:
     * the screen is retitled and sending is blocked. After that, the newest ACTION row decides
     * through isSessionCanInput. With no ACTION rows, sending is allowed.
     */
    protected boolean checkSessionCanSendMsg() {
        if (!isGroup) {
            ContactsUser user = ContactsCacheManager.getInstance().getContactById(groupOrUserId);
            // An empty contacts cache never blocks sending, because a missing user cannot be told
            // apart from unloaded data.
            if (user == null && !ContactsCacheManager.getInstance().isContactsNull()) {
                Util.print("用户在通讯录不存在，是失效用户：" + groupOrUserId);
                setToolbarTitle(R.string.invalid_user_name);
                return false;
            }
        }

        // Counts down from the end of the list, so the newest ACTION row is found first.
        for (int i = messageDataData.size(); i > 0; i--) {
            MessageVO vo = messageDataData.get(i - 1);
            if (ContentType.ACTION == vo.getContentType()) {
                return vo.isSessionCanInput();
            }
        }
        return true;
    }

    /**
     * Read-only layout: the input and image buttons are hidden, and the text button that clears
     * the whole session is shown.
     */
    private void setViewShownByDelete() {
        inputView.setVisibility(View.GONE);
        hideToolbarRightImageBtn();
        hideToolbarRightImage2Btn();
        showToolbarRightBtn(R.string.empty_user_message, rightTextBtnClick);
    }

    /**
     * Searches from the newest row to the oldest and returns the absolute index, or -1. A null
     * markId is compared as an empty string.
     */
    private int findPositionByMarkId(String markId) {
        if (messageDataData == null || messageDataData.isEmpty()) {
            return -1;
        }
        for (int i = 1; i <= messageDataData.size(); i++) {
            MessageVO vo = messageDataData.get(messageDataData.size() - i);
            if (StringUtil.null2blank(markId).equals(vo.getMessage().getMarkId())) {
                return messageDataData.size() - i;
            }
        }

        return -1;
    }

    /**
     * A row already shown with the same mark id is replaced in place and removed from the batch,
     * so the caller's list is changed. The remaining messages get time tips and are appended. The
     * return value reports whether any of the appended messages was received.
     */
    protected boolean addNewMessage(List<MessageVO> list) {
        boolean hasRecMsg = false;
        MessageVO vo;
        if (list != null && list.size() > 0) {
            Iterator<MessageVO> it = list.iterator();
            while (it.hasNext()) {
                vo = it.next();
                // 判断是否应该替换已显示的同一条消息
                int index = findPositionByMarkId(vo.getMessage().getMarkId());
                // Replacing in place keeps the row's position, so no time tip is added for it.
                if (index >= 0) {
                    messageDataData.remove(index);
                    messageDataData.add(index, vo);
                    it.remove();
                    continue;
                }

                if (vo.isRecMsg()) {
                    hasRecMsg = true;
                }
            }

            // Time tips are computed against the last shown message time, so a tip appears only
            // where the gap to the last shown row calls for one.
            List<MessageVO> newList = MessageDataTools.addTimeTip(list, getLastShowingMsgTime());
            int originalCount = messageDataData.size();
            messageDataData.addAll(newList);

            // originalCount is taken before the append, so this checks whether the user was at the
            // last row before the new rows arrived.
            if (isAtLastRow(originalCount)) {
                enableAutoScrollDown(true);
            } else if (hasRecMsg) {
                if (!Util.isInBackground(this)) {
                    playNewMsgVibrate();
                }
            }

            updateMsgList();
        }

        return hasRecMsg;
    }

    /**
     * Only the status and the view change; the row stays in the list so it can be resent.
     */
    protected void setMsgFailed(MessageVO sendMsg) {
        sendMsg.setSendStatus(MsgSendStatus.FAILED);
        updateMsgList();
    }


    /**
     * Starts the sending chain with an empty video queue.
     */
    private void copyAndSendMoreMedias(final List<String> uris, final List<Integer> isIamgeArray, boolean sendOriginal) {
        sendNextUri(uris, new ArrayList<String>(), isIamgeArray, sendOriginal);
    }

    /**
     * @param toSendMedias     待发送的媒体文件队列
     * @param toSendVideos     待发送的视频队列，用于图片发送完毕后统一发送视频
     * @param toSendMediaIsVideos 标准当前发送队列中的元素是否为视频，0：否，1：是
     * @param sendOriginal
     */
    private void sendNextUri(final List<String> toSendMedias, final List<String> toSendVideos, final List<Integer> toSendMediaIsVideos, boolean sendOriginal) {

        // Each step consumes the head of the queue. Videos are parked in toSendVideos, and images
        // are sent one at a time, each step starting only after the previous thumbnail finishes.
        // For example, [img, vid, img] with flags [0,1,0] sends img, parks vid, sends img, and
        // then compresses vid.
        if (toSendMedias == null || toSendMedias.isEmpty()) {
            Util.print("批量图片发送完成");
            if (!toSendVideos.isEmpty()) {
                Util.print("开始批量发送视频");
                sendAllVideos(toSendVideos);
            }
            return;
        }
        Util.print("待发送图片路径：" + toSendMedias.get(0));

        // A missing or exhausted flag list treats the remaining items as images.
        Integer isVideo = 0;
        if (toSendMediaIsVideos != null && !toSendMediaIsVideos.isEmpty()) {
            isVideo = toSendMediaIsVideos.get(0);
        }
        if (isVideo == 1) {
            Util.print("暂存视频，先发送照片");
            toSendVideos.add(toSendMedias.get(0));
            toSendMedias.remove(0);
            // This is reached only when the flag was 1, so the flag list is known to be non-empty
            // here.
            toSendMediaIsVideos.remove(0);
            sendNextUri(toSendMedias, toSendVideos, toSendMediaIsVideos, sendOriginal);
        } else {
            resizeAndSendImageMsg(toSendMedias, toSendVideos, toSendMediaIsVideos, sendOriginal);
        }
    }

    /**
     * Works on the head of the queue and always advances the chain, whether the image is sent,
     * skipped or fails.
     */
    private void resizeAndSendImageMsg(final List<String> toSendMedias, final List<String>
            toSendVideos, final List<Integer> toSendMediaIsVideos, final boolean sendOriginal) {
        File picFile = new File(toSendMedias.get(0));

        // 26214400 bytes is 25 × 1024 × 1024, the 25 in the toast. The limit applies only when
        // originals are requested.
        if (picFile.length() >= 26214400L && sendOriginal) {
            Util.sendToast(getString(R.string.send_original_image_too_big, 25L));
            toSendMedias.remove(0);
            if (toSendMediaIsVideos != null && !toSendMediaIsVideos.isEmpty()) {
                toSendMediaIsVideos.remove(0);
            }
            sendNextUri(toSendMedias, toSendVideos, toSendMediaIsVideos, sendOriginal);
        } else {
            ImageManager.startThumbnail(picFile, sendOriginal, new ImageManager.ThumbnailListener() {
                @Override
                public void onFinish(final ImageManager.ThumbnailPhoto thumbnailPhoto) {
                    // The thumbnail result is moved to the main thread before the list or views
                    // are touched. A failed thumbnail shows a toast, but the chain still advances.
                    BaseApplication.doInMain(new Runnable() {
                        @Override
                        public void run() {
                            // A null result or a result without a thumbnail file sends nothing for
                            // this item.
                            if (thumbnailPhoto == null || thumbnailPhoto.thumbPictureFile == null) {
                                Util.sendToast(R.string.can_not_load_iamge);
                            } else {
                                sendImageMsg(thumbnailPhoto.thumbPictureFile.getPath(), thumbnailPhoto.thumbWidth, thumbnailPhoto.thumbHeight, thumbnailPhoto.thumbLength);
                            }

                            toSendMedias.remove(0);
                            if (toSendMediaIsVideos != null && !toSendMediaIsVideos.isEmpty()) {
                                toSendMediaIsVideos.remove(0);
                            }
                            sendNextUri(toSendMedias, toSendVideos, toSendMediaIsVideos, sendOriginal);
                        }
                    });
                }
            });
        }
    }

    /**
     * Starts every compression at once. Each callback owns the temp message it creates in
     * onThumbnail, so a video appears in the list only once its thumbnail exists and is sent once
     * conversion succeeds. The loop returns before any conversion completes.
     */
    private void sendAllVideos(List<String> videoPaths) {

        for (final String videoPath : videoPaths) {
            VideoTool.INSTANCE.compressVideo(videoPath, new VideoTool.CompressCallback() {

                // Stays null until onThumbnail succeeds; onSuccess and onFailed only log while it
                // is null.
                private MessageVO videoMsg = null;
                private VideoTool.ThumbnailData data = null;
                private boolean hasRemoveCurrentPath = false;

                @Override
                public void onSuccess(@Nullable String videoPath, int videoWidth, int videoHeight, int videoDuration) {
                    if (videoMsg != null && data != null) {
                        Util.print("视频转换完成，更新临时消息");
                        videoMsg.getMessage().setLocalPath(videoPath + "," + data.imageFile.getPath());
                        videoMsg.setVideoSize(videoWidth, videoHeight);
                        videoMsg.setVideoDuration(videoDuration);
                        sendMsg2Server(videoMsg);
                        removeVideoTask(videoMsg);
                    } else {
                        Util.print("奇怪，为什么没有临时消息。。。");
                    }
                }

                @Override
                public void onFileTooLong(int duration) {
                    ToastUtils.sendWarningVToast(R.string.vidoe_is_too_long);
                }

                @Override
                public void onFileSizeWarning(int size) {
                    ToastUtils.sendWarningVToast(R.string.vidoe_is_too_bit);
                }

                @Override
                public void onThumbnail(int duration, VideoTool.ThumbnailData data) {
                    if (data.imageFile != null && data.bitmap != null) {
                        this.data = data;
                        Util.print("生成视频缩略图成功");
                        videoMsg = createVideoMsg("temp", data.imageFile.getPath(), duration, data.bitmap.getWidth(), data.bitmap.getHeight());
                        // The source path goes into content so that resendVideoMsg can recompress
                        // from it later.
                        videoMsg.getMessage().setContent(videoPath);
                        addTempMsgToList(videoMsg);
                        saveTempMessage(videoMsg);
                    }
                }

                @Override
                public void onFFTask(FFtask task) {
                    saveVideoTask(videoMsg, task);
                }

                @Override
                public void onFailed() {
                    if (videoMsg != null) {
                        removeVideoTask(videoMsg);
                        Util.print("视频转换失败，更新临时消息为失败状态");
                        videoMsg.setSendStatus(MsgSendStatus.FAILED);
                        updateMsgList();
                    } else {
                        Util.print("奇怪，为什么没有临时消息。。。");
                    }
                    ToastUtils.sendWarningVToast(R.string.video_convert_failed);
                }
            });

        }

        Util.print("批量视频发送完成");
    }

    /**
     * Keyed by message, so a later put for the same message replaces its earlier task.
     */
    private void saveVideoTask(MessageVO videoMsg, FFtask task) {
        videoTaskMap.put(videoMsg, task);
    }

    private void removeVideoTask(MessageVO videoMsg) {
        videoTaskMap.remove(videoMsg);
    }

    /**
     * Kills the stored process if there is one; removing the map entry is left to removeVideoTask.
     */
    private void cancelVideoTask(MessageVO videoMsg) {
        FFtask task = videoTaskMap.get(videoMsg);
        if (task != null) {
            task.killRunningProcess();
        }
    }

    /**
     * The base class removes the message, and a video's conversion is then killed so it cannot
     * send afterwards.
     */
    @Override
    public void deleteMsg(MessageVO msgToDelete) {
        super.deleteMsg(msgToDelete);
        if (msgToDelete.getContentType() == ContentType.VIDEO) {
            cancelVideoTask(msgToDelete);
        }
    }

    /**
     * Builds a path under FileUtil's picture directory and asks for a media refresh. It copies no
     * file itself, does nothing without a directory, and ignores refresh errors.
     */
    protected void savePic(String filename) {
        File saveDir = FileUtil.getPicSaveDir();
        if (saveDir == null) {
            return;
        }
        File saveFile = new File(saveDir, filename);
        // 更新系统媒体库
        try {
            FileUtil.refreshImageFile(this, saveFile);
        } catch (Exception e) {
        }
    }

    /**
     * On success the temp row is swapped for the server's message; on error it is marked FAILED.
     */
    protected void sendMsg2Server(final MessageVO sendMsg) {
        MessageDataManager.INSTANCE.sendMessage(sendMsg, new MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack() {
            @Override
            public void onSuccess(Object data) {
                onSendMsgSuccess(sendMsg, data);
            }

            @Override
            public void onError(String info) {
                setMsgFailed(sendMsg);

            }
        });
    }

    /**
     * Reattaches outcome callbacks through restoreSend for every row still SENDING. It runs again
     * after older rows are prepended.
     */
    private void reRegisterSendCallback() {
        if (messageDataData == null || messageDataData.isEmpty()) {
            return;
        }
        for (MessageVO vo : messageDataData) {
            if (vo.getSendStatus() == MsgSendStatus.SENDING) {
                registerSendCallBack(vo);
            }
        }
    }

    /**
     * Uses the same success and error handling as sendMsg2Server, but attaches to a send that is
     * already in progress.
     */
    private void registerSendCallBack(final MessageVO sendMsg) {
        MessageDataManager.INSTANCE.restoreSend(sendMsg, new MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack() {
            @Override
            public void onSuccess(Object data) {
                onSendMsgSuccess(sendMsg, data);
            }

            @Override
            public void onError(String info) {
                setMsgFailed(sendMsg);

            }
        });
    }

    /**
     * Ignores anything other than a Message. The temp row is found with indexOf and replaced by a
     * new SUCCESS VO built from the server's message.
     */
    protected void onSendMsgSuccess(MessageVO sendMsg, Object data) {
        try {
            if (data == null || !(data instanceof Message)) {
                return;
            }
            // If the temp row has left the list, indexOf returns -1 and set throws; the catch then
            // leaves the list unchanged.
            int index = messageDataData.indexOf(sendMsg);
            MessageVO vo = new MessageVO((Message) data);
            vo.setSendStatus(MsgSendStatus.SUCCESS);
            Util.printVerbose("消息发送成功" + vo.getMessage().getContent());
            messageDataData.set(index, vo);
            updateMsgList();
        } catch (Exception e) {

        }
    }

    /**
     * The order is show, then store, then send. The method is synchronized on the activity.
     */
    private synchronized void sendMsgPre(MessageVO sendMsg) {
        addTempMsgToList(sendMsg);
        saveTempMessage(sendMsg);
        sendMsg2Server(sendMsg);
    }

    private void addTempMsgToList(MessageVO sendMsg) {
        messageDataData.add(sendMsg);
        updateMsgList();
    }

    /**
     * Fills in id, mark id, type, session, sender, target and timestamps, and marks the VO as a
     * SENDING temp entry. The caller sets the content type and payload.
     */
    protected MessageVO createBaseMsgVoToSend() {
        Message msg = new Message();
        msg.setUserMsgId(buildMsgId());
        msg.setMarkId(MinaUtils.generateUUID());
        // The message type is chosen only by whether the session is a group.
        msg.setMsgType(isGroup ? 61 : 10);
        // The session id is built once and kept in the field, so later sends in this screen reuse
        // it.
        if (StringUtil.isBlank(sessionId)) {
            sessionId = MessageSessionUtil.buildSession(groupOrUserId, isGroup);
        }
        msg.setSessionId(sessionId);
        // 设置session的名字
        if (isGroup) {
            if (group != null) {
                msg.setSessionName(group.getName());
            } else {
                msg.setSessionName(getString(R.string.group_temp_name));
            }
        } else {
            // This fixed target id gets a fixed session name from resources; any other private
            // target uses the cached contact name if one is found.
            if ("v3rbv3".equals(groupOrUserId)) {
                msg.setSessionName(getString(R.string.smart_chat_session_name));
            } else {
                ContactsUser contact = ContactsCacheManager.getInstance().getContactById(groupOrUserId);
                if (contact != null) {
                    msg.setSessionName(contact.getName());
                }
            }
        }
        // The timestamp is set 600000 ms (ten minutes) earlier than now. For example, now =
        // 1,000,000 gives 400,000. The sort time is derived separately.
        long tempTime = System.currentTimeMillis() - 10 * 60 * 1000;
        msg.setTimeStamp(tempTime);
        msg.setSortTimeStamp(buildTempMsgSortTime(tempTime));

        msg.setSenderId(PrefName.getCurrUserId());
        msg.setSenderName(PrefName.getCurrUserName());
        msg.setMsgState(1);// 消息状态:未读
        msg.setTarget(groupOrUserId);
        MessageVO vo = new MessageVO(msg);
        vo.setSendStatus(MsgSendStatus.SENDING);
        // Marks the row as a local placeholder until the server reply replaces it.
        vo.setSendTemp(true);
        return vo;
    }

    /**
     * Places the temp row right after the last shown one: a last sort time of 5000 gives 5001.
     * When that time is 0, the back-dated timestamp is used instead.
     */
    private Long buildTempMsgSortTime(long tempTime) {
        //如果当前界面最后一条消息不为空，则需要大于该时间
        long lastTime = getLastShowingMsgSortTime();
        if (lastTime != 0) {
            return lastTime + 1;
        }

        return tempTime;
    }

    /**
     * Current milliseconds plus a random 0..9999. For example, 1000 + 4321 gives 5321.
     */
    public static Long buildMsgId() {
        return System.currentTimeMillis()
                + (int) (Math.random() * 10000);
    }

    /**
     * A blank path sends nothing. The duration is stored in whole seconds.
     */
    private void sendVoiceMsg(String file_path, int seconds) {
        if (StringUtil.isNotBlank(file_path)) {
            int second = (int) Math.ceil(seconds);
            MessageVO sendMsg = createBaseMsgVoToSend();
            sendMsg.setWavDuration(second);
            sendMsg.getMessage().setLocalPath(file_path);
            sendMsg.setContentType(ContentType.WAV);
            sendMsgPre(sendMsg);
        }
    }

    /**
     * A blank path shows the image-load toast instead of sending.
     */
    private void sendImageMsg(String picture_path, int width, int height, long thumbLength) {
        Util.print("准备上传的图片路径：" + picture_path);
        if (StringUtil.isNotBlank(picture_path)) {
            MessageVO msgVO = createBaseMsgVoToSend();
            msgVO.getMessage().setLocalPath(picture_path);
            msgVO.setPicSize(width, height);
            // The byte length is set only when it is positive.
            if (thumbLength > 0) {
                msgVO.setPicLength(thumbLength);
            }
            msgVO.setContentType(ContentType.PIC);
            sendMsgPre(msgVO);
        } else {
            Util.sendToast(R.string.can_not_load_iamge);
        }
    }

    /**
     * Both the video path and the thumbnail path are required; otherwise only a toast is shown.
     */
    private void sendVideoMsg(String videoPath, String thumbPath, int videoDuration, int thumbWidth, int thumbHeight) {
        Util.print("准备上传的视频路径：" + videoPath);
        Util.print("准备上传的视频缩略图路径：" + thumbPath);
        if (StringUtil.isNotBlank(videoPath) && StringUtil.isNotBlank(thumbPath)) {
            MessageVO msgVO = createVideoMsg(videoPath, thumbPath, videoDuration, thumbWidth, thumbHeight);
            sendMsgPre(msgVO);
        } else {
            Util.sendToast(R.string.can_not_load_iamge);
        }
    }

    /**
     * The local path is "video,thumbnail". sendAllVideos passes "temp" as the video part to create
     * a placeholder until conversion finishes.
     */
    private MessageVO createVideoMsg(String videoPath, String thumbPath, int videoDuration, int thumbWidth, int thumbHeight) {
        MessageVO msgVO = createBaseMsgVoToSend();
        msgVO.getMessage().setLocalPath(videoPath + "," + thumbPath);
        msgVO.setVideoSize(thumbWidth, thumbHeight);
        msgVO.setVideoDuration(videoDuration);
        msgVO.setContentType(ContentType.VIDEO);
        return msgVO;
    }

    /**
     * Thumbnail data can come from the return value or from the callback (the true flag is passed
     * through). Each complete result calls sendVideoMsg, and partial data is ignored.
     */
    private void prepareSendVideoMsg(final String videoFilePath, final int videoDuration) {
        VideoTool.ThumbnailData data = VideoTool.INSTANCE.getVideoThumbnail(videoFilePath, new VideoTool.ThumbnailCallback() {
            @Override
            public void onSuccess(@Nullable VideoTool.ThumbnailData data) {
                if (data != null && data.imageFile != null && data.bitmap != null) {
                    sendVideoMsg(videoFilePath, data.imageFile.getPath(), videoDuration, data.bitmap.getWidth(), data.bitmap.getHeight());
                }
            }

            @Override
            public void onFailed() {
            }
        }, true);
        // A thumbnail without an image file or a bitmap sends nothing from this path.
        if (data == null || data == null || data.imageFile == null || data.bitmap == null) {
            return;
        }

        sendVideoMsg(videoFilePath, data.imageFile.getPath(), videoDuration, data.bitmap.getWidth(), data.bitmap.getHeight());
    }

    /**
     * Returns the first index whose mark id equals id, or -1 if there is none.
     */
    private int msgIndex(String id) {
        for (int i = 0; i < messageDataData.size(); i++) {
            if (messageDataData.get(i).getMessage().getMarkId().equals(id)) {
                return i;
            }
        }

        return -1;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Util.print("messsage activity configuration change");
    }

    /**
     * Removes the first row with this mark id and returns its user message id. Returns 0 for an
     * empty list or when nothing matches.
     */
    private Long delMessageListDataByMarkId(String markId) {
        if (messageDataData == null || messageDataData.isEmpty()) {
            return 0L;
        }

        Iterator<MessageVO> iterator = messageDataData.iterator();
        while (iterator.hasNext()) {
            MessageVO vo = iterator.next();
            if (markId.equals(vo.getMessage().getMarkId())) {
                iterator.remove();
                return vo.getMessage().getUserMsgId();
            }
        }
        return 0l;
    }

    /**
     * Offers the group's members, with the current user removed, to MessageSelectUserActivity.
     * When the cached group has no members, they are fetched from the server first.
     */
    private void selectUserToAt() {
        if (group == null || group.getMembers() == null || group.getMembers().isEmpty()) {
            showProgBar("加载中...");
            GroupDataUpdate.INSTANCE.updateGroupByServer(groupOrUserId, new GroupDataUpdate.OnGroupUpdateByServerComplate() {
                @Override
                public void onCompate(GroupInfo groupInfo) {
                    hideProgBar();
                    // The member list comes from the freshly fetched group; the group field is not
                    // updated here.
                    List<ContactsUser> allContacts = groupInfo.getMemberUsers();
                    ContactDataUpdate.getInstance().removeMe(allContacts);
                    MessageSelectUserActivity.start(MessageActivity.this, allContacts, REQUEST_CODE_SELECT_USER);
                }

                @Override
                public void onGroupInvalid() {
                    hideProgBar();
                    setViewShownByDelete();
                }

                @Override
                public void onFailed(String msg) {
                    hideProgBar();
                    Util.sendToast(msg);
                }
            });
        } else {
            List<ContactsUser> allContacts = group.getMemberUsers();
            ContactDataUpdate.getInstance().removeMe(allContacts);
            MessageSelectUserActivity.start(this, allContacts, REQUEST_CODE_SELECT_USER);
        }
    }

    /**
     * 创建照片临时存储路径
     *
     * @return
     */
    public File createTempImageFile() {
        tempFile = FileUtil.getPicSaveFile();

        // Falls back to a temporary photo file when no picture save file is available.
        if (tempFile == null) {
            tempFile = FileUtil.getTempPhotoFile();
        }

        return tempFile;
    }

    /**
     * Only RESULT_OK results are handled, and each case reads its own extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results leave the screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // 将拍摄的照片添加到当前的相册上
                    if (tempFile != null) {
                        List<String> medias = new ArrayList<>();
                        medias.add(tempFile.getPath());
                        // A camera photo goes through the same media chain as gallery picks, with
                        // the send-original flag off.
                        copyAndSendMoreMedias(medias, new ArrayList<Integer>(), false);

                        String fileName = tempFile.getPath();
                        // Takes the text after the last '/', so "/x/y/p.jpg" gives "p.jpg".
                        String imagePath = fileName.substring(
                                (fileName.lastIndexOf("/") + 1), fileName.length());
                        savePic(imagePath);
                    }
                    break;
                case 3:// 从相册选择图片
                    // The paths, the per-item video flags and the send-original flag all come from
                    // the selector's result.
                    if (data != null) {
                        copyAndSendMoreMedias(
                                data.getStringArrayListExtra("select_result")
                                , data.getIntegerArrayListExtra("select_result_isvideo")
                                , data.getBooleanExtra("extra_bool_send_original", false));
                    }
                    break;
                case REQUEST_CODE_CAPTURE_VIDEO:
                    // The path and duration come from the recorder, and a blank path sends
                    // nothing.
                    String videoFilePath = data.getStringExtra("EXTRA_RETURN_PATH");
                    int videoDuration = data.getIntExtra("EXTRA_RETURN_DURATION", 0);
                    if (StringUtil.isNotBlank(videoFilePath)) {

                        prepareSendVideoMsg(videoFilePath, videoDuration);
                    }
                    break;

                case REQUEST_CODE_SELECT_FILE:
                    if (data == null) {
                        ToastUtils.sendWarningVToast(R.string.select_file_no_data);
                        return;
                    }

                    Uri uri = data.getData();
                    if (uri == null) {
                        ToastUtils.sendWarningVToast(R.string.select_file_no_uri);
                        return;
                    }

                    String filePath = FileUtil.getPathByUri(uri);
                    if (StringUtil.isBlank(filePath)) {
                        ToastUtils.sendWarningVToast(R.string.no_path_from_uri);
                    } else {
                        File file = new File(filePath);
                        // 100 × 1024 × 1024 is 104857600 bytes. A larger file is refused before
                        // the confirmation dialog.
                        if (file.length() > 100 * 1024 * 1024) {
                            ToastUtils.sendWarningVToast(getString(R.string.can_not_send_max_file, 100L));
                            return;
                        }
                        alertSendFile(file);
                    }

                    break;
                // Request code 20172 is the one startSelectLocation uses.
                case 20172:
                    SelectLocation location = (SelectLocation) data
                            .getSerializableExtra("ext.select.location");
                    if (location != null) {
                        sendLocatonMsg(location);
                    }
                    break;
                // Joins theme, location, start time, end time and id with ",," after a fixed
                // prefix, for example "(群会议通知)Sync,,Room A,,9:00,,10:00,,42". The result goes
                // through the same text path as typed input, apart from the length check.
                case 100:
                    String id = data.getStringExtra("id");
                    String theme = data.getStringExtra("theme");
                    String startTime = data.getStringExtra("startTime");
                    String endTime = data.getStringExtra("endTime");
                    String meetingLocation = data.getStringExtra("location");

                    StringBuilder sb = new StringBuilder();
                    sb.append("(").append("群会议通知").append(")").append(theme)
                            .append(",,");
                    sb.append(meetingLocation);
                    sb.append(",,").append(startTime);
                    sb.append(",,").append(endTime);
                    sb.append(",,").append(id);
                    sendTextMsgWithTest(sb.toString());
                    break;
                // Returning from a secret chat also closes this screen with an OK result.
                case REQUEST_CODE_START_SECRET:
                    setResultOk("return_read_secret_message");
                    onToolbarReturnClick();
                    break;
                // Only the annex name is taken from the returned message.
                case REQUEST_CODE_PREVIEW_FILE:
                    MessageVO returnVo = (MessageVO) data.getSerializableExtra("ext.message");
                    replaceMessageDownloadFile(returnVo);
                    msgAdapter.notifyDataSetChanged();
                    break;
                // A null collection still produces a base message, as sendCollectionVo shows.
                case REQUEST_CODE_SEND_COLLECTION:
                    CollectionVO vo = (CollectionVO) data.getSerializableExtra("ext_select_collection_message");
                    sendCollectionVo(vo);
                    break;
                // Only the gunread count is taken from the returned message.
                case REQUEST_CODE_VIEW_UNREAD:
                    MessageVO returnGunreadVo = (MessageVO) data.getSerializableExtra("ext_message");
                    replaceMessageGunread(returnGunreadVo);
                    msgAdapter.notifyDataSetChanged();
                    break;
                // The selected name is appended to the input followed by a space.
                case REQUEST_CODE_SELECT_USER:
                    String selectName = data.getStringExtra("ext.select.name");
                    addAtNameToContent(selectName);
                    break;
            }
        }
    }

    /**
     * Only the positive button sends; dismissing the dialog sends nothing.
     */
    private void alertSendFile(final File file) {
        new VAlertDialog.Builder(this)
                .setTitle(R.string.send_file_confirm)
                .setMessage(file.getName())
                .setPositiveButton(R.string.button_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendAnnexMsg(file);
                    }
                })
                .show();
    }

    /**
     * Article collections go out as ANCHOR with the collection's annex URL. Other collections copy
     * the content type, content, source and the three ext attributes from the item. With a null VO
     * or item, the base message is still sent with no payload.
     */
    private void sendCollectionVo(CollectionVO vo) {
        MessageVO message = createBaseMsgVoToSend();
        if (vo != null && vo.getCollectionItem() != null) {
            CollectionItem item = vo.getCollectionItem();
            Message msg = message.getMessage();
            // The ANCHOR type is set on the VO, while the other branch sets its content type on
            // the Message itself.
            if (vo.getContentType() == ContentType.ARTICLE) {
                message.setContentType(ContentType.ANCHOR);
                message.setLinkUrl(vo.getAnnexUrl());
            } else {
                msg.setContentType(item.getContentType());
                msg.setContent(item.getContent());
                msg.setSource(item.getSource());
                msg.setExtAttr0(item.getExtAttr0());
                msg.setExtAttr1(item.getExtAttr1());
                msg.setExtAttr2(item.getExtAttr2());
            }
        }
        sendMsgPre(message);
    }

    /**
     * Updates every row with a matching user message id, not only the first.
     */
    private void replaceMessageDownloadFile(MessageVO vo) {
        for (int i = 0; i < messageDataData.size(); i++) {
            if (vo.getUserMsgId() == messageDataData.get(i).getUserMsgId()) {
                messageDataData.get(i).setAnnexName(vo.getAnnexName());
            }
        }
        updateMsgList();
    }

    /**
     * Like replaceMessageDownloadFile, but it copies the gunread count instead of the annex name.
     */
    private void replaceMessageGunread(MessageVO vo) {
        for (int i = 0; i < messageDataData.size(); i++) {
            if (vo.getUserMsgId() == messageDataData.get(i).getUserMsgId()) {
                messageDataData.get(i).getMessage().setGunread(vo.getMessage().getGunread());
            }
        }
        updateMsgList();
    }

    /**
     * SpannableStringBuilder copies the current content along with its spans, so existing mentions
     * and smileys keep their styling.
     */
    public void addAtNameToContent(String name) {
        if (StringUtil.isNotBlank(name)) {
            CharSequence text = inputView.getContent();
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            spannable.append(name + " ");
            inputView.setInitContent(spannable);
        }
    }

    /**
     * The first call shows the locally cached group at once. Every call then asks the server and
     * re-renders on reply. A server failure keeps what is shown, and an invalid group switches to
     * read-only.
     */
    private void loadGroupInfo() {
        // The cache is consulted only while no group has been loaded.
        if (group == null) {
            group = GroupDataUpdate.INSTANCE.getGroupById(groupOrUserId);
            showViewByGroup();
        }
        GroupDataUpdate.INSTANCE.updateGroupByServer(groupOrUserId, new GroupDataUpdate.OnGroupUpdateByServerComplate() {
            @Override
            public void onCompate(GroupInfo groupInfo) {
                group = groupInfo;
                showViewByGroup();
            }

            @Override
            public void onGroupInvalid() {
                setViewShownByDelete();
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * Passes the temp file's provider Uri as the capture output and launches with request code 1,
     * which onActivityResult handles.
     */
    private void launchCamera() {
        Intent camaraIntent = new Intent();
        camaraIntent.setAction("android.media.action.IMAGE_CAPTURE");
        Uri path = ProviderUtil.getUriFromFile(createTempImageFile());
        camaraIntent.putExtra("output", path);
        // Write permission on the Uri is granted to every activity that can handle the capture
        // intent, so the chosen camera app can write the photo.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(camaraIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, path, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(camaraIntent, 1);
    }

    /**
     * The selected location comes back under request code 20172.
     */
    private void startSelectLocation() {
        Intent intent = new Intent();
        intent.setClass(MessageActivity.this, MessageLocationActivity_.class);
        startActivityForResult(intent, 20172);
    }

    /**
     * Any MIME type is allowed, but only openable content is offered; the result returns under
     * REQUEST_CODE_SELECT_FILE.
     */
    private void startSelectFile() {
        Intent mositIntent = new Intent("android.intent.action.GET_CONTENT");
        mositIntent.setType("*/*");
        mositIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(mositIntent, REQUEST_CODE_SELECT_FILE);
    }

    /**
     * 弹出视频会议选择对话框
     */
    private void popupVideoMeetingDialog() {
        // Option 0 starts a video call and option 1 a voice call, both with the session target and
        // the group flag.
        VSelectDialog.Builder builder = new VSelectDialog.Builder(this);
        String[] items = new String[2];
        items[0] = getString(R.string.message_send_opt_video_video);
        items[1] = getString(R.string.message_send_opt_video_voice);
        builder.setItems(
                items,
                null,
                new VSelectDialog.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int index) {
                        switch (index) {
                            case 0:// 视频通话
                                VideoChannelHostActivity.startCall(MessageActivity.this, groupOrUserId, isGroup);
                                break;
                            case 1:// 语音通话
                                VoiceChannelHostActivity.startCall(MessageActivity.this, groupOrUserId, isGroup);
                                break;
                        }
                    }
                }
        );

        builder.show();
    }

    private void popupPhoneMeetingDialog() {
        VSelectDialog.Builder builder = new VSelectDialog.Builder(this);
        String[] items = new String[2];
        items[0] = getString(R.string.message_send_opt_audio_local);
        items[1] = getString(R.string.message_send_opt_audio_foreign);
        builder.setItems(
                items,
                null,
                new VSelectDialog.OnClickListener() {

                    @Override
                    public void onClick(
                            DialogInterface dialog, int index) {
                        // Option 0 and any unexpected index use 301, and option 1 uses 201.
                        int type = 301;
                        switch (index) {
                            case 0:
                                type = 301;
                                break;
                            case 1:
                                type = 201;
                                break;
                        }
                        // Group sessions pass the group object, which may still be null; private
                        // sessions pass the user id.
                        if (isGroup) {
                            PhonePanelActivity.start(MessageActivity.this, group, type);
                        } else {
                            PhonePanelActivity.start(MessageActivity.this, groupOrUserId, type);
                        }
                    }
                }
        );

        builder.show();
    }

    @Override
    public void notifyMsgs() {
        msgAdapter.notifyDataSetChanged();
    }

    @Override
    public void reEditMsg(String content) {
        inputView.addTextToEnd(content);
    }

    /**
     * Lets the base class use the proximity sensor for the screen on this page.
     */
    @Override
    protected boolean enabelProximitySensorForScreen() {
        return true;
    }

    /**
     * Overridable hook, passed to the input view together with getMode; this class uses 0.
     */
    protected int getVoiceType() {
        return 0;
    }

    @Override
    public boolean isHistoryActivity() {
        return false;
    }

    /**
     * Overridable hook read by showSecretChatBtn; this class always shows the button.
     */
    protected boolean isNeedShowSecretBtn() {
        return true;
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    private boolean sendTestMsg(String edit) {
        return false;
    }

    /**
     * 语音播放状态处理器
     */
    private class VoicePlayStatusReceiver extends BroadcastReceiver {

        /**
         * The play action turns the wake lock on and the stop action turns it off; any other or
         * blank action is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtil.isNotBlank(intent.getAction())) {
                switch (intent.getAction()) {
                    case "BROADCAST_VOICE_PLAY_NEED_CHECK_PROXIMITY":
                        setWakeLock(true);
                        break;
                    case "BROADCAST_VOICE_STOP_NO_NEED_CHECK_PROXIMITY":
                        setWakeLock(false);
                        break;
                }
            }

        }

    }


    /**
     * Progress dialog for multi-image sends. show(count) opens it at 0 of count, and
     * update(remaining) shows count minus remaining. Cancel or back only sets a flag that
     * isInterrapte exposes.
     */
    private class SendProgressDialog {
        private AlertDialog dialog;
        private int count;
        private boolean isInterrapte = false;

        public SendProgressDialog() {

        }

        /**
         * show must be called before update or hide, because they use the dialog created here.
         */
        public void show(int count) {
            this.count = count;
            dialog = new AlertDialog.Builder(MessageActivity.this)
                    .setMessage(getString(R.string.share_multi_image_progress_message, 0, count))
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            stopSendImages();
                        }
                    }).show();
            // The back key sets the same flag as cancel and is consumed, so back does not just
            // dismiss the dialog.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        stopSendImages();
                        return true;
                    }
                    return false;
                }
            });
        }

        protected void stopSendImages() {
            isInterrapte = true;
        }

        public boolean isInterrapte() {
            return isInterrapte;
        }

        /**
         * For example, count 5 with 2 remaining shows 3 of 5.
         */
        public void update(int currentRemain) {
            dialog.setMessage(getString(R.string.share_multi_image_progress_message, count - currentRemain, count));
        }

        public void hide() {
            dialog.dismiss();
        }

    }
}
