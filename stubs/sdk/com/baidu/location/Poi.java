// Stand-in for the Baidu location SDK (com.baidu.location), which is not served: a place near a fix.
package com.baidu.location;

/**
 * A named place near a location fix. None is made here: BDLocation.getPoiList is always null.
 */
public class Poi {

    private String name;

    public String getName() {
        return name;
    }
}
