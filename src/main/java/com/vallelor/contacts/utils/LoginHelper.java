package com.vallelor.contacts.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.base.lib.util.PrefsUtils;
import com.tencent.mmkv.MMKV;

import app.config.util.AppUtils;

/**
 * The older version's login helpers on the program's login state (AppUtils, MMKV) and login screen. Besides it
 * the older login kept how the user logged in ("password", "qq" or "weixin") and, for a password login, the
 * account and the encrypted password, so that the launch screen can log in again.
 */
public final class LoginHelper {

    private LoginHelper() {}

    public static boolean isLoggedIn() {
        return AppUtils.isLoggedIn();
    }

    public static void navigateToLogin(Activity activity) {
        AppUtils.openLogin(activity, 0);
    }

    public static boolean hasSavedLogin() {
        return isLoggedIn();
    }

    /** A login goes out only on a connected network. */
    public static boolean isLoginAllowed(Context context) {
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static String getLoginType() {
        return PrefsUtils.getString("user_login_type");
    }

    /** The id of this install that the program's logins send as uuid. */
    public static String getDeviceId(Context context) {
        return MMKV.mmkvWithID("mmkv_contacts").decodeString("mmkv_contacts_uuid", "");
    }

    public static String getSession(Context context) {
        return getDeviceId(context);
    }

    /** Forgets how to log in again; the user stays logged in until logout. */
    public static void clearLogin() {
        PrefsUtils.put("user_login_type", "");
        PrefsUtils.put("user_pwd", "");
    }

    public static void logout() {
        clearLogin();
        PrefsUtils.put("user_info", "");
    }

    public static boolean isValidPhone(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
