// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a plain stand-in for the map renderer.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * What a map shows: its zoom level and the point at its centre (null when not known).
 */
public class MapStatus {

    public final float zoom;
    public final LatLng target;

    MapStatus(float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }

    /**
     * Builds a MapStatus; a status without a centre keeps the map's current centre.
     */
    public static class Builder {
        private float zoom = 12;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(zoom, null);
        }
    }
}
