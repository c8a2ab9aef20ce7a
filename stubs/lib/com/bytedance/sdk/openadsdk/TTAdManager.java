// Stand-in for Pangle's TTAdManager (com.bytedance.sdk.openadsdk), which no registry serves: hands out the ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
