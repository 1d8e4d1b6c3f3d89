// Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not served: a plain stand-in for the map renderer.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The state of one map: type, traffic layer, status (zoom and centre), the my-location layer
 * (on/off, position, configuration) and the overlays added. Nothing is drawn. While the
 * my-location layer is on in a following mode, the centre follows the my-location position.
 */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private MapStatus mapStatus = new MapStatus(12, null);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private final List<OverlayOptions> overlays = new ArrayList<>();

    BaiduMap() {
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        follow();
    }

    public void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
        follow();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        this.myLocationConfiguration = configuration;
        follow();
    }

    /**
     * Applies a status change; a change without a centre keeps the current centre.
     */
    public void setMapStatus(MapStatusUpdate update) {
        if (update == null || update.status == null) {
            return;
        }
        LatLng target = update.status.target != null ? update.status.target : mapStatus.target;
        mapStatus = new MapStatus(update.status.zoom, target);
    }

    /**
     * Adds an overlay (such as a marker) to the map.
     */
    public void addOverlay(OverlayOptions options) {
        if (options != null) {
            overlays.add(options);
        }
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public MyLocationData getMyLocationData() {
        return myLocationData;
    }

    /**
     * The overlays added so far, oldest first.
     */
    public List<OverlayOptions> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    /** Removes every overlay and the my-location data. */
    void clear() {
        overlays.clear();
        myLocationData = null;
    }

    private void follow() {
        if (myLocationEnabled && myLocationData != null && myLocationConfiguration != null
                && myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            mapStatus = new MapStatus(mapStatus.zoom,
                    new LatLng(myLocationData.latitude, myLocationData.longitude));
        }
    }
}
