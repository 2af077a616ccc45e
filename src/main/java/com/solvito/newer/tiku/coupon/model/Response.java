package com.solvito.newer.tiku.coupon.model;

/** A reply of the API: status S (1 is success), message and data. */
public class Response<T> {
    private int S;
    private String Msg;
    private T Data;

    public int getS() {
        return S;
    }

    /**
     * Typed by the caller; S is not checked before it is returned.
     */
    public T getData() {
        return Data;
    }
}
