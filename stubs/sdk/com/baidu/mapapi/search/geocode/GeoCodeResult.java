// Stand-in for the Baidu Map SDK's GeoCodeResult: the position found for an address (this stand-in does only reverse look-ups).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
    private GeoCodeResult() {
    }
}
