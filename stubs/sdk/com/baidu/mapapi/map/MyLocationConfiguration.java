// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a plain stand-in for the map renderer.
package com.baidu.mapapi.map;

/**
 * How a map's my-location layer behaves: whether the map follows the position, whether the
 * heading is shown and which icon marks it. Nothing is drawn, so it keeps nothing.
 */
public class MyLocationConfiguration {

    /**
     * FOLLOWING centres the map on the position.
     */
    public enum LocationMode {
        FOLLOWING
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
