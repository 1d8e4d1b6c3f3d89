// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a plain stand-in for the map renderer.
package com.baidu.mapapi.map;

/**
 * A change of a map's status, applied with BaiduMap.setMapStatus.
 */
public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
