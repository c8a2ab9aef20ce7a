package com.hjq.http.listener;

import okhttp3.Call;

/** Stand-in for EasyHttp's (com.hjq.http) upload listener; every method is called on the main thread. */
public interface OnUpdateListener<T> extends OnHttpListener<T> {

    /** The upload starts. */
    void onStart(Call call);

    /** Percent of the request body sent so far (0-100). */
    void onProgress(int progress);

    /** The request is over, after onSucceed or onFail. */
    void onEnd(Call call);
}
