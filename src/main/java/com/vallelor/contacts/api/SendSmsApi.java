/*
 * Asks the user service to send an SMS code to a mobile number, with a service type and a verify
 * type that the caller supplies as strings. The setters return this for chaining.
 */
package com.vallelor.contacts.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

/**
 * 获取短信发送实体类
 */
public class SendSmsApi implements IRequestApi, IRequestServer {

    /** 手机号 */
    private String mobile;
    /** 业务类型*/
    private String serviceType;
    /** 验证类型 */
    private String verifyType;

    @NonNull
    @Override
    public String getApi() {
        return "v1.User/sendMessageCode";
    }

    @NonNull
    @Override
    public String getHost() {
        // The same user host as the login, registration and password reset requests.
        return "http://f1.contacts.example:8810/";
    }

    public SendSmsApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public SendSmsApi setServiceType(String serviceType) {
        this.serviceType = serviceType;
        return this;
    }

    public SendSmsApi setVerifyType(String verifyType) {
        this.verifyType = verifyType;
        return this;
    }
}
