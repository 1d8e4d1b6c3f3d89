/*
 * Success passes the banks as BankListBean.ListBean items; failure carries no detail.
 */
package com.lannovia.sharereader.view;

import com.lannovia.sharereader.model.bean.BankListBean;

import java.util.List;

/**
 * Receives the list of banks a withdrawal card can belong to.
 */
public interface BankListView {
    void getBankList(List<BankListBean.ListBean> bankList);

    void getBankListError();
}
