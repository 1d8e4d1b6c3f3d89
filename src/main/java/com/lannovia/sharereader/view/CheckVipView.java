/*
 * The VIP state comes inside MyWalletBean, so the screen reads it from the wallet data itself.
 */
package com.lannovia.sharereader.view;

import com.lannovia.sharereader.model.bean.MyWalletBean;

/**
 * Receives the wallet info used to check the user's VIP state.
 */
public interface CheckVipView {
    void getCheckVipInfo(MyWalletBean myWalletBean);

    void getCheckVipError();
}
