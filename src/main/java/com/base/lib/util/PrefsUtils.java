package com.base.lib.util;

import com.tencent.mmkv.MMKV;

import app.config.util.AppUtils;

/**
 * The older version's preferences, kept in the program's store (MMKV "mmkv_contacts"). What the program keeps
 * too is the program's: the user's JSON, the user's id (read from that JSON) and the privacy consent.
 */
public final class PrefsUtils {

    private PrefsUtils() {}

    private static MMKV store() {
        return MMKV.mmkvWithID("mmkv_contacts");
    }

    private static String key(String key) {
        switch (key) {
            case "user_info": return "mmkv_contacts_userinfo";
            case "user_privacy_agreement": return "mmkv_contacts_pranicy";
            default: return key;
        }
    }

    public static String getString(String key) {
        return "user_uid".equals(key) ? AppUtils.getUid() : store().decodeString(key(key), "");
    }

    public static boolean getBoolean(String key) {
        return store().decodeBool(key(key), false);
    }

    /** The user's id is not kept apart: it is the one in the user's JSON. */
    public static void put(String key, Object value) {
        if (value instanceof Boolean) {
            store().encode(key(key), (Boolean) value);
        } else if (!"user_uid".equals(key)) {
            store().encode(key(key), value == null ? "" : value.toString());
        }
    }

    public static void putString(String key, String value) {
        put(key, value);
    }
}
