/*
 * Lets the user pick chats, contacts and groups, then forwards one message to each of them.
 * forwardMessage puts the MessageVO into the launch intent. init fills the list with existing chat
 * sessions, and the contact and group pickers add more ShareTarget rows through onActivityResult;
 * a row that is already present gets checked instead of being added again. The toolbar send button
 * passes the adapter's checked rows to dialog, and its confirm button calls confirmSelectContacts.
 * That method clones the message once per target in addMessageBaseInfo, hands each copy to
 * MessageDataManager and closes the screen. shareTargetList is the list the adapter shows, so each
 * change to it is followed by notifyDataSetChanged.
 */
package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.Message;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.MessageForwardAdapter;
import com.zallevan.virsical.activity.message.utils.MessageSessionUtil;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.activity.SelectContactsActivity;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.message.MsgSendStatus;
import com.zallevan.virsical.mina.MinaSendMsgCallbackCacheMgr;
import com.zallevan.virsical.mina.utils.MinaUtils;
import com.zallevan.virsical.model.msg.MessageSessionVO;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * description: 消息转发
 */
@EActivity(R.layout.activity_message_forward)
public class MessageForwardActivity extends BaseActivityWithPattern {
    /**
     * Intent extra key under which forwardMessage stores the MessageVO and confirmSelectContacts
     * reads it back.
     */
    private static final String EXT_MESSAGE_VO_TO_SEND = "ext_message_vo_to_send";
    /**
     * These request codes tell the two picker results apart in onActivityResult.
     */
    protected static final int REQUEST_CODE_SELECT_CONTACTS = 11;
    protected static final int REQUEST_CODE_SELECT_GROUP = 21;

    private MessageForwardAdapter adapter;
    @ViewById(R.id.message_forward_list)
    protected ListView listView;
    /**
     * Shared with the adapter through setMessageData in initDate. Later inserts at index 0 put
     * newly picked contacts and groups above the sessions.
     */
    private List<ShareTarget> shareTargetList = new ArrayList<>();


    /**
     * Starts the underscore subclass rather than this class, because that subclass binds the views
     * and click handlers and then calls init. The message has to be serializable to travel as an
     * intent extra.
     */
    public static void forwardMessage(final Activity activity, final MessageVO messageVO) {
        Intent intent = new Intent();
        intent.putExtra(EXT_MESSAGE_VO_TO_SEND, messageVO);
        intent.setClass(activity, MessageForwardActivity_.class);
        activity.startActivity(intent);
    }

    @Click(R.id.message_forward_ly)
    protected void selectContacts() {
        // The action string sets the mode the contact picker runs in, and its result comes back
        // under REQUEST_CODE_SELECT_CONTACTS.
        SelectContactsActivity.start(this, null, REQUEST_CODE_SELECT_CONTACTS,
                "action_select_to_forward_message");
    }

    @Click(R.id.message_forward_group_ly)
    protected void selectGroups() {
        Intent toGroupsIntent = new Intent(this, MessageGroupMultiSelectActivity_.class);
        // The group picker returns its choices under the "select.group.info.list" extra, which
        // onActivityResult reads.
        startActivityForResult(toGroupsIntent, REQUEST_CODE_SELECT_GROUP);
    }

    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.message_forward_title;
    }

    @AfterViews
    protected void init() {
        // The checked rows are read when the button is tapped, so rows toggled after the screen
        // opened are included. An empty selection makes dialog return without showing anything.
        showToolbarRightBtn(R.string.btn_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog(adapter.getSelect());
            }
        });
        // initViews must run first, because initDate hands the list to the adapter that initViews
        // creates.
        initViews();
        initDate();
    }

    private void initViews() {
        adapter = new MessageForwardAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter keeps the checked state of each row. The activity reads it only
                // through getSelect and getSelectedCount.
                adapter.onCheck(position);
            }
        });
    }

    private void initDate() {
        // Existing sessions start unchecked, because the one-argument ShareTarget constructor
        // leaves select false. A null result leaves the list empty, but it is still attached to
        // the adapter.
        List<MessageSessionVO> list = MessageDataManager.INSTANCE.loadPrivateGroupSessions();
        if (list != null) {
            for (MessageSessionVO session : list) {
                if (!isSmartChat(session)) {
                    shareTargetList.add(new ShareTarget(session));
                }
            }
        }

        adapter.setMessageData(shareTargetList);
        adapter.notifyDataSetChanged();
    }

    private boolean isSmartChat(MessageSessionVO session) {
        // A session is excluded when either its target or its sender id equals this literal, so
        // such chats never appear as forward targets.
        return "v3rbv3".equals(session.getMessageSession().getTarget())
                || "v3rbv3".equals(session.getMessageSession().getSenderId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_CONTACTS: {
                    // Picked users are filtered before they are inserted. The current user and
                    // anyone already listed are dropped, and each matching row that is already
                    // listed gets checked instead.
                    List<ContactsUser> contactsUserList = BaseContactsActivity.Selected.loadSelected(data);
                    removeExist(contactsUserList);

                    boolean hasTips = false;
                    // Walking backwards while inserting at index 0 keeps the picker's order. For
                    // picks a, b, c the inserts are c, then b, then a, which leaves a, b, c at the
                    // top.
                    for (int i = contactsUserList.size() - 1; i >= 0; i--) {
                        // A new row is checked only while the adapter reports fewer than 10
                        // selected rows; otherwise it is added unchecked. hasTips keeps the value
                        // from the last inserted row, and that value decides whether the warning
                        // toast appears.
                        hasTips = adapter.getSelectedCount() >= 10;
                        shareTargetList.add(0, new ShareTarget(contactsUserList.get(i), !hasTips));
                    }

                    if (hasTips) {
                        ToastUtils.sendWarningVToast(getString(R.string.forward_max_count_des, 10));
                    }

                    adapter.notifyDataSetChanged();
                    break;
                }
                case REQUEST_CODE_SELECT_GROUP: {
                    // A group that is already listed, either as a group chat session or as an
                    // earlier pick, is skipped and checked through isGroupInTargetList. The other
                    // groups are inserted with the same ordering and limit as contacts.
                    List<GroupInfo> list = (List<GroupInfo>) data.getSerializableExtra("select.group.info.list");
                    boolean hasTips = false;
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (!isGroupInTargetList(list.get(i).getId())) {
                            hasTips = adapter.getSelectedCount() >= 10;
                            shareTargetList.add(0, new ShareTarget(list.get(i), !hasTips));
                        }
                    }

                    if (hasTips) {
                        ToastUtils.sendWarningVToast(getString(R.string.forward_max_count_des, 10));
                    }

                    adapter.notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Removes entries from the caller's list through its iterator, so the loop in onActivityResult
     * sees only users who are not yet listed.
     */
    private void removeExist(List<ContactsUser> contactsUserList) {
        if (contactsUserList == null || contactsUserList.isEmpty()) {
            return;
        }
        Iterator<ContactsUser> itr = contactsUserList.iterator();
        ContactsUser u;
        while (itr.hasNext()) {
            u = itr.next();
            // The signed-in user, as returned by PrefName.getCurrUserId, is never offered as a
            // target.
            if (PrefName.getCurrUserId().equals(u.getUserId())) {
                itr.remove();
                continue;
            }
            if (isUserInTargetList(u.getUserId())) {
                itr.remove();
            }
        }
    }

    /**
     * Returns true at the first row that already stands for this user. As a side effect it checks
     * that row, so picking someone who is already listed selects them.
     */
    private boolean isUserInTargetList(String userId) {
        for (ShareTarget shareTarget : shareTargetList) {
            // A session row matches on its session target id, and only when the session type is
            // 10. A row built from a picked contact matches on the contact's user id.
            if (shareTarget.getMessageSessionVO() != null) {
                // 10: single chat session
                if (shareTarget.getMessageSessionVO().getMessageSession().getMsgType().intValue() == 10
                        && shareTarget.getMessageSessionVO().getSessionTargetId().equals(userId)) {
                    shareTarget.setSelect(true);
                    return true;
                }
            } else {
                if (shareTarget.getContactsUser() != null
                        && StringUtil.null2blank(userId).equals(shareTarget.getContactsUser().getUserId())) {
                    shareTarget.setSelect(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Works like isUserInTargetList for groups. A session row of type 61 matches on its session
     * target id, a picked-group row matches on the GroupInfo id, and the matching row is checked.
     */
    private boolean isGroupInTargetList(String groupId) {
        for (ShareTarget shareTarget : shareTargetList) {
            if (shareTarget.getMessageSessionVO() != null) {
                // 61: group chat session
                if (shareTarget.getMessageSessionVO().getMessageSession().getMsgType().intValue() == 61
                        && shareTarget.getMessageSessionVO().getSessionTargetId().equals(groupId)) {
                    shareTarget.setSelect(true);
                    return true;
                }
            } else {
                if (shareTarget.getGroupInfo() != null
                        && StringUtil.null2blank(groupId).equals(shareTarget.getGroupInfo().getId())) {
                    shareTarget.setSelect(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a confirmation dialog with the first target's avatar and name. Nothing is sent until
     * its confirm button is tapped.
     */
    private void dialog(List<ShareTarget> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        Dialog dialog = new Dialog(MessageForwardActivity.this, R.style.dialog);
        dialog.setContentView(R.layout.activity_message_forward_dialog);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager wm = getWindowManager();
        Display d = wm.getDefaultDisplay();
        lp.x = 0;
        // The dialog is centred, moved down by the toolbar height, slightly transparent, and as
        // wide as the default display.
        lp.y = (int) getResources().getDimension(R.dimen.title_height);
        lp.alpha = 0.95f;
        lp.width = d.getWidth();

        ImageView ivAvatar = (ImageView) dialog.findViewById(R.id.message_forward_dialog_iv);
        TextView tvName = (TextView) dialog.findViewById(R.id.message_forward_dialog_tv);
        TextView cancel = (TextView) dialog.findViewById(R.id.message_forward_dialog_cancel);
        TextView confirm = (TextView) dialog.findViewById(R.id.message_forward_dialog_confirm);

        // The avatar comes from the same source order as ShareTarget.getName: session icon, then
        // contact avatar, then group icon. If none is set it stays an empty string.
        ShareTarget target = list.get(0);
        String icon = "";
        if (target.getMessageSessionVO() != null) {
            icon = target.getMessageSessionVO().getMessageSession().getSessionIcon();
        } else if (target.getContactsUser() != null) {
            icon = target.getContactsUser().getAvatar();
        } else if (target.getGroupInfo() != null) {
            icon = target.getGroupInfo().getIcon();
        }

        String name = target.getName();
        String title;
        // With several targets, the title shows the first name followed by the total count. For
        // three targets whose first is named A, the text is "A... (3", then the chats string, then
        // ")".
        if (list.size() > 1) {
            title = name + "... (" + list.size() + getString(R.string.chats) + ")";
        } else {
            title = name;
        }

        PicassoUtil.displayPhoto(ivAvatar, icon);
        tvName.setText(title);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before sendMsg finishes the activity, so no dialog
                // window stays attached to the closing activity.
                dialog.dismiss();
                confirmSelectContacts(list);
            }
        });
        dialog.show();
    }

    protected void confirmSelectContacts(final List<ShareTarget> shareTargets) {
        // The message is read back from the launch intent and used as the template. Its session id
        // is cleared before cloning, and addMessageBaseInfo then sets a session id on each copy
        // from its target.
        MessageVO messageVO = (MessageVO) getIntent().getSerializableExtra(EXT_MESSAGE_VO_TO_SEND);
        messageVO.getMessage().setSessionId("");
        sendMsg(messageVO, shareTargets);
    }

    protected void sendMsg(final MessageVO messageVO, final List<ShareTarget> shareTargets) {
        // Makes one send call per target, and both callbacks have empty bodies. The success toast,
        // RESULT_OK and finish run right after dispatch, not after any reply.
        for (MessageVO messageVO_ : addMessageBaseInfo(messageVO, shareTargets)) {
            MessageDataManager.INSTANCE.sendMessage(messageVO_, new MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack() {
                @Override
                public void onSuccess(Object result) {

                }

                @Override
                public void onError(String errmsg) {

                }
            });
        }

        ToastUtils.sendSuccessVToast(R.string.had_send_msg);

        setResult(RESULT_OK);
        finish();
    }

    //动态生成份数
    private List<MessageVO> addMessageBaseInfo(MessageVO messageVO, List<ShareTarget> targetUser) {
        // Returns one prepared copy per target, in target order. Each copy is marked as sending
        // and temporary, and gets a new id from MessageActivity.buildMsgId, the current time and
        // the current sender. Its type, target, session id and a fresh UUID mark id then come from
        // whichever source the target holds.
        List<MessageVO> list = new ArrayList<>();
        MessageVO newVO;
        for (ShareTarget shareTarget : targetUser) {
            newVO = messageVO.clone();
            newVO.setSendStatus(MsgSendStatus.SENDING);
            newVO.setSendTemp(true);
            Message message = newVO.getMessage();
            message.setUserMsgId(MessageActivity.buildMsgId());
            message.setTimeStamp(System.currentTimeMillis());
            message.setSenderId(PrefName.getCurrUserId());
            message.setSenderName(PrefName.getCurrUserName());
            message.setMsgState(1);
            // When a target has a session, the session's type, target and id are used ahead of any
            // contact or group it may also hold.
            if (shareTarget.getMessageSessionVO() != null) {
                message.setMsgType(shareTarget.getMessageSessionVO().getMessageSession().getMsgType());
                Long sortTimeStamp = shareTarget.getMessageSessionVO().getMessageSession().getSortTimeStamp();
                // Adding one to the session's sort stamp places the copy just after that session's
                // latest entry; for example, 1000 becomes 1001. If no stamp is stored, the current
                // time is used.
                message.setSortTimeStamp(sortTimeStamp != null ? sortTimeStamp + 1 : System.currentTimeMillis());
                message.setTarget(shareTarget.getMessageSessionVO().getSessionTargetId());
                message.setSessionId(shareTarget.getMessageSessionVO().getMessageSession().getSessionId());
                message.setMarkId(MinaUtils.generateUUID());
            } else if (shareTarget.getContactsUser() != null) {
                // A contact target becomes type 10 with a session id built from the user id. A
                // group target below becomes type 61, and its session is built with the group flag
                // set to true.
                message.setMsgType(10);
                message.setSortTimeStamp(System.currentTimeMillis());
                message.setTarget(shareTarget.getContactsUser().getUserId());
                message.setSessionId(MessageSessionUtil.buildSession(shareTarget.getContactsUser().getUserId(), false));
                message.setMarkId(MinaUtils.generateUUID());
            } else if (shareTarget.getGroupInfo() != null) {
                message.setMsgType(61);
                message.setSortTimeStamp(System.currentTimeMillis());
                message.setTarget(shareTarget.getGroupInfo().getId());
                message.setSessionId(MessageSessionUtil.buildSession(shareTarget.getGroupInfo().getId(), true));
                message.setMarkId(MinaUtils.generateUUID());
            }

            list.add(newVO);
        }
        return list;
    }

    protected void setMsgFailed(MessageVO messageVO) {
        messageVO.setSendStatus(MsgSendStatus.FAILED);
    }

    /**
     * Row model for one forward target. Each constructor fills exactly one of session, contact or
     * group and leaves the other two null; callers test them in that order. select is the checked
     * state, read through isSelect and set through setSelect.
     */
    public static class ShareTarget {
        private ContactsUser contactsUser;
        private MessageSessionVO messageSessionVO;
        private GroupInfo groupInfo;
        private boolean select = false;

        public ShareTarget(MessageSessionVO messageSessionVO) {
            this.messageSessionVO = messageSessionVO;
        }

        public ShareTarget(ContactsUser contactsUser, boolean select) {
            this.contactsUser = contactsUser;
            this.select = select;
        }

        public ShareTarget(GroupInfo groupInfo, boolean select) {
            this.groupInfo = groupInfo;
            this.select = select;
        }

        /**
         * Returns an empty string when none of the three sources is set.
         */
        public String getName() {
            if (messageSessionVO != null) {
                return messageSessionVO.getMessageSession().getSessionName();
            } else if (contactsUser != null) {
                return contactsUser.getName();
            } else if (groupInfo != null) {
                return groupInfo.getName();
            } else {
                return "";
            }
        }

        public MessageSessionVO getMessageSessionVO() {
            return messageSessionVO;
        }

        public void setMessageSessionVO(MessageSessionVO messageSessionVO) {
            this.messageSessionVO = messageSessionVO;
        }

        public ContactsUser getContactsUser() {
            return contactsUser;
        }

        public void setContactsUser(ContactsUser contactsUser) {
            this.contactsUser = contactsUser;
        }

        public GroupInfo getGroupInfo() {
            return groupInfo;
        }

        public void setGroupInfo(GroupInfo groupInfo) {
            this.groupInfo = groupInfo;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
