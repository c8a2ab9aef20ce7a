/*
 * Sends a close user request to a separate HTTPS user management host, not the book host or the
 * user host used elsewhere. It carries an auth account, an auth token and the user id, all set
 * through chained setters.
 */
package com.vallelor.contacts.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

public class LogOffApi implements IRequestApi, IRequestServer {

    private String authAccount;
    private String authToken;
    private String uid;

    @NonNull
    @Override
    public String getApi() {
        return "u!closeUser.do";
    }

    @NonNull
    @Override
    public String getHost() {
        return "https://b.contacts.example:8447/umc/services-ssl/";
    }

    public LogOffApi setAuthAccount(String authAccount) {
        this.authAccount = authAccount;
        return this;
    }

    public LogOffApi setAuthToken(String authToken) {
        this.authToken = authToken;
        return this;
    }

    public LogOffApi setUid(String uid) {
        this.uid = uid;
        return this;
    }
}
