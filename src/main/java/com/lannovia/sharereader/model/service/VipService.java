/*
 * Declares the two VIP calls, built by ServiceFactory.getVipService; both post the given body and
 * return raw unparsed bodies.
 */
package com.lannovia.sharereader.model.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VipService {

    @POST("/user/myvip")
    Observable<ResponseBody> getMyVip(@Body RequestBody info);

    @POST("/user/vips")
    Observable<ResponseBody> getAllVips(@Body RequestBody info);
}
