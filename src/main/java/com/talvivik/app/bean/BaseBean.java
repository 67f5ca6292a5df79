/*
 * Generic response envelope; T is the payload type of the call, e.g. ProductListBean for product
 * lists and LoginBean for account calls.
 */
package com.talvivik.app.bean;

/**
 * The server's answer: code 0 is success, 33 means the user must log in again; msg is the
 * server's message and data the payload.
 */
public class BaseBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
