// Stand-in for the Baidu location SDK (com.baidu.location), which is not served: a place near a fix.
package com.baidu.location;

/**
 * A named place near a location fix.
 */
public class Poi {

    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
