package app.config.util;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ad SDK and hands out its manager.
 */
public class AdManagerHolder {

    public static void init(Context context) {
        TTAdSdk.init(context);
    }

    /** Null until init has run. */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
