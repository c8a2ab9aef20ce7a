/*
 * Registers a user with the user service by sending a mobile number, password, verification code
 * and service type. The setters return this and can be chained in any order; the class itself does
 * not check that all four have been set.
 */
package com.vallelor.contacts.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

public class RegistApi implements IRequestApi, IRequestServer {

    private String mobile;
    private String pwd;
    private String verify;
    private String serviceType;

    @NonNull
    @Override
    public String getApi() {
        // The path sits on the user host shared with login and password reset.
        return "v1.User/registerUser";
    }

    @NonNull
    @Override
    public String getHost() {
        return "http://f1.contacts.example:8810/";
    }

    public RegistApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public RegistApi setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    public RegistApi setServiceType(String serviceType) {
        this.serviceType = serviceType;
        return this;
    }

    public RegistApi setVerify(String verify) {
        this.verify = verify;
        return this;
    }
}
