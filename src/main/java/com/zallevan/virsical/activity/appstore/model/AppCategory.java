package com.zallevan.virsical.activity.appstore.model;

import com.zallevan.virsical.model.App;

import java.util.ArrayList;
import java.util.List;

public class AppCategory {

    private String name;
    private List<App> apps = new ArrayList<>();

    public AppCategory(String name, List<App> apps) {
        this.name = name;
        this.apps = apps;
    }

    public String getName() {
        return name;
    }

    public List<App> getApps() {
        return apps;
    }
}
