/*
 * Holds an ordered set of common parameters and adds them to each request body on its way through
 * the chain. A form body is rebuilt with its own pairs first and the common ones after; a
 * multipart body keeps its parts and gains the common ones as form-data parts. Builder collects
 * the parameters and build freezes a copy, so one interceptor always adds the same set.
 */
package com.lannovia.sharereader.model.interceptor;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Adds a fixed set of common parameters to every request: appended to its form body, or added as
 * extra form-data parts to the multipart body of the upload. Every request posts one of the two.
 */
public class ParamsInterceptor implements Interceptor {
    private final Map<String, String> params;

    /**
     * Private, so instances come only from Builder.build.
     */
    private ParamsInterceptor(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        // Anything other than a multipart body is cast to FormBody, so another body type throws
        // ClassCastException, and a request with no body reaches appendToForm as null and fails on
        // body.size().
        RequestBody withParams = body instanceof MultipartBody
                ? appendToMultipart((MultipartBody) body) : appendToForm((FormBody) body);
        return chain.proceed(request.newBuilder().method(request.method(), withParams).build());
    }

    private FormBody appendToForm(FormBody body) {
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < body.size(); i++) {
            // addEncoded keeps the existing pairs from being encoded a second time; a common name
            // that is already present is sent twice, not replaced.
            builder.addEncoded(body.encodedName(i), body.encodedValue(i));
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    private MultipartBody appendToMultipart(MultipartBody body) {
        MultipartBody.Builder builder = new MultipartBody.Builder(body.boundary()).setType(body.type());
        for (MultipartBody.Part part : body.parts()) {
            builder.addPart(part);
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    public static class Builder {
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public ParamsInterceptor build() {
            return new ParamsInterceptor(new LinkedHashMap<>(params));
        }
    }
}
