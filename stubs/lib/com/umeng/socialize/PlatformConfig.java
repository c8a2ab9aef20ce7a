// Stand-in for Umeng's PlatformConfig (com.umeng.socialize), which no registry serves: the QQ app keys. Plain
// stand-in: they are kept; authorisation (UMShareAPI) answers with a local account and needs none.
package com.umeng.socialize;

public class PlatformConfig {
    private static String qqAppId;
    private static String qqAppKey;
    private static String qqFileProvider;

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
        qqAppKey = appKey;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
