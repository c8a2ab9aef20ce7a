/*
 * Fetches the collection list from the book service. With no fields, only the path and host shape
 * the request.
 */
package com.vallelor.contacts.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

/**
 * 收藏列表
 */
public class CollectionListApi implements IRequestApi, IRequestServer {

    @NonNull
    @Override
    public String getApi() {
        return "v1.Book/collectionList";
    }

    @NonNull
    @Override
    public String getHost() {
        return "http://pb.contacts.example:8810/";
    }
}
