// Stand-in for the Baidu map SDK search service (com.baidu.mapapi.search), which is not served: a plain
// stand-in for the maker's geocoding service.
package com.baidu.mapapi.search.geocode;

/**
 * A geocode request: the address, and the city it lies in.
 */
public class GeoCodeOption {

    String city;
    String address;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
