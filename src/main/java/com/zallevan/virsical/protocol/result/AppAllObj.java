/*
 * Serializable holder for a list of App entries. The list starts empty, so getResObjs returns a
 * non-null list unless setResObjs assigns null.
 */
package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.model.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppAllObj implements Serializable {
    private List<App> resObjs = new ArrayList<App>();

    public List<App> getResObjs() {
        return resObjs;
    }

    public void setResObjs(List<App> resObjs) {
        this.resObjs = resObjs;
    }
}
