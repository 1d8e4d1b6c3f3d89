/*
 * Generic envelope that Gson fills from a response. isSuccess compares status with STATUS_SUCCESS,
 * and getData returns the payload typed as T.
 */
package com.lannovia.sharereader.base;

/**
 * The server's response envelope: {"status":1,"msg":"...","data":...}. Gson fills it for
 * the typed endpoints; status 1 means success, every other value is a failure.
 */
public class BaseEntity<T> {
    /**
     * The status value of a successful response. BaseObserver, BaseObserverForJson and
     * JsonUtil.isSuccess all compare against it.
     */
    public static final int STATUS_SUCCESS = 1;

    /**
     * Stays 0 when the JSON has no status field, and isSuccess treats 0 as a failure.
     */
    private int status;
    private String msg;
    /**
     * Null when the JSON has no data field.
     */
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }
}
