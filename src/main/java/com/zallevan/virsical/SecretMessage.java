package com.zallevan.virsical;

/**
 * Entity mapped to table "SECRET_MESSAGE": the same columns as MESSAGE (the table was created as its copy).
 */
public class SecretMessage extends Message {

    public SecretMessage() {
    }

    public SecretMessage(Integer cloudMsgType, Long userMsgId, Integer msgType, String contentType, Long timeStamp, String userId, String senderId, String senderPic, String senderName, String target, String sessionIcon, String sessionId, String sessionName, String markId, String content, String source, Integer msgState, String extAttr0, String extAttr1, String extAttr2, Integer interrupt, Integer gunread, String localPath, Integer wavPlayed, Integer isSecret, String sendStatus, Long sortTimeStamp) {
        super(cloudMsgType, userMsgId, msgType, contentType, timeStamp, userId, senderId, senderPic, senderName, target, sessionIcon, sessionId, sessionName, markId, content, source, msgState, extAttr0, extAttr1, extAttr2, interrupt, gunread, localPath, wavPlayed, isSecret, sendStatus, sortTimeStamp);
    }

}
