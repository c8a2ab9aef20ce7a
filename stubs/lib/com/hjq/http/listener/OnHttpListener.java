package com.hjq.http.listener;

/** Stand-in for EasyHttp's (com.hjq.http) listener: called on the main thread while its owner lives. */
public interface OnHttpListener<T> {

    void onSucceed(T result);

    void onFail(Exception e);
}
