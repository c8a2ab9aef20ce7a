/*
 * Asks the phone detail endpoint of the book service for one card, chosen by the id given through
 * the chained setter.
 */
package com.vallelor.contacts.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

/**
 * 名片详情接口
 */
public class DetailsApi implements IRequestApi, IRequestServer {

    /**
     * Stays 0 when setId is never called.
     */
    private long id;

    @NonNull
    @Override
    public String getApi() {
        return "v1.Book/phoneDetail";
    }

    @NonNull
    @Override
    public String getHost() {
        return "http://pb.contacts.example:8810/";
    }

    public DetailsApi setId(long id) {
        this.id = id;
        return this;
    }
}
