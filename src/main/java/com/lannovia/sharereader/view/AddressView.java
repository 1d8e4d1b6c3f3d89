/*
 * One success callback carrying the decoded AddressInfo and one failure callback with no detail.
 */
package com.lannovia.sharereader.view;

import com.lannovia.sharereader.model.bean.AddressInfo;

/**
 * Receives the area list (province, city or district) for the address picker.
 */
public interface AddressView {
    void getAddressList(AddressInfo addressInfo);

    void getAddressListError();
}
