/*
 * Queries the search list endpoint of the book service by keyword, category, city, and a position
 * given as latitude and longitude strings, one page at a time. The page number is a String while
 * the page size is an int, so callers pass them in different forms. Every setter returns this for
 * chaining.
 */
package com.vallelor.contacts.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

public class SearchApi implements IRequestApi, IRequestServer {

    /**
     * cateId and pageSize are primitives, so each goes out as 0 when its setter is never called.
     */
    private long cateId;
    private String city;
    private String keywords;
    private String lat;
    private String lng;
    private String page;
    private int pageSize;

    @NonNull
    @Override
    public String getApi() {
        return "v1.Search/getList";
    }

    @NonNull
    @Override
    public String getHost() {
        return "http://pb.contacts.example:8810/";
    }

    public SearchApi setCateId(long cateId) {
        this.cateId = cateId;
        return this;
    }

    public SearchApi setCity(String city) {
        this.city = city;
        return this;
    }

    public SearchApi setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public SearchApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public SearchApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public SearchApi setPage(String page) {
        this.page = page;
        return this;
    }

    public SearchApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
