/*
 * Holds a list of CollectPro items that starts empty, so getResObjs is non-null unless setResObjs
 * is given null.
 */
package com.zallevan.virsical.model;

import java.util.ArrayList;
import java.util.List;

public class CollectsData {
    private List<CollectPro> resObjs = new ArrayList<>();

    public List<CollectPro> getResObjs() {
        return resObjs;
    }

    public void setResObjs(List<CollectPro> resObjs) {
        this.resObjs = resObjs;
    }

}
