package com.zallevan.virsical.contacts.manage.dto;

import com.zallevan.virsical.CustomGroup;
import com.zallevan.virsical.CustomUser;

import java.util.List;

/**
 * A custom group as the server sends it, with its users.
 */
public class CustomContactsGroupDTO {
    private String groupId;
    private String groupName;
    private Integer ord;
    private List<CustomUser> users;

    public CustomGroup createGroup() {
        return new CustomGroup(groupId, groupName, ord);
    }

    public String getGroupId() {
        return groupId;
    }

    public List<CustomUser> getUsers() {
        return users;
    }
}
