package com.vallelor.contacts.utils;

import android.app.Activity;

import app.config.util.AppUtils;

/**
 * Dials a number: the program's dialling.
 */
public final class CallUtils {

    private CallUtils() {}

    public static void call(Activity activity, String phone) {
        AppUtils.call(activity, phone);
    }
}
