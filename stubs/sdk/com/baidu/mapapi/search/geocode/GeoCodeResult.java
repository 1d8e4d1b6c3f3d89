// Stand-in for the Baidu map SDK search service (com.baidu.mapapi.search), which is not served: a plain
// stand-in for the maker's geocoding service.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * The answer to a geocode (address to point): the point, when found.
 */
public class GeoCodeResult extends SearchResult {

    private final LatLng location;

    GeoCodeResult(ERRORNO error, LatLng location) {
        this.error = error;
        this.location = location;
    }

    /**
     * The point of the address, or null when not found.
     */
    public LatLng getLocation() {
        return location;
    }
}
