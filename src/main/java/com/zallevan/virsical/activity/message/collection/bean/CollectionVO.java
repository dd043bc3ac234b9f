/*
 * Wraps a CollectionItem and exposes its generic slots (content, source, extAttr0, extAttr1,
 * extAttr2) under names for each kind of collected content: voice, picture, location, annex,
 * action, link, video, app key and article. The same slot means different things for different
 * types, so which accessor applies depends on getContentType(). Numeric values are stored as
 * strings and parsed back, giving 0 when the slot is empty or malformed. Instances sort newest
 * first by the item's timestamp, and createMsgVO turns one into a MessageVO so a collected entry
 * can be sent as a message.
 */
package com.zallevan.virsical.activity.message.collection.bean;

import android.support.annotation.NonNull;

import com.zallevan.virsical.CollectionItem;
import com.zallevan.virsical.Message;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.mydownload.FileDownLoad;

import java.io.Serializable;

/**
 * @ClassName CollectionVO
 */
public class CollectionVO implements Comparable<CollectionVO>, Serializable {
    private static final long serialVersionUID = -5051921368914352126L;
    private CollectionItem collectionItem;       //收藏

    /**
     * A null item is replaced with an empty CollectionItem, so the accessors below can dereference
     * collectionItem right after construction; setCollectionItem does not make the same
     * substitution.
     */
    public CollectionVO(CollectionItem collectionItem) {
        if (collectionItem == null) {
            collectionItem = new CollectionItem();
        }
        this.collectionItem = collectionItem;
    }

    @NonNull
    public CollectionItem getCollectionItem() {
        return collectionItem;
    }

    public void setCollectionItem(CollectionItem collectionItem) {
        this.collectionItem = collectionItem;
    }

    public String getWavUrl() {
        return collectionItem.getSource();
    }

    public void setWavUrl(String wavUrl) {
        collectionItem.setSource(wavUrl);
    }

    /**
     * Duration is kept as text in extAttr0; a null or non-numeric value makes parseLong throw, and
     * the catch turns that into 0, so "12" gives 12 and "" gives 0.
     */
    public long getWavDuration() {
        try {
            return Long.parseLong(collectionItem.getExtAttr0());
        } catch (Exception e) {
            return 0;
        }
    }

    public void setWavDuration(long wavDuration) {
        collectionItem.setExtAttr0("" + wavDuration);
    }

    public long getWavSize() {
        try {
            return Long.parseLong(collectionItem.getExtAttr1());
        } catch (Exception e) {
            return 0;
        }
    }

    public void setWavSize(long wavSize) {
        collectionItem.setExtAttr1("" + wavSize);
    }

    /**
     * Pictures reuse extAttr0, the slot the voice view keeps its duration in, so reading this on a
     * voice item returns the duration text.
     */
    public String getPicPre() {
        return collectionItem.getExtAttr0();
    }

    public void setPicPre(String picPre) {
        collectionItem.setExtAttr0(picPre);
    }

    public String getPicUrl() {
        return collectionItem.getSource();
    }

    public void setPicUrl(String picUrl) {
        collectionItem.setSource(picUrl);
    }

    /**
     * extAttr1 holds "width,height" as written by setPicSize; for "640,480" this returns 640.
     */
    public int getPicWidth() {
        try {
            return Integer.parseInt(collectionItem.getExtAttr1().split(",")[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Takes the part after the comma; a value like "640" has no index 1, so the exception is
     * caught and 0 is returned.
     */
    public int getPicHeight() {
        try {
            return Integer.parseInt(collectionItem.getExtAttr1().split(",")[1]);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setPicSize(int width, int height) {
        collectionItem.setExtAttr1(width + "," + height);
    }

    public String getLocationAddress() {
        return collectionItem.getContent();
    }

    public void setLocationAddress(String locationAddress) {
        collectionItem.setContent(locationAddress);
    }

    /**
     * Latitude is stored in source and longitude in extAttr0, both as decimal text; the 0f
     * fallback widens to 0.0.
     */
    public double getLocationLat() {
        try {
            return Double.parseDouble(collectionItem.getSource());
        } catch (Exception e) {
            return 0f;
        }
    }

    public void setLocationLat(double locationLat) {
        collectionItem.setSource("" + locationLat);
    }

    public double getLocationLng() {
        try {
            return Double.parseDouble(collectionItem.getExtAttr0());
        } catch (Exception e) {
            return 0f;
        }
    }

    public void setLocationLng(double locationLng) {
        collectionItem.setExtAttr0("" + locationLng);
    }

    public String getAnnexName() {
        return collectionItem.getContent();
    }

    public void setAnnexName(String annexName) {
        collectionItem.setContent(annexName);
    }

    public String getAnnexUrl() {
        return collectionItem.getSource();
    }

    public void setAnnexUrl(String annexUrl) {
        collectionItem.setSource(annexUrl);
    }

    public long getAnnexSize() {
        try {
            return Long.parseLong(collectionItem.getExtAttr0());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Takes a String and concatenates it with "", so a null argument is stored as the text "null",
     * which getAnnexSize then parses to 0.
     */
    public void setAnnexSize(String annexSize) {
        collectionItem.setExtAttr0("" + annexSize);
    }

    public String getAction() {
        return collectionItem.getExtAttr0();
    }

    public void setAction(String action) {
        collectionItem.setExtAttr0(action);
    }

    public String getLinkUrl() {
        return collectionItem.getContent();
    }

    public void setLinkUrl(String linkUrl) {
        collectionItem.setContent(linkUrl);
    }

    public String getVideoPic() {
        return collectionItem.getSource();
    }

    public void setVideoPic(String videoPic) {
        collectionItem.setSource(videoPic);
    }

    public String getVideoUrl() {
        return collectionItem.getExtAttr0();
    }

    public void setVideoUrl(String videoUrl) {
        collectionItem.setExtAttr0(videoUrl);
    }

    public long getVideoDuration() {
        try {
            return Long.parseLong(collectionItem.getExtAttr1());
        } catch (Exception e) {
            return 0;
        }
    }

    public void setVideoDuration(String videoDuration) {
        collectionItem.setExtAttr1(videoDuration);
    }

    /**
     * Video dimensions live in extAttr2 as "width,height", written by setVideoSize, while extAttr1
     * holds the duration and extAttr0 the video URL.
     */
    public int getVideoWidth() {
        try {
            return Integer.parseInt(collectionItem.getExtAttr2().split(",")[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getVideoHeight() {
        try {
            return Integer.parseInt(collectionItem.getExtAttr2().split(",")[1]);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setVideoSize(int width, int height) {
        collectionItem.setExtAttr2(width + "," + height);
    }

    public String getAppBackKey() {
        return collectionItem.getSource();
    }

    public void setAppBackKey(String appBackKey) {
        collectionItem.setSource(appBackKey);
    }

    public String getArticleTitle() {
        return collectionItem.getContent();
    }

    public void setArticleTitle(String articleTitle) {
        collectionItem.setContent(articleTitle);
    }

    public String getArticleContentUrl() {
        return collectionItem.getSource();
    }

    public void setArticleContentUrl(String articleContentUrl) {
        collectionItem.setSource(articleContentUrl);
    }

    public String getArticleContentPre() {
        return collectionItem.getExtAttr0();
    }

    public void setArticleContentPre(String articleContentPre) {
        collectionItem.setExtAttr0(articleContentPre);
    }

    public String getArticleContentPicPre() {
        return collectionItem.getExtAttr1();
    }

    public void setArticleContentPicPre(String articleContentPicPre) {
        collectionItem.setExtAttr1(articleContentPicPre);
    }

    /**
     * The type is stored as a string and mapped back through ContentType.getType; setContentType
     * writes it with toString.
     */
    public ContentType getContentType() {
        return ContentType.getType(collectionItem.getContentType());
    }

    /**
     * A null type is stored as ACTION rather than left empty.
     */
    public void setContentType(ContentType contentType) {
        if (contentType == null) {
            collectionItem.setContentType(ContentType.ACTION.toString());
            return;
        }
        collectionItem.setContentType(contentType.toString());
    }

    /**
     * True only when the download status reported for the annex URL is STATUS_FINISH.
     */
    public boolean hasDownloadAnnex() {
        return FileDownLoad.getFileDownloadStatus(getAnnexUrl()) == FileDownLoad.STATUS_FINISH;
    }

    /**
     * Orders by descending timestamp so a sort puts the newest entry first: with timestamps 200
     * and 100 the 200 entry gets -1 and goes before the other, and equal timestamps compare as 0.
     */
    @Override
    public int compareTo(@NonNull CollectionVO o) {
        if (this.getCollectionItem().getTimestamp() == o.getCollectionItem()
                .getTimestamp()) {
            return 0;
        }
        if (this.getCollectionItem().getTimestamp() > o.getCollectionItem()
                .getTimestamp()) {
            return -1;
        }
        return 1;
    }

    /**
     * Builds a new Message, wraps it in a MessageVO, then fills it from the collected item; the
     * copied fields are written to the Message after the wrap.
     */
    public MessageVO createMsgVO() {
        Message modelMessage = new Message();

        MessageVO messageVO = new MessageVO(modelMessage);
        // collectionItem is null here only after setCollectionItem(null), in which case an empty
        // MessageVO is returned.
        if (collectionItem != null) {
            // An article is sent as an ANCHOR whose link is the item's source, read through
            // getAnnexUrl, the same slot as getArticleContentUrl; its title and previews are not
            // copied.
            if (this.getContentType() == ContentType.ARTICLE) {
                messageVO.setContentType(ContentType.ANCHOR);
                messageVO.setLinkUrl(this.getAnnexUrl());
            } else {
                // Every other type copies the content type string and all five slots unchanged, so
                // the message keeps the item's slot layout.
                modelMessage.setContentType(collectionItem.getContentType());
                modelMessage.setContent(collectionItem.getContent());
                modelMessage.setSource(collectionItem.getSource());
                modelMessage.setExtAttr0(collectionItem.getExtAttr0());
                modelMessage.setExtAttr1(collectionItem.getExtAttr1());
                modelMessage.setExtAttr2(collectionItem.getExtAttr2());
            }
        }
        return messageVO;
    }
}
