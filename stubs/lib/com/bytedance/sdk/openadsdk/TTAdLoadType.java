// Stand-in for Pangle's TTAdLoadType (com.bytedance.sdk.openadsdk), which no registry serves: what a request is for.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
