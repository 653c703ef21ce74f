package com.cyrofen.base.entity;

/**
 * The API's answer: ret 0 means success, data carries the result.
 */
public class BaseEntity<T> {
    /**
     * Check ret before using data: data is the result only when ret is 0.
     */
    private int ret;
    private T data;

    public int getRet() {
        return ret;
    }

    public T getData() {
        return data;
    }
}
