/*
 * Gathers request parameters in insertion order and hands them out either as a map or as a form
 * body. Values are stored as strings, so both outputs carry the same text.
 */
package com.lannovia.sharereader.model.interceptor;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Collects a request's parameters in the order they are added and builds them into an
 * application/x-www-form-urlencoded body. Values are sent as text; null is sent as "".
 */
public class ParamsBuilder {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public ParamsBuilder add(String key, String value) {
        // Adding a key again replaces its value but keeps its first position, as LinkedHashMap
        // does.
        params.put(key, value == null ? "" : value);
        return this;
    }

    public ParamsBuilder add(String key, int value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    /**
     * The parameters added so far, for a @QueryMap. Every value is a non-null String.
     */
    public Map<String, Object> getParamsMap() {
        // Returns the live map, not a copy, so later add calls also show up in a map already
        // handed out.
        return params;
    }

    public RequestBody build() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build();
    }
}
