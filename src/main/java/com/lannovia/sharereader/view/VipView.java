/*
 * Success hands over unparsed text; failure carries no detail at all.
 */
package com.lannovia.sharereader.view;

/**
 * Receives the raw JSON of the user's VIP info.
 */
public interface VipView {
    void getVipInfoSuccess(String json);

    void getVipInfoError();
}
