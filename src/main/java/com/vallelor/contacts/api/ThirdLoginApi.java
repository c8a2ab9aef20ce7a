/*
 * Sends a third party login to the user service with the uuid, login type, nickname, avatar url
 * and account supplied by the caller. It implements the same two interfaces as the other request
 * classes, only listed in the other order, which changes nothing. Each setter stores one field and
 * returns this, so the request is built in one chained expression.
 */
package com.vallelor.contacts.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

public class ThirdLoginApi implements IRequestServer, IRequestApi {

    private String uuid;
    /**
     * 登录类型
     */
    private String type;
    /**
     * 昵称
     **/
    private String nick;

    /**
     * 头像地址
     **/
    private String iconUrl;

    /**
     * 账号
     */
    private String account;

    @NonNull
    @Override
    public String getApi() {
        return "v1.User/thirdLogin";
    }

    @NonNull
    @Override
    public String getHost() {
        return "http://f1.contacts.example:8810/";
    }

    public ThirdLoginApi setAccount(String account) {
        this.account = account;
        return this;
    }

    public ThirdLoginApi setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public ThirdLoginApi setNick(String nick) {
        this.nick = nick;
        return this;
    }

    public ThirdLoginApi setType(String type) {
        this.type = type;
        return this;
    }

    public ThirdLoginApi setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }
}
