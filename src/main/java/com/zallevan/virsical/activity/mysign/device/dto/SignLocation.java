/*
 * Represents one candidate sign-in position and its distance from the current location, computed
 * once in the constructor. isValid is set when that distance is within the valid distance from
 * SignInfoDevicesCache. compareTo orders by distance ascending, so sorting puts the nearest
 * position first.
 */
package com.zallevan.virsical.activity.mysign.device.dto;

import android.support.annotation.NonNull;

import com.zallevan.virsical.activity.mysign.device.SignInfoDevicesCache;
import com.zallevan.virsical.util.LocationUtils;

public class SignLocation implements Comparable<SignLocation> {
    private double signLat;
    private double signLng;
    private String name;
    private double distance;
    private boolean isValid;

    /**
     * If location or its coordinate is null, latitude, longitude and distance stay 0 and isValid
     * stays false, but the name is still set.
     */
    public SignLocation(OfficePositionDTO location, String name, double nowLatitude, double nowLongitude) {
        this.name = name;
        if (location != null && location.getCoordinate() != null) {
            signLat = location.getCoordinate().getLat();
            signLng = location.getCoordinate().getLng();
            distance = LocationUtils.getDistance(nowLatitude, nowLongitude, signLat, signLng);
            // The bound is inclusive. Example: with a valid distance of 100, distances of 80 and
            // of exactly 100 are both valid.
            isValid = distance <= SignInfoDevicesCache.getInstance().getValidDistance();
        }
    }

    public double getSignLat() {
        return signLat;
    }

    public void setSignLat(double signLat) {
        this.signLat = signLat;
    }

    public double getSignLng() {
        return signLng;
    }

    public void setSignLng(double signLng) {
        this.signLng = signLng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Does not recompute isValid, so the two fields can disagree after this call.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    @Override
    public int compareTo(@NonNull SignLocation signLocation) {
        // Double.compare gives a consistent total order, including NaN.
        return Double.compare(distance, signLocation.getDistance());
    }
}
