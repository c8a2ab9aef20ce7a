// Stand-in for Umeng's MobclickAgent (com.umeng.analytics), which no registry serves. Plain stand-in: analytics
// collects nothing here; it keeps the page mode it is given.
package com.umeng.analytics;

public class MobclickAgent {
    private static PageMode pageMode;

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
