// Stand-in for Pangle's CSJSplashAd (com.bytedance.sdk.openadsdk), which no registry serves: a splash ad to show.
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

public interface CSJSplashAd {

    void showSplashView(ViewGroup container);

    void setSplashAdListener(SplashAdListener listener);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        /** closeType 1: skipped. */
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
