package com.xmvp.xcynice.utils;

import com.hjq.toast.Toaster;

/**
 * The older version's toast: the program's toast helper.
 */
public final class ToastUtils {

    private ToastUtils() {}

    public static void show(String text) {
        Toaster.show(text);
    }
}
