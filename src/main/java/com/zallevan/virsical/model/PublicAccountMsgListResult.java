package com.zallevan.virsical.model;

import com.zallevan.virsical.protocol.result.BaseResult;

public class PublicAccountMsgListResult extends BaseResult {

    private PublicAccountMsgListObj data;

    public PublicAccountMsgListObj getData() {
        return data;
    }
}
