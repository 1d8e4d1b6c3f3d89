// Stand-in for the Baidu location SDK (com.baidu.location), which is not served: a plain stand-in for the
// location device's settings.
package com.baidu.location;

/**
 * Settings of a {@link LocationClient}. The stand-in client reports the location it is set to
 * whatever the settings, so they are accepted and not kept.
 */
public class LocationClientOption {

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
