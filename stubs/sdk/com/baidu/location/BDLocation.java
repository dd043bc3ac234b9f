// Stand-in for the Baidu Location SDK's BDLocation: one position fix with its address.
package com.baidu.location;

public class BDLocation {
    /** No fix could be made. */
    static final int TypeNone = 0;
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    /** The last fix the device kept, given before a new one arrives. */
    public static final int TypeOffLineLocation = 3;

    private int locType = TypeNone;
    private double latitude;
    private double longitude;
    private float radius;
    private String addrStr;

    public int getLocType() {
        return locType;
    }

    void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    void setRadius(float radius) {
        this.radius = radius;
    }

    public String getAddrStr() {
        return addrStr;
    }

    void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }
}
