/*
 * Computes the great-circle distance in metres between two latitude/longitude points with the
 * haversine formula on a sphere of radius 6,371,229 m.
 */
package com.zallevan.virsical.util;

public class LocationUtils {
	private static double EARTH_RADIUS = 6371229.0;

	/**
	 * 转化为弧度(rad)
	 */
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	public static long getDistanceLong(double lat1, double lng1, double lat2, double lng2) {
		// The cast truncates toward zero, dropping fractional metres.
		return (long) getDistance(lat1, lng1, lat2, lng2);
	}

	/**
	 * 得到两经纬度之间的距离
	 *
	 * @param lat1 第一点的纬度
	 * @param lng1 第一点的经度
	 * @param lat2 第二点的纬度
	 * @param lng2 第二点的经度
	 * @return 返回的距离，单位m
	 */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1 - lng2);
		// One degree of latitude apart at equal longitude gives about 111,199 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		return s;
	}
}
