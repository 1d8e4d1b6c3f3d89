// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a plain stand-in for the map renderer.
package com.baidu.mapapi.map;

/**
 * What is added to a map with BaiduMap.addOverlay.
 */
public abstract class OverlayOptions {
}
