/*
 * Declares the wallet calls, built by ServiceFactory.getMyWalletService; only getMyWallet has Gson
 * parse the reply, into a BaseEntity of MyWalletBean, and the other three return raw bodies.
 */
package com.lannovia.sharereader.model.service;

import com.lannovia.sharereader.base.BaseEntity;
import com.lannovia.sharereader.model.bean.MyWalletBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MyWalletService {

    /**
     * Posts to the same path as PersonService.getUserInfo but maps the reply to a different bean.
     */
    @POST("/user/indexs")
    Observable<BaseEntity<MyWalletBean>> getMyWallet(@Body RequestBody info);

    @POST("/user/wallet")
    Observable<ResponseBody> getWalletDetailList(@Body RequestBody info);

    @POST("/user/bank_card")
    Observable<ResponseBody> bindBankCard(@Body RequestBody info);

    @POST("/user/withdraw")
    Observable<ResponseBody> getMoney(@Body RequestBody info);
}
