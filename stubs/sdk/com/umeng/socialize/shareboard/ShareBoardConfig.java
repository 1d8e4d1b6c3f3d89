// Stand-in for the Umeng share/sign-in SDK (com.umeng.socialize), which is not served: the share board's look.
package com.umeng.socialize.shareboard;

import android.graphics.Color;

/**
 * How a share board looks: its title and colours. ShareAction.open reads it; the board always
 * opens at the bottom, without a cancel button.
 */
public class ShareBoardConfig {

    /** The board opens at the bottom of the screen. */
    public static final int SHAREBOARD_POSITION_BOTTOM = 1;
    /** Item background colour meaning "no background". */
    public static final int BG_SHAPE_NONE = Color.TRANSPARENT;

    private int menuItemBackgroundColor = BG_SHAPE_NONE;
    private String titleText = "";
    private int titleTextColor = Color.BLACK;
    private int menuItemTextColor = Color.DKGRAY;
    private int backgroundColor = Color.WHITE;

    public void setShareboardPostion(int position) {
    }

    public void setMenuItemBackgroundColor(int color) {
        this.menuItemBackgroundColor = color;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setTitleTextColor(int color) {
        this.titleTextColor = color;
    }

    public void setMenuItemTextColor(int color) {
        this.menuItemTextColor = color;
    }

    public void setCancelButtonVisibility(boolean visible) {
    }

    public void setShareboardBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    /**
     * The page indicator under the items. This board lays all items on one page and draws no
     * indicator, so the setting changes nothing.
     */
    public void setIndicatorVisibility(boolean visible) {
    }

    public int getMenuItemBackgroundColor() {
        return menuItemBackgroundColor;
    }

    public String getTitleText() {
        return titleText;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getMenuItemTextColor() {
        return menuItemTextColor;
    }

    public int getShareboardBackgroundColor() {
        return backgroundColor;
    }
}
