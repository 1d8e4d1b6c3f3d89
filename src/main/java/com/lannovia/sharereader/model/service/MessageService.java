/*
 * Declares three message calls; each posts the given body and returns the raw ResponseBody, so
 * callers parse the JSON themselves and close the body.
 */
package com.lannovia.sharereader.model.service;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MessageService {

    @POST("/user/message")
    Observable<ResponseBody> getMessageList(@Body RequestBody info);

    @POST("/user/updateMessage")
    Observable<ResponseBody> updateMessage(@Body RequestBody info);

    @POST("/user/deleteMessage")
    Observable<ResponseBody> deleteMessage(@Body RequestBody info);
}
