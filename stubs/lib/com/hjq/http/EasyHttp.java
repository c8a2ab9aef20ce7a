package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for EasyHttp (com.hjq.http), which no registry serves: requests on OkHttp whose answers come back
 * to the owner (an activity or fragment) on the main thread, never after the owner is destroyed.
 */
public final class EasyHttp {

    private EasyHttp() {}

    public static HttpRequest post(LifecycleOwner owner) {
        return new HttpRequest(owner, true);
    }

    public static HttpRequest get(LifecycleOwner owner) {
        return new HttpRequest(owner, false);
    }
}
