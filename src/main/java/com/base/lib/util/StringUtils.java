package com.base.lib.util;

import app.config.util.AppUtils;

/**
 * The older version's text checks: the program's.
 */
public final class StringUtils {

    private StringUtils() {}

    public static boolean isEmpty(String text) {
        return AppUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !AppUtils.isEmpty(text);
    }
}
