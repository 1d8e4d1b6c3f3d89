/*
 * Plain holder for two strings with getters and setters; both stay null until set, and nothing
 * here checks them.
 */
package com.lannovia.sharereader.widget.mlayout;

/**
 * One tab of a {@link ZTabLayout}: the label shown on the tab and a type string the screen uses
 * to pick the page behind it.
 */
public class ChannelBean {

    private String tabName;
    private String tabTypeString;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTabTypeString() {
        return tabTypeString;
    }

    public void setTabTypeString(String tabTypeString) {
        this.tabTypeString = tabTypeString;
    }
}
