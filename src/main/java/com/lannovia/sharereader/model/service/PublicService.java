/*
 * Declares shared calls for config, banners, content, collecting, sharing, file upload, bank and
 * area lists and orders, built by ServiceFactory.getPublicService. All but the upload post a
 * RequestBody. Calls typed with BaseEntity are parsed by Gson into their beans, and the others
 * return raw bodies for the caller to parse.
 */
package com.lannovia.sharereader.model.service;

import com.lannovia.sharereader.base.BaseEntity;
import com.lannovia.sharereader.model.bean.AddressInfo;
import com.lannovia.sharereader.model.bean.BannerInfo;
import com.lannovia.sharereader.model.bean.ConfigBean;
import com.lannovia.sharereader.model.bean.OrderBean;
import com.lannovia.sharereader.model.bean.PublicActivityBean;
import com.lannovia.sharereader.model.bean.ShareBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface PublicService {

    @POST("/index/config")
    Observable<BaseEntity<ConfigBean>> config(@Body RequestBody info);

    @POST("/index/ad")
    Observable<BaseEntity<BannerInfo>> getBanner(@Body RequestBody info);

    @POST("index/content")
    Observable<BaseEntity<PublicActivityBean>> getPublicContent(@Body RequestBody info);

    @POST("/index/collect")
    Observable<ResponseBody> handleCollect(@Body RequestBody info);

    @POST("/index/share")
    Observable<BaseEntity<ShareBean>> share(@Body RequestBody info);

    /**
     * Multipart call: each map entry becomes a URL query parameter, with its value turned to text,
     * and Retrofit rejects a null key or value in the map; the file travels as a single multipart
     * part.
     */
    @Multipart
    @POST("/upload/fileupload")
    Observable<ResponseBody> fileUpload(@QueryMap Map<String, Object> params, @Part MultipartBody.Part file);

    @POST("/index/card_cat")
    Observable<ResponseBody> getBankList(@Body RequestBody info);

    @POST("/index/area")
    Observable<BaseEntity<AddressInfo>> getAddressList(@Body RequestBody info);

    /**
     * Of the order calls, only creation is parsed, into OrderBean; deletion and payment return raw
     * bodies.
     */
    @POST("/user/order")
    Observable<BaseEntity<OrderBean>> createOrder(@Body RequestBody info);

    @POST("/user/order_delete")
    Observable<ResponseBody> deleteOrder(@Body RequestBody info);

    @POST("/user/order_pay")
    Observable<ResponseBody> pay(@Body RequestBody info);

}
