/*
 * Sends a new password for a mobile number to the forget password endpoint of the user service,
 * together with a verification code. The three chained setters fill the three fields.
 */
package com.vallelor.contacts.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

/**
 * 修改密码
 */
public class ResetPwdApi implements IRequestApi, IRequestServer {

    private String mobile;
    private String pwd;
    private String verify;

    @NonNull
    @Override
    public String getApi() {
        // Served by the user host, like login and registration.
        return "v1.User/forgetPwd";
    }

    @NonNull
    @Override
    public String getHost() {
        return "http://f1.contacts.example:8810/";
    }

    public ResetPwdApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public ResetPwdApi setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    public ResetPwdApi setVerify(String verify) {
        this.verify = verify;
        return this;
    }
}
