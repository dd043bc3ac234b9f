package com.zallevan.virsical.model;

import com.zallevan.virsical.Group;
import java.util.List;

/**
 * A titled section of group search results.
 */
public class GroupSearch {

    private String name;
    private List<Group> datas;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Group> getDatas() {
        return datas;
    }

    public void setDatas(List<Group> datas) {
        this.datas = datas;
    }
}
