/*
 * Pass-through payload that adds no fields, so the inherited operation type, session id and user
 * message id carry all of its data.
 */
package com.zallevan.virsical.model.msg.throwpass;

import java.io.Serializable;

public class MessageThrowPassRevokeDTO extends BaseThrowPassMsgDto implements Serializable {
    private static final long serialVersionUID = -2272225030076265845L;
}
