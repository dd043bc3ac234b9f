/*
 * Serializable chat message record that can be built from a stored Message or from a
 * NormalCloudMsgDTO, and turned back into a Message. The Message path copies fields one by one,
 * while the DTO path and getMessage serialize the source to a JSON string with JSONUtils and parse
 * it as the other type, so what carries over depends on matching property names. Instances order
 * by userMsgId, and isSelfSend compares the stored user id with the sender id.
 */
package com.zallevan.virsical.model.msg;

import android.support.annotation.NonNull;

import com.zallevan.virsical.Message;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.mina.dto.NormalCloudMsgDTO;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.util.JSONUtils;

import java.io.Serializable;

public class MessageData implements Comparable<MessageData>, Serializable {
    private static final long serialVersionUID = -7781479822234346200L;
    private String content;
    private ContentType contentType;
    private Long timeStamp;
    /**
     * Defaults to 0L, so a freshly built instance still has a value to unbox in compareTo.
     */
    private Long userMsgId = 0L;
    private String markId;
    private String senderId;
    private String senderName;
    private String senderPic;
    private String target;
    private String sessionId;
    private String sessionName;
    private Integer msgState;
    private Integer msgType;
    private String userId;
    private String source;//（可选，安卓，PC等）

    /**
     * sendStatus starts as an empty string and sendTemp as false; neither is set by either create
     * method.
     */
    private String sendStatus = "";
    private String icon;
    private boolean sendTemp = false;

    private String ext_attr0;//,  扩展属性0
    private String ext_attr1;//,  扩展属性1
    private String ext_attr2;//,  扩展属性2

    public String getSessionName() {
        return sessionName;
    }

    public String getSenderPic() {
        return senderPic;
    }

    public void setSenderPic(String senderPic) {
        this.senderPic = senderPic;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Long getUserMsgId() {
        return userMsgId;
    }

    public void setUserMsgId(Long userMsgId) {
        this.userMsgId = userMsgId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Integer getMsgState() {
        return msgState;
    }

    public void setMsgState(Integer msgState) {
        this.msgState = msgState;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getMarkId() {
        return markId;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public boolean isSendTemp() {
        return sendTemp;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public void setSendTemp(boolean sendTemp) {
        this.sendTemp = sendTemp;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getExt_attr0() {
        return ext_attr0;
    }

    public void setExt_attr0(String ext_attr0) {
        this.ext_attr0 = ext_attr0;
    }

    public String getExt_attr1() {
        return ext_attr1;
    }

    public void setExt_attr1(String ext_attr1) {
        this.ext_attr1 = ext_attr1;
    }

    public String getExt_attr2() {
        return ext_attr2;
    }

    public void setExt_attr2(String ext_attr2) {
        this.ext_attr2 = ext_attr2;
    }

    /**
     * Copies the message fields one by one and turns the raw content type into a ContentType with
     * ContentType.getType; sessionName, icon, source, sendStatus, sendTemp and the three ext_attr
     * fields keep their defaults.
     */
    public static MessageData create(@NonNull Message message) {
        MessageData sm = new MessageData();
        sm.setUserMsgId(message.getUserMsgId());
        sm.setContent(message.getContent());
        sm.setContentType(ContentType.getType(message.getContentType()));
        sm.setMarkId(message.getMarkId());
        sm.setSenderId(message.getSenderId());
        sm.setMsgState(message.getMsgState());
        sm.setSenderName(message.getSenderName());
        sm.setTarget(message.getTarget());
        sm.setSessionId(message.getSessionId());
        // userId comes from the current user preference, not from the message, and isSelfSend
        // later compares it with senderId.
        sm.setUserId(PrefName.getCurrUserId());
        sm.setSenderPic(message.getSenderPic());
        sm.setTimeStamp(message.getTimeStamp());
        sm.setMsgType(message.getMsgType());
        return sm;
    }

    /**
     * Converts by writing the DTO as JSON and reading that JSON back as a MessageData, so only
     * properties with matching JSON names are filled.
     */
    public static MessageData create(NormalCloudMsgDTO data) {
        String json = JSONUtils.toJsonString(data);
        return JSONUtils.fromJson(json, MessageData.class);
    }

    /**
     * Each call makes a new Message by the same JSON round trip in the other direction; later
     * changes to the returned Message do not affect this instance.
     */
    public Message getMessage() {
        String json = JSONUtils.toJsonString(this);
        return JSONUtils.fromJson(json, Message.class);
    }

    @Override
    public int compareTo(@NonNull MessageData o) {
        // Ascending by userMsgId, for example 5 against 9 gives -1 and 9 against 9 gives 0;
        // equality compares longValue because == on two Long objects compares references, and a
        // null id on either side throws NullPointerException on unboxing.
        return this.userMsgId < o.userMsgId ? -1 : this.userMsgId.longValue() == o.userMsgId.longValue() ? 0 : 1;
    }

    public boolean isSelfSend(){
        boolean ret = false;
        // With no userId the result stays false; otherwise equals decides it, so a null senderId
        // also gives false.
        if(userId != null){
            ret = userId.equals(senderId);
        }
        return ret;
    }
}
