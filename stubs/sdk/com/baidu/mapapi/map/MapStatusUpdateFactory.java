// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a plain stand-in for the map renderer.
package com.baidu.mapapi.map;

/**
 * Makes map status changes.
 */
public class MapStatusUpdateFactory {

    /**
     * A change to {@code status}.
     */
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate();
    }
}
