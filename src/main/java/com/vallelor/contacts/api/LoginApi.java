/*
 * Sends a password login to the user service with the account, password, service type and a uuid.
 * Each setter returns this, so the request is built in one chained call.
 */
package com.vallelor.contacts.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

/**
 * 密码登录实体类
 */
public class LoginApi implements IRequestApi, IRequestServer {

    /** 手机号或用户名 */
    private String account;
    /**  密码 */
    private String pwd;
    /** 类型 */
    private String serviceType;
    /** uuid **/
    private String uuid;

    @NonNull
    @Override
    public String getApi() {
        return "v1.User/login";
    }

    @NonNull
    @Override
    public String getHost() {
        // The user endpoints in this package share this host, which differs from the one used for
        // card data.
        return "http://f1.contacts.example:8810/";
    }

    public LoginApi setAccount(String account) {
        this.account = account;
        return this;
    }

    public LoginApi setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    public LoginApi setServiceType(String serviceType) {
        this.serviceType = serviceType;
        return this;
    }

    public LoginApi setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

}
