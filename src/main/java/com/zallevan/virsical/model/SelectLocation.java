package com.zallevan.virsical.model;

import java.io.Serializable;

/**
 * A picked map location.
 */
public class SelectLocation implements Serializable {

    private double lat;
    private double lng;
    private String addr;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAddr() {
        return addr;
    }

    public SelectLocation(double lat, double lng, String addr) {
        this.lat = lat;
        this.lng = lng;
        this.addr = addr;
    }
}
