// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a plain stand-in for the map renderer.
package com.baidu.mapapi.map;

/**
 * What a map shows (such as its zoom level). Nothing is drawn, so it keeps nothing.
 */
public class MapStatus {

    MapStatus() {
    }

    /**
     * Builds a MapStatus.
     */
    public static class Builder {

        public Builder zoom(float zoom) {
            return this;
        }

        public MapStatus build() {
            return new MapStatus();
        }
    }
}
