// Stand-in for Umeng's UMShareConfig (com.umeng.socialize), which no registry serves.
package com.umeng.socialize;

public class UMShareConfig {
    boolean needAuthOnGetUserInfo;

    /** True: every profile request authorises afresh instead of reusing an earlier grant. */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }
}
