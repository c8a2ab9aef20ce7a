/*
 * Static helpers that reach the InputMethodManager through the given activity. hideKeyboard needs
 * a view that is attached, because its window token picks the window whose keyboard closes.
 */
package com.xmvp.xcynice.utils;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {}

    public static void hideKeyboard(Activity activity, View view) {
        activity.getSystemService(InputMethodManager.class).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleSoftInput(Activity activity) {
        activity.getSystemService(InputMethodManager.class).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
