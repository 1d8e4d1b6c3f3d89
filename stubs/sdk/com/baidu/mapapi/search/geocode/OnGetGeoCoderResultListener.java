// Stand-in for the Baidu map SDK search service (com.baidu.mapapi.search), which is not served: a plain
// stand-in for the maker's geocoding service.
package com.baidu.mapapi.search.geocode;

/**
 * Receives a {@link GeoCoder}'s answers.
 */
public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
