/*
 * Keeps the latest presence of each user in memory and tells the UI when it changes. A single,
 * lazily created instance holds a map from user id to UserOnlineStatus. Pushed messages update
 * individual entries, while updateAllStatusFromServer replaces the whole map from a GET request.
 * Both paths end by sending the ACTION_BROAD_CAST_ONLINE_STATUS_CHANGE broadcast, after which
 * receivers read the ranked state through getStatus.
 */
package com.zallevan.virsical.contacts.online;

import android.content.Intent;

import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactDataUpdate;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.HashMap;
import java.util.List;

public class UserOnlineStatusCache
{
    public static final String ACTION_BROAD_CAST_ONLINE_STATUS_CHANGE = "action_broad_cast_online_status_change";
    /**
     * Keyed by userId. A user missing from the map reads as OFFLINE.
     */
    private HashMap<String, UserOnlineStatus> onlineStatusMap = new HashMap<>();
    private static UserOnlineStatusCache cache;

    private UserOnlineStatusCache()
    {
        onlineStatusMap = new HashMap<>();
    }

    public static UserOnlineStatusCache getInstance()
    {
        if (cache == null)
        {
            cache = new UserOnlineStatusCache();
        }
        return cache;
    }

    /**
     * Merges a partial update: only the listed users are overwritten and all others keep their
     * state. No broadcast is sent when the message is null or lists no users.
     */
    public void onReceiveStatusMsg(OnlineStatusMsgDto statusMsgDto)
    {
        if (statusMsgDto != null && statusMsgDto.getChangedUsers() != null && !statusMsgDto.getChangedUsers().isEmpty())
        {
            for (OnlineStatusDto onlineStatusDto : statusMsgDto.getChangedUsers())
            {
                UserOnlineStatus userOnlineStatus = new UserOnlineStatus(onlineStatusDto);
                onlineStatusMap.put(userOnlineStatus.getUserId(), userOnlineStatus);
            }
            sendUpdateSuccessBroadCast();
        }
    }

    public void updateAllStatusFromServer()
    {
        String url = PrefName.getServerUrl() + "/vclient/contacts/getUserOnlineInfo";
        new ObjectNetworkHelper(new RequestListener<UserOnlineStatusResult>()
        {
            @Override
            public void success(UserOnlineStatusResult result)
            {
                // This is a full refresh. list2Map clears the map first, so users absent from the
                // response fall back to OFFLINE.
                list2Map(result.getResObjs());
                sendUpdateSuccessBroadCast();
            }

            @Override
            public void onError(String code, String msg)
            {
                // On failure the map stays as it was and no broadcast is sent.
                Util.print("更新免打扰状态失败：" + msg);
            }
        }).sendGETRequest(url, null, this);
    }

    public OnlineStatus getStatus(String userId)
    {
        // 判空并过滤一下多工作界面用户id
        userId = ContactDataUpdate.multipleJobUserId(userId);
        UserOnlineStatus status = onlineStatusMap.get(StringUtil.null2blank(userId));
        if (status == null)
        {
            return OnlineStatus.OFFLINE;
        }
        // Meeting outranks mobile, which outranks PC. For example, mobile=1, pc=1, meeting=0 gives
        // MOBILE, and all three at 0 gives OFFLINE.
        if (status.getActiveStateOfMeeting() == UserOnlineStatus.STATUS_ONLINE)
        {
            return OnlineStatus.IN_MEETING;
        } else if (status.getActiveStateOfMobile() == UserOnlineStatus.STATUS_ONLINE)
        {
            return OnlineStatus.MOBILE;
        } else if (status.getActiveStateOfPc() == UserOnlineStatus.STATUS_ONLINE)
        {
            return OnlineStatus.PC;
        } else
        {
            return OnlineStatus.OFFLINE;
        }
    }

    private void list2Map(List<UserOnlineStatus> list)
    {
        // Clearing before filling makes the server list replace everything. A null list leaves the
        // map empty, and null entries are skipped.
        onlineStatusMap.clear();
        if (list != null)
        {
            for (UserOnlineStatus status : list)
            {
                if (status != null)
                {
                    onlineStatusMap.put(status.getUserId(), status);
                }
            }
        }
    }

    private void sendUpdateSuccessBroadCast()
    {
        Util.print("人员在线状态发生变化，发送广播通知ui");
        // The intent carries no data, so receivers must call getStatus for the users they show.
        Intent intent = new Intent(ACTION_BROAD_CAST_ONLINE_STATUS_CHANGE);
        BaseApplication.getContext().sendBroadcast(intent);
    }

}
