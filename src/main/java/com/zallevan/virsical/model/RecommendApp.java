/*
 * Holds RecommendResult entries in resObj, initialized empty and replaced wholesale by the setter.
 */
package com.zallevan.virsical.model;

import java.util.ArrayList;
import java.util.List;

public class RecommendApp {

    private List<RecommendResult> resObj = new ArrayList<>();

    public List<RecommendResult> getResObj() {
        return resObj;
    }

    public void setResObj(List<RecommendResult> resObj) {
        this.resObj = resObj;
    }
}
