/*
 * Pairs one CollectionVO with an int index, both read and written through plain getters and
 * setters with no checks; the field's own comment marks the index as the search index.
 */
package com.zallevan.virsical.activity.message.collection.bean;

/**
 * @ClassName CollectionSearchVo
 */
public class CollectionSearchVo {
    private CollectionVO collectionVO;       //收藏

    private int searchIndex; //搜索的index

    public CollectionVO getCollectionVO() {
        return collectionVO;
    }

    public void setCollectionVO(CollectionVO collectionVO) {
        this.collectionVO = collectionVO;
    }

    public int getSearchIndex() {
        return searchIndex;
    }

    public void setSearchIndex(int searchIndex) {
        this.searchIndex = searchIndex;
    }
}
