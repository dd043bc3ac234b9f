package com.zallevan.virsical.activity.message.groupnotice.bean;

import com.zallevan.virsical.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group notice; the server carries its pictures as one comma separated picUrl.
 */
public class NoticeInfo implements Serializable {
    private static final long serialVersionUID = 5309721543893870211L;
    private long noticeId;
    private String title;
    private String content;
    private String senderId;
    private String senderName;
    private long sendTime;
    private String picUrl;

    public long getNoticeId() {
        return noticeId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public long getSendTime() {
        return sendTime;
    }

    public List<String> getPicUrls() {
        List<String> urls = new ArrayList<>();
        if (StringUtil.isNotBlank(picUrl)) {
            for (String url : picUrl.split(",")) {
                if (StringUtil.isNotBlank(url)) {
                    urls.add(url.trim());
                }
            }
        }
        return urls;
    }
}
