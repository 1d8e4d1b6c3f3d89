// Stand-in for the Baidu map SDK search service (com.baidu.mapapi.search), which is not served: a plain
// stand-in for the maker's geocoding service.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Turns an address into a point by looking it up in a small table of its own: the districts of
 * Hangzhou. An address matches a district when it contains the district's name and the city
 * names Hangzhou; the answer is the district's centre. Anything else is not found. Answers
 * arrive on the main looper, unless the coder was destroyed first.
 */
public class GeoCoder {

    /** District name, latitude, longitude (centre of the district). */
    private static final Object[][] TABLE = {
            {"上城区", 30.2425, 120.1694},
            {"拱墅区", 30.3196, 120.1419},
            {"西湖区", 30.2595, 120.1300},
            {"滨江区", 30.2084, 120.2119},
            {"萧山区", 30.1838, 120.2645},
            {"余杭区", 30.4190, 120.3000},
            {"临平区", 30.4215, 120.2992},
            {"钱塘区", 30.3223, 120.4930},
            {"富阳区", 30.0490, 119.9600},
            {"临安区", 30.2337, 119.7249},
    };
    private static final String CITY = "杭州";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Looks the address up and answers the listener. Returns whether the request was accepted
     * (false after destroy).
     */
    public boolean geocode(GeoCodeOption option) {
        if (destroyed) {
            return false;
        }
        final GeoCodeResult result = lookUp(option.city, option.address);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /**
     * Releases the coder; answers still pending are dropped.
     */
    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static GeoCodeResult lookUp(String city, String address) {
        if (city.contains(CITY)) {
            for (Object[] row : TABLE) {
                if (address.contains((String) row[0])) {
                    return new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR,
                            new LatLng((Double) row[1], (Double) row[2]));
                }
            }
        }
        return new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
    }
}
