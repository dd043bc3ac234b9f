/*
 * Response body for fetching collections: extends BaseResult with a list of CollectionDto objects
 * in resObjs, exposed through a plain getter and setter.
 */
package com.zallevan.virsical.activity.message.collection.bean;

import com.zallevan.virsical.protocol.result.BaseResult;

import java.util.List;

/**
 * @ClassName GetCollectionResult
 */
public class GetCollectionResult extends BaseResult {
    List<CollectionDto> resObjs;

    public List<CollectionDto> getResObjs() {
        return resObjs;
    }

    public void setResObjs(List<CollectionDto> resObjs) {
        this.resObjs = resObjs;
    }
}
