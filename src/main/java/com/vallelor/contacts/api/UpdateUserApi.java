/*
 * Updates the user's icon through the update user endpoint. That endpoint is served by the card
 * data host rather than the login host, even though the path names the user service.
 */
package com.vallelor.contacts.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

/**
 * 修改用户
 */
public class UpdateUserApi implements IRequestApi, IRequestServer {

    private String icon;

    @NonNull
    @Override
    public String getApi() {
        return "v1.User/updateUser";
    }

    @NonNull
    @Override
    public String getHost() {
        return "http://pb.contacts.example:8810/";
    }

    public UpdateUserApi setIcon(String icon) {
        this.icon = icon;
        return this;
    }
}
