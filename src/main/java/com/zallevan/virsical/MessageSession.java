package com.zallevan.virsical;

import java.io.Serializable;

/**
 * 消息会话。
 *
 */
public class MessageSession implements Serializable {

    /**
     * @uml.property name="userMsgId"
     */
    private Long userMsgId;

    /**
     * @uml.property name="msgType"
     */
    private Integer msgType;

    /**
     * @uml.property name="contentType"
     */
    private String contentType;

    /**
     * @uml.property name="timeStamp"
     */
    private Long timeStamp;


    /**
     * @uml.property name="senderId"
     */
    private String senderId;

    /**
     * @uml.property name="senderName"
     */
    private String senderName;

    /**
     * @uml.property name="target"
     */
    private String target;

    /**
     * @uml.property name="sessionIcon"
     */
    private String sessionIcon;

    /**
     * @uml.property name="sessionId"
     */
    private String sessionId;

    /**
     * @uml.property name="sessionName"
     */
    private String sessionName;

    /**
     * @uml.property name="markId"
     */
    private String markId;

    /**
     * @uml.property name="content"
     */
    private String content;

    /**
     * @uml.property name="source"
     */
    private String source;

    /**
     * @uml.property name="msgState"
     */
    private Integer msgState;

    /**
     * @uml.property name="extAttr0"
     */
    private String extAttr0;

    /**
     * @uml.property name="extAttr1"
     */
    private String extAttr1;

    /**
     * @uml.property name="extAttr2"
     */
    private String extAttr2;

    /**
     * @uml.property name="sortIndex"
     */
    private Long sortIndex;

    /**
     * This field, like disable, notSentMsg, notSentSecretMsg, sortIndex and unreadCount, has no
     * column in the MESSAGE table that MessageDao maps. MessageDao therefore never fills or stores
     * it; any value comes from whoever builds the session.
     */
    private Integer secretUnread;

    /**
     * Boxed like every field here, so null means not set. Unboxing it without a check throws
     * NullPointerException.
     */
    private Integer disable;

    /**
     * A String, the same type as SEND_STATUS in the MESSAGE table, so values can be copied across
     * without conversion.
     */
    private String sendStatus;

    private String notSentMsg;

    private String notSentSecretMsg;


    /**
     * @uml.property name="sortTimeStamp"
     */
    private Long sortTimeStamp;

    /**
     * A Long, while secretUnread is an Integer, so one count cannot be assigned to the other
     * without conversion.
     */
    private Long unreadCount;


    /**
     * Leaves every field null. The class is Serializable with no declared serialVersionUID.
     * Adding, removing or retyping a field therefore changes the computed one, and copies
     * serialized before the change fail to deserialize.
     */
    public MessageSession() {
    }

    /**
     * Sets only sessionId; every other field stays null.
     */
    public MessageSession(String sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * Positional and long: many neighbouring parameters are String, so swapping two of them still
     * compiles and silently stores values in the wrong fields. The order does not follow the
     * MESSAGE columns, so a row cannot be passed in column order.
     */
    public MessageSession(Long userMsgId, Integer msgType,
                          String contentType, Long timeStamp, String senderId,
                          String senderName, String target, String sessionIcon,
                          String sessionId, String sessionName, String markId,
                          String content, String source, Integer msgState,
                          String extAttr0, String extAttr1, String extAttr2,
                          Long sortIndex, Integer secretUnread, Integer disable,
                          String sendStatus, String notSentMsg, String notSentSecretMsg,
                          Long sortTimeStamp, Long unreadCount) {
        // Only runs Object's constructor; it has no effect on the fields.
        super();
        this.userMsgId = userMsgId;
        this.msgType = msgType;
        this.contentType = contentType;
        this.timeStamp = timeStamp;
        this.senderId = senderId;
        this.senderName = senderName;
        this.target = target;
        this.sessionIcon = sessionIcon;
        this.sessionId = sessionId;
        this.sessionName = sessionName;
        this.markId = markId;
        this.content = content;
        this.source = source;
        this.msgState = msgState;
        this.extAttr0 = extAttr0;
        this.extAttr1 = extAttr1;
        this.extAttr2 = extAttr2;
        this.sortIndex = sortIndex;
        this.secretUnread = secretUnread;
        this.disable = disable;
        this.sendStatus = sendStatus;
        this.notSentMsg = notSentMsg;
        this.notSentSecretMsg = notSentSecretMsg;
        this.sortTimeStamp = sortTimeStamp;
        this.unreadCount = unreadCount;
    }

    /**
     * @return the userMsgId
     * @uml.property name="userMsgId"
     */
    public Long getUserMsgId() {
        return userMsgId;
    }

    /**
     * @param userMsgId the userMsgId to set
     * @uml.property name="userMsgId"
     */
    public void setUserMsgId(Long userMsgId) {
        // Setters here store the value as given, null included, with no checks. Nothing keeps
        // related fields in step.
        this.userMsgId = userMsgId;
    }

    /**
     * @return the msgType
     * @uml.property name="msgType"
     */
    public Integer getMsgType() {
        return msgType;
    }

    /**
     * @param msgType the msgType to set
     * @uml.property name="msgType"
     */
    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    /**
     * @return the contentType
     * @uml.property name="contentType"
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * @param contentType the contentType to set
     * @uml.property name="contentType"
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * @return the timeStamp
     * @uml.property name="timeStamp"
     */
    public Long getTimeStamp() {
        return timeStamp;
    }

    /**
     * @param timeStamp the timeStamp to set
     * @uml.property name="timeStamp"
     */
    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * @return the senderId
     * @uml.property name="senderId"
     */
    public String getSenderId() {
        return senderId;
    }

    /**
     * @param senderId the senderId to set
     * @uml.property name="senderId"
     */
    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    /**
     * @return the senderName
     * @uml.property name="senderName"
     */
    public String getSenderName() {
        return senderName;
    }

    /**
     * @param senderName the senderName to set
     * @uml.property name="senderName"
     */
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    /**
     * @return the target
     * @uml.property name="target"
     */
    public String getTarget() {
        return target;
    }

    /**
     * @param target the target to set
     * @uml.property name="target"
     */
    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * @return the sessionIcon
     * @uml.property name="sessionIcon"
     */
    public String getSessionIcon() {
        return sessionIcon;
    }

    /**
     * @param sessionIcon the sessionIcon to set
     * @uml.property name="sessionIcon"
     */
    public void setSessionIcon(String sessionIcon) {
        this.sessionIcon = sessionIcon;
    }

    /**
     * @return the sessionId
     * @uml.property name="sessionId"
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @param sessionId the sessionId to set
     * @uml.property name="sessionId"
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @return the sessionName
     * @uml.property name="sessionName"
     */
    public String getSessionName() {
        return sessionName;
    }

    /**
     * @param sessionName the sessionName to set
     * @uml.property name="sessionName"
     */
    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    /**
     * @return the markId
     * @uml.property name="markId"
     */
    public String getMarkId() {
        return markId;
    }

    /**
     * @param markId the markId to set
     * @uml.property name="markId"
     */
    public void setMarkId(String markId) {
        this.markId = markId;
    }

    /**
     * @return the content
     * @uml.property name="content"
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content the content to set
     * @uml.property name="content"
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @return the source
     * @uml.property name="source"
     */
    public String getSource() {
        return source;
    }

    /**
     * @param source the source to set
     * @uml.property name="source"
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * @return the msgState
     * @uml.property name="msgState"
     */
    public Integer getMsgState() {
        return msgState;
    }

    /**
     * @param msgState the msgState to set
     * @uml.property name="msgState"
     */
    public void setMsgState(Integer msgState) {
        this.msgState = msgState;
    }

    /**
     * @return the extAttr0
     * @uml.property name="extAttr0"
     */
    public String getExtAttr0() {
        return extAttr0;
    }

    /**
     * @param extAttr0 the extAttr0 to set
     * @uml.property name="extAttr0"
     */
    public void setExtAttr0(String extAttr0) {
        this.extAttr0 = extAttr0;
    }

    /**
     * @return the extAttr1
     * @uml.property name="extAttr1"
     */
    public String getExtAttr1() {
        return extAttr1;
    }

    /**
     * @param extAttr1 the extAttr1 to set
     * @uml.property name="extAttr1"
     */
    public void setExtAttr1(String extAttr1) {
        this.extAttr1 = extAttr1;
    }

    /**
     * @return the extAttr2
     * @uml.property name="extAttr2"
     */
    public String getExtAttr2() {
        return extAttr2;
    }

    /**
     * @param extAttr2 the extAttr2 to set
     * @uml.property name="extAttr2"
     */
    public void setExtAttr2(String extAttr2) {
        this.extAttr2 = extAttr2;
    }

    /**
     * @return the sortIndex
     * @uml.property name="sortIndex"
     */
    public Long getSortIndex() {
        return sortIndex;
    }

    /**
     * @param sortIndex the sortIndex to set
     * @uml.property name="sortIndex"
     */
    public void setSortIndex(Long sortIndex) {
        // sortIndex and sortTimeStamp are separate fields; setting one leaves the other unchanged.
        this.sortIndex = sortIndex;
    }

    public Integer getSecretUnread() {
        return secretUnread;
    }

    public void setSecretUnread(Integer secretUnread) {
        this.secretUnread = secretUnread;
    }

    public Integer getDisable() {
        return disable;
    }

    public void setDisable(Integer disable) {
        this.disable = disable;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public String getNotSentMsg() {
        return notSentMsg;
    }

    public void setNotSentMsg(String notSentMsg) {
        this.notSentMsg = notSentMsg;
    }

    public String getNotSentSecretMsg() {
        return notSentSecretMsg;
    }

    public void setNotSentSecretMsg(String notSentSecretMsg) {
        this.notSentSecretMsg = notSentSecretMsg;
    }

    /**
     * @return the sortTimeStamp
     * @uml.property name="sortTimeStamp"
     */
    public Long getSortTimeStamp() {
        return sortTimeStamp;
    }

    /**
     * @param sortTimeStamp the sortTimeStamp to set
     * @uml.property name="sortTimeStamp"
     */
    public void setSortTimeStamp(Long sortTimeStamp) {
        this.sortTimeStamp = sortTimeStamp;
    }

    /**
     * @return the unreadCount
     */
    public Long getUnreadCount() {
        return unreadCount;
    }

    /**
     * @param unreadCount the unreadCount to set
     */
    public void setUnreadCount(Long unreadCount) {
        // Stored as given, null included; nothing here keeps it consistent with secretUnread.
        this.unreadCount = unreadCount;
    }

}
