/*
 * Sends a mobile auto login request to the same HTTPS user management host as LogOffApi, passing
 * an auth account, an auth token and a token supplied by the caller.
 */
package com.vallelor.contacts.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

public class OneKeyApi implements IRequestApi, IRequestServer {

    private String authAccount;
    private String authToken;
    /**
     * Separate from authToken, and sent as its own parameter.
     */
    private String token;

    @NonNull
    @Override
    public String getApi() {
        return "u!mobileAutoLogin.do";
    }

    @NonNull
    @Override
    public String getHost() {
        return "https://b.contacts.example:8447/umc/services-ssl/";
    }

    public OneKeyApi setAuthAccount(String authAccount) {
        this.authAccount = authAccount;
        return this;
    }

    public OneKeyApi setAuthToken(String authToken) {
        this.authToken = authToken;
        return this;
    }

    public OneKeyApi setToken(String token) {
        this.token = token;
        return this;
    }
}
