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
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        // The application context keeps the client from holding on to the activity.
        client = new LocationClient(context.getApplicationContext());
    }

    /**
     * Adds a listener for location results. A null listener is ignored and gives false.
     */
    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    /**
     * Applies the options. A running client is stopped first, since options are read on start.
     * A null option is ignored and gives false.
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
        return true;
    }

    /**
     * The options BookCityActivity uses: high accuracy, bd09ll coordinates, one fix (scan span 0),
     * with address (the district is shown), location description and POI list.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType("bd09ll");
            defaultOption.setScanSpan(0);
            defaultOption.setIsNeedAddress(true);
            defaultOption.setIsNeedLocationDescribe(true);
            defaultOption.setIsNeedLocationPoiList(true);
            defaultOption.setOpenGps(true);
            defaultOption.setLocationNotify(false);
            defaultOption.setIgnoreKillProcess(false);
        }
        return defaultOption;
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
