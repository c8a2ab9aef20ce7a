// Stand-in for Pangle's TTAdDislike (com.bytedance.sdk.openadsdk), which no registry serves: the "not interested"
// choice on an ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
