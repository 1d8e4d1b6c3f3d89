/*
 * Declares the single book-detail call: it posts the given body, and Gson parses the reply into a
 * BaseEntity holding a BookDetailBean.
 */
package com.lannovia.sharereader.model.service;

import com.lannovia.sharereader.base.BaseEntity;
import com.lannovia.sharereader.model.bean.BookDetailBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BookDetailService {

    @POST("/index/book")
    Observable<BaseEntity<BookDetailBean>> getBookDetail(@Body RequestBody info);
}
