/*
 * Payload pairing two DocInfo lists, categories and documents. Both start as empty ArrayLists, so
 * the getters return a usable list until a setter stores whatever value it is given.
 */
package com.zallevan.virsical.idoc.model.result;

import com.zallevan.virsical.idoc.model.DocInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文档和单位信息列表 返回数据格式
 *
 */
public class DocCategoryInfo implements Serializable {
    private List<DocInfo> category = new ArrayList<>();
    private List<DocInfo> document = new ArrayList<>();

    public List<DocInfo> getCategory() {
        return category;
    }

    public void setCategory(List<DocInfo> category) {
        this.category = category;
    }

    public List<DocInfo> getDocument() {
        return document;
    }

    public void setDocument(List<DocInfo> document) {
        this.document = document;
    }

}
