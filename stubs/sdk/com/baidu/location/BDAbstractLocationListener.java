// Stand-in for the Baidu location SDK (com.baidu.location), which is not served: a plain stand-in for the
// location device. The listener a LocationClient reports to.
package com.baidu.location;

/**
 * Receives the fixes of a {@link LocationClient}.
 */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
