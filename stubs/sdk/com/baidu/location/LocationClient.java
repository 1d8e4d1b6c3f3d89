// Stand-in for the Baidu location SDK (com.baidu.location), which is not served: a plain stand-in for the
// location device.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A location client with no device behind it: it reports the location set by
 * {@link #setLocation(BDLocation)} (the same for every client), or a failed fix (locType
 * {@link BDLocation#TypeServerError}) while none is set. A fix is reported to every registered
 * listener, on the main looper, once on {@link #start()}; a client stopped before delivery
 * reports nothing. Its settings change nothing.
 */
public class LocationClient {

    private static volatile BDLocation currentLocation;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    /**
     * Sets the location every client reports from now on; null makes them report a failed fix.
     */
    public static void setLocation(BDLocation location) {
        currentLocation = location;
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Starts the client and reports a fix. Does nothing when already started.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    private void report() {
        BDLocation set = currentLocation;
        final BDLocation fix;
        if (set != null) {
            fix = set;
        } else {
            fix = new BDLocation();
            fix.setLocType(BDLocation.TypeServerError);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }
}
