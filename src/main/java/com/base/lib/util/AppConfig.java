package com.base.lib.util;

import app.config.util.RequestSigner;

/**
 * What the older version's requests carried. The backend knows the user by the uid header that every request gets
 * (AppApplication), so the tokens are only passed along; a password travels as RequestSigner signs it.
 */
public final class AppConfig {

    /** Key of the password the older login kept (3DES, as CryptoUtils decrypts it): a placeholder, as the project's keys are. */
    public static final String aesKey = "YOUR_AES_KEY";
    public static final String aesIv = "YOUR_AES_IV";

    private AppConfig() {}

    public static String getToken() {
        return RequestSigner.signTimestamp();
    }

    public static String getAuthToken() {
        return getToken();
    }

    public static String getTokenForUser(String uid) {
        return getToken();
    }

    public static String buildAuthToken(String uid) {
        return getToken();
    }

    public static String getAppKey() {
        return RequestSigner.prefix;
    }

    public static String hashPassword(String password) {
        return RequestSigner.signPayload(password);
    }

    public static String encryptPassword(String password) {
        return RequestSigner.signPayload(password);
    }
}
