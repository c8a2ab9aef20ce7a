// Stand-in for AMap search's ServiceSettings (com.amap.api.services.core),
// which no registry serves: the privacy answers the searches require, as the real SDK does.
package com.amap.api.services.core;

import android.content.Context;

public class ServiceSettings {
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    /** The terms contain the map's privacy notice and were shown. */
    public static void updatePrivacyShow(Context context, boolean contains, boolean shown) {
        privacyShown = contains && shown;
    }

    /** The user agreed to them. */
    public static void updatePrivacyAgree(Context context, boolean agreed) {
        privacyAgreed = agreed;
    }

    public static void checkPrivacy() throws AMapException {
        if (!privacyShown || !privacyAgreed) {
            throw new AMapException("隐私合规校验未通过");
        }
    }
}
