/*
 * Declares the bookshelf calls, built by ServiceFactory.getBookShelfService; each posts a
 * caller-supplied body and sends it on subscription.
 */
package com.lannovia.sharereader.model.service;

import com.lannovia.sharereader.base.BaseEntity;
import com.lannovia.sharereader.model.bean.BookShelfListBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BookShelfService {

    /**
     * This and the next method post to the same path: one has Gson parse the data into ListBean
     * elements, and the other returns the raw body for the caller to parse.
     */
    @POST("/bookrack/index")
    Observable<BaseEntity<List<BookShelfListBean.ListBean>>> getBookShelfList(@Body RequestBody info);

    @POST("/bookrack/index")
    Observable<ResponseBody> getBookShelfListToString(@Body RequestBody info);

    @POST("/bookrack/bchapter")
    Observable<ResponseBody> getBookShelfChapterListToString(@Body RequestBody info);

    @POST("/index/borrow_is")
    Observable<ResponseBody> canBorrow(@Body RequestBody info);

    @POST("/bookrack/pay")
    Observable<ResponseBody> buyBook(@Body RequestBody info);

    @POST("/bookrack/punch")
    Observable<ResponseBody> bookShelfSign(@Body RequestBody info);

    @POST("/bookrack/borrow_delete")
    Observable<ResponseBody> cancleBorrowBook(@Body RequestBody info);
}
