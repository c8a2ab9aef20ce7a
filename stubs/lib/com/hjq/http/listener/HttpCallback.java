package com.hjq.http.listener;

/**
 * Stand-in for EasyHttp's (com.hjq.http) callback: what the caller does not override goes on to the listener
 * it was built with (the screen). Its type argument is the type the answer is read as.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener listener;

    public HttpCallback(OnHttpListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSucceed(T result) {
        listener.onSucceed(result);
    }

    @Override
    public void onFail(Exception e) {
        listener.onFail(e);
    }
}
