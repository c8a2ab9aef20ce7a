// Stand-in for the Pangle ad SDK's entry point (com.bytedance.sdk.openadsdk), which no registry serves. Plain
// stand-in: once started, every request is answered with placeholder ads (a solid view with the word "AD").
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdManager manager;

    private TTAdSdk() {
    }

    public static void init(Context context) {
        if (manager == null) {
            manager = new PlaceholderAds();
        }
    }

    /** Null until init has run, as with the real SDK. */
    public static TTAdManager getAdManager() {
        return manager;
    }
}
