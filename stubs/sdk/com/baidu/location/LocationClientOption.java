// Stand-in for the Baidu location SDK (com.baidu.location), which is not served: a plain stand-in for the
// location device's settings.
package com.baidu.location;

/**
 * Settings of a {@link LocationClient}. The stand-in client reports the location it is set to
 * whatever the settings, so they are accepted and not kept.
 */
public class LocationClientOption {

    /**
     * How a fix is taken.
     */
    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes; 0 for a single fix. */
    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
    }
}
