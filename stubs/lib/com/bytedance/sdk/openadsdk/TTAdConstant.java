// Stand-in for Pangle's TTAdConstant (com.bytedance.sdk.openadsdk), which no registry serves.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int VERTICAL = 1;

    enum RitScenes {
        HOME_OPEN_BONUS
    }
}
