/*
 * Holds the recommended App objects in resObj, starting as an empty list.
 */
package com.zallevan.virsical.model;

import java.util.ArrayList;
import java.util.List;

public class RecommendAppObj {
    private List<App> resObj = new ArrayList<App>();

    public void setResObj(List<App> resObj) {
        this.resObj = resObj;
    }

    public List<App> getResObj() {
        return resObj;
    }

}
