/*
 * Declares the book-city endpoints as Retrofit calls, and ServiceFactory.getBookCityService builds
 * the implementation. Each method posts a caller-built RequestBody and returns an RxJava
 * Observable that sends the request only when subscribed.
 */
package com.lannovia.sharereader.model.service;

import com.lannovia.sharereader.base.BaseEntity;
import com.lannovia.sharereader.model.bean.BookCity;
import com.lannovia.sharereader.model.bean.BookCityDetail;
import com.lannovia.sharereader.model.bean.BookInfo;
import com.lannovia.sharereader.model.bean.BorrowUser;
import com.lannovia.sharereader.model.bean.SearchBookInfo;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BookCityService {

    @POST("/index/index")
    Observable<BaseEntity<BookCity>> getBookCityIndex(@Body RequestBody info);

    @POST("/index/store_book")
    Observable<BaseEntity<BookInfo>> getBookList(@Body RequestBody info);

    @POST("/index/borrow_user")
    Observable<BaseEntity<BorrowUser>> getBorrowUserList(@Body RequestBody info);

    @POST("/index/store")
    Observable<BaseEntity<BookCityDetail>> getBookCityDetail(@Body RequestBody info);

    @POST("/index/search")
    Observable<BaseEntity<SearchBookInfo>> searchBook(@Body RequestBody info);

    /**
     * Calls typed ResponseBody hand back the raw body unparsed, so callers read and parse the JSON
     * themselves and must close the body after reading.
     */
    @POST("/index/borrow")
    Observable<ResponseBody> borrowBook(@Body RequestBody info);

    @POST("/index/store_book_cat")
    Observable<ResponseBody> getBookCat(@Body RequestBody info);

    @POST("/index/think")
    Observable<ResponseBody> thinkBook(@Body RequestBody info);
}
