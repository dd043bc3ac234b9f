package com.zallevan.virsical.model;

import com.baidu.mapapi.model.LatLng;

/**
 * A point of interest near the picked location, with the list's check state.
 */
public class PoiInfo {

    private String name;
    private String address;
    private LatLng pt;
    private boolean check;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPt(LatLng pt) {
        this.pt = pt;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public double getLat() {
        return pt == null ? 0 : pt.latitude;
    }

    public double getLng() {
        return pt == null ? 0 : pt.longitude;
    }
}
