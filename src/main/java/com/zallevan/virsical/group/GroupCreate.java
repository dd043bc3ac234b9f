/*
 * Creates a chat group from a list of contacts. The list is first stripped of the signed-in user
 * and checked for size, then the members' ids are sent in a GET request to the group endpoint. On
 * success the group's message screen opens and an optional listener is told. On error a toast
 * shows the server message and the listener receives it. With one member left it opens a direct
 * chat or shows a warning instead, and with none it does nothing.
 */
package com.zallevan.virsical.group;

import android.support.annotation.NonNull;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.MessageActivity;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsUtil;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.protocol.result.GroupResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GroupCreate {
    /**
     * Optional outcome callback; onSuccess can receive null when the response carries no group
     * object, and then no screen is opened.
     */
    public interface CreateListener {
        void onSuccess(GroupInfo group);

        void onFailed(String msg);
    }

    public static void create(BaseActivity activity, List<ContactsUser> memberList, boolean launchChat) {
        create(activity, memberList, launchChat, null);
    }

    public static void create(final BaseActivity activity, final List<ContactsUser> memberList, boolean launchChat, final CreateListener createListener) {
        // The check changes memberList in place and may itself open a chat, so a false return
        // means no request is sent and the listener is never called.
        if (!checkContactsForGroup(activity, memberList, launchChat)) {
            return;
        }

        ObjectNetworkHelper helper = new ObjectNetworkHelper(new RequestListener<GroupResult>() {
            @Override
            public void success(@NonNull GroupResult cur) {
                activity.hideProgBar();
                startGroupSessionActivity(activity, cur.getResObj());
                if (createListener != null) {
                    createListener.onSuccess(cur.getResObj());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                activity.hideProgBar();
                Util.sendToast(errorMessage);
                if (createListener != null) {
                    createListener.onFailed(errorMessage);
                }
            }
        });

        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userId", ContactsUtil.getIdsByList(memberList)));
        helper.sendGETRequest(PrefName.getServerUrl() + "/vclient/group/addGroup", params, activity);
        // The progress bar stays up until one of the two callbacks hides it.
        activity.showProgBar();
    }

    private static void startGroupSessionActivity(BaseActivity activity, GroupInfo group) {
        if (group != null) {
            MessageActivity.start(activity, group.getId(), "", "", true, 0);
        }
    }

    private static boolean checkContactsForGroup(BaseActivity activity, List<ContactsUser> memberList, boolean launchChat) {
        if (memberList == null) {
            return false;
        }

        Iterator<ContactsUser> iterator = memberList.iterator();
        while (iterator.hasNext()) {
            ContactsUser contactsUser = iterator.next();

            // Iterator.remove drops the current user wherever it appears without a
            // ConcurrentModificationException, so [me, A, B] becomes [A, B] in the caller's own
            // list and goes on to the request.
            if (PrefName.getCurrUserId().equals(contactsUser.getUserId())) {
                iterator.remove();
            }
        }

        // Example: [me, A] shrinks to [A], so with launchChat a one-to-one chat with A opens;
        // otherwise a toast asks for more members.
        if (memberList.size() == 0) {
            return false;
        } else if (memberList.size() == 1) {
            if (launchChat) {
                MessageActivity.start(activity, memberList.get(0));
            } else {
                ToastUtils.sendWarningVToast(R.string.message_group_need_more_members);
            }
            return false;
        }
        return true;
    }
}
