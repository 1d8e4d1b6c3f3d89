// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a plain stand-in for the map renderer.
package com.baidu.mapapi.map;

/**
 * An icon for the map (a marker or the my-location sign). Nothing is drawn, so it keeps no
 * bitmap.
 */
public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
