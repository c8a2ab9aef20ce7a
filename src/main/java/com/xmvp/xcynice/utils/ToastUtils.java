package com.xmvp.xcynice.utils;

import d.j.g.n;

/**
 * The older version's toast: the program's toast helper.
 */
public final class ToastUtils {

    private ToastUtils() {}

    public static void show(String text) {
        n.A(text);
    }
}
