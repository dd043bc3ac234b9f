package com.zallevan.virsical.protocol.result;

import java.io.Serializable;

/**
 * A reviewer of one approval node.
 */
public class ReivewerInfo implements Serializable {

    private String userName;
    private String userPic;

    public String getUserName() {
        return userName;
    }

    public String getUserPic() {
        return userPic;
    }
}
