// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a plain stand-in for the map renderer.
package com.baidu.mapapi.map;

/**
 * The user's position for a map's my-location layer. Nothing is drawn, so it keeps nothing.
 */
public class MyLocationData {

    MyLocationData() {
    }

    /**
     * Builds a MyLocationData.
     */
    public static class Builder {

        public Builder latitude(double latitude) {
            return this;
        }

        public Builder longitude(double longitude) {
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData();
        }
    }
}
