/*
 * The caller drives the one client in order: registerListener and setLocationOption first, then
 * start, and stop when done. This way the listener only sees fixes made with the chosen options.
 */
package com.lannovia.sharereader.utils.baidumap;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps one Baidu LocationClient for a screen: register a listener, set the options (the default
 * ones ask for bd09ll coordinates with the address), start, and stop once a fix has arrived.
 */
public class LocationService {

    /**
     * Created once in the constructor and used by every method, so listeners and options all apply
     * to this same client.
     */
    private final LocationClient client;

    public LocationService(Context context) {
        // The application context keeps the client from holding on to the activity.
        client = new LocationClient(context.getApplicationContext());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    /**
     * Applies the options; they are read on start.
     */
    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    /**
     * The options BookCityActivity uses: bd09ll coordinates, with the address (the district is
     * shown).
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        // bd09ll gives Baidu's own latitude and longitude coordinates rather than GPS (WGS84)
        // ones.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        return option;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
