/*
 * Holds one response's shared files split into document, picture and other lists, and can merge
 * them into a single sorted list. It is Serializable so the whole object can be put into a
 * fragment's argument Bundle, which is how FileListFragment receives it.
 */
package com.zallevan.virsical.activity.message.annex.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareFileResObj implements Serializable {

    private List<ShareFileInfo> docList;
    private List<ShareFileInfo> picList;
    private List<ShareFileInfo> otherList;

    /**
     * Builds a fresh list on every call by appending docs, then pictures, then others, skipping
     * any that are null, and sorting by ShareFileInfo's natural order. Collections.sort is stable,
     * so equal items keep that doc-picture-other order. If all three lists are null, the result is
     * empty, not null.
     */
    public List<ShareFileInfo> getAllList() {
        List<ShareFileInfo> allList = new ArrayList<>();
        if (docList != null) {
            allList.addAll(docList);
        }
        if (picList != null) {
            allList.addAll(picList);
        }
        if (otherList != null) {
            allList.addAll(otherList);
        }
        Collections.sort(allList);
        return allList;
    }

    public List<ShareFileInfo> getDocList() {
        return docList;
    }

    public void setDocList(List<ShareFileInfo> docList) {
        this.docList = docList;
    }

    public List<ShareFileInfo> getPicList() {
        return picList;
    }

    public void setPicList(List<ShareFileInfo> picList) {
        this.picList = picList;
    }

    public List<ShareFileInfo> getOtherList() {
        return otherList;
    }

    public void setOtherList(List<ShareFileInfo> otherList) {
        this.otherList = otherList;
    }
}
