package com.zallevan.virsical.activity.message.collection.bean;

import com.zallevan.virsical.CollectionItem;

/**
 * One favourite as listCollection returns it.
 */
public class CollectionDto {
    private Long id;
    private String contentType;
    private String content;
    private String source;
    private String extAttr0;
    private String extAttr1;
    private String extAttr2;
    private String senderName;
    private String senderPic;
    private long timestamp;

    public CollectionItem create() {
        CollectionItem item = new CollectionItem();
        item.setId(id);
        item.setContentType(contentType);
        item.setContent(content);
        item.setSource(source);
        item.setExtAttr0(extAttr0);
        item.setExtAttr1(extAttr1);
        item.setExtAttr2(extAttr2);
        item.setSenderName(senderName);
        item.setSenderPic(senderPic);
        item.setTimestamp(timestamp);
        return item;
    }
}
