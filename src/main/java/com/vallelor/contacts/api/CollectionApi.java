/*
 * Sends one card id to the collection endpoint of the book service. The setter returns this, so
 * the id can be set while the request is being built.
 */
package com.vallelor.contacts.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

/**
 * 收藏
 */
public class CollectionApi implements IRequestApi, IRequestServer {

    private long id;

    @NonNull
    @Override
    public String getApi() {
        return "v1.Book/Collection";
    }

    @NonNull
    @Override
    public String getHost() {
        return "http://pb.contacts.example:8810/";
    }

    public CollectionApi setId(long id) {
        this.id = id;
        return this;
    }
}
