package com.zallevan.virsical.protocol.result;

/**
 * Reply of joinGroup / getGroupInfoById: the group id.
 */
public class GroupDataResult extends BaseResult {

    private GroupData data;

    public GroupData getData() {
        return data;
    }
}
