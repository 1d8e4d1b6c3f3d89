// Stand-in for the Baidu map SDK search service (com.baidu.mapapi.search), which is not served: a plain
// stand-in for the maker's geocoding service.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * The answer to a reverse geocode (point to address). This geocoder offers no reverse lookup,
 * so none is ever made.
 */
public class ReverseGeoCodeResult extends SearchResult {
}
