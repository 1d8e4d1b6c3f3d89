// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a plain stand-in for the map renderer.
package com.baidu.mapapi.map;

/**
 * How a map's my-location layer behaves: whether the map follows the position, whether the
 * heading is shown and which icon marks the position (null: the default sign).
 */
public class MyLocationConfiguration {

    /**
     * NORMAL only shows the position; FOLLOWING also centres the map on it; COMPASS centres it
     * and turns the map with the heading.
     */
    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode == null ? LocationMode.NORMAL : mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
