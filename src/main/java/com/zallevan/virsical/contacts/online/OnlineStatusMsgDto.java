package com.zallevan.virsical.contacts.online;

import java.util.List;

/**
 * Pushed message {"type":"USERSTATEUPDATE","changedUsers":[...]}.
 */
public class OnlineStatusMsgDto
{
    private String type;
    private List<OnlineStatusDto> changedUsers;

    public List<OnlineStatusDto> getChangedUsers()
    {
        return changedUsers;
    }
}
