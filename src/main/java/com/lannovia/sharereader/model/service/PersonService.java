/*
 * Declares the user-account calls, built by ServiceFactory.getPersonService. Every method posts a
 * caller-built RequestBody; only getUserInfo has Gson parse the reply, into a BaseEntity of
 * UserInfo, and the rest return raw bodies.
 */
package com.lannovia.sharereader.model.service;

import com.lannovia.sharereader.base.BaseEntity;
import com.lannovia.sharereader.model.bean.UserInfo;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PersonService {

    /**
     * Login and registration return raw bodies, so any data in the reply has to be parsed and
     * stored by the caller.
     */
    @POST("/user/login")
    Observable<ResponseBody> personLogin(@Body RequestBody info);


    @POST("/user/sendMsg")
    Observable<ResponseBody> sendCode(@Body RequestBody info);


    @POST("/user/register")
    Observable<ResponseBody> personRegister(@Body RequestBody info);


    /**
     * Shares its path with MyWalletService.getMyWallet; the same reply is read here as UserInfo,
     * and Gson skips keys that UserInfo has no field for.
     */
    @POST("/user/indexs")
    Observable<BaseEntity<UserInfo>> getUserInfo(@Body RequestBody info);


    @POST("/user/credits")
    Observable<ResponseBody> getUserCredits(@Body RequestBody info);


    @POST("/user/collect")
    Observable<ResponseBody> getMyCollectionList(@Body RequestBody info);


    @POST("user/editinfo")
    Observable<ResponseBody> editUserInfo(@Body RequestBody info);


    @POST("/user/password_update")
    Observable<ResponseBody> changePwd(@Body RequestBody info);


    @POST("/user/think")
    Observable<ResponseBody> getWantReadList(@Body RequestBody info);


    @POST("/user/deleteCollect")
    Observable<ResponseBody> deleteMyCollection(@Body RequestBody info);


    @POST("/user/bank_phone")
    Observable<ResponseBody> bindPhone(@Body RequestBody info);


    @POST("user/qrcode")
    Observable<ResponseBody> getQRCode(@Body RequestBody info);


    @POST("/user/idcard")
    Observable<ResponseBody> authIDCard(@Body RequestBody info);

    @POST("user/opinion")
    Observable<ResponseBody> advice(@Body RequestBody info);

    @POST("/user/bank_qq_wx")
    Observable<ResponseBody> bindOther(@Body RequestBody info);
}
