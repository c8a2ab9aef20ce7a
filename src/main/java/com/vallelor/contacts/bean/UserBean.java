/*
 * Holds a user profile as strings: nick, uname, uid, mobile number, icon URL and account type.
 * Each field has a plain getter and setter with no checks, so any may be null. Being Serializable,
 * a whole profile can be passed between components.
 */
package com.vallelor.contacts.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
    private String nick;
    private String uname;
    private String uid;
    private String mobile;
    private String iconUrl;

    private String accountType;

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
