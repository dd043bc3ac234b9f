// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult: the address found for a position.
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {
}
