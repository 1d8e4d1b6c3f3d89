/*
 * Success passes the whole BannerInfo; failure passes nothing.
 */
package com.lannovia.sharereader.view;

import com.lannovia.sharereader.model.bean.BannerInfo;

/**
 * Receives the banner (ad) list.
 */
public interface BannerView {
    void getBannerSuccess(BannerInfo bannerInfo);

    void getBannerError();
}
