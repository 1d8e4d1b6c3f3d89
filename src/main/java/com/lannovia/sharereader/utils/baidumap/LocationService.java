package com.lannovia.sharereader.utils.baidumap;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps one Baidu LocationClient for a screen: register a listener, set the options (the default
 * ones ask for a single high-accuracy fix in bd09ll with address and location description),
 * start, and stop once a fix has arrived.
 */
public class LocationService {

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
     * The options BookCityActivity uses: high accuracy, bd09ll coordinates, one fix (scan span 0),
     * with address (the district is shown), location description and POI list.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setOpenGps(true);
        option.setLocationNotify(false);
        option.setIgnoreKillProcess(false);
        return option;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
