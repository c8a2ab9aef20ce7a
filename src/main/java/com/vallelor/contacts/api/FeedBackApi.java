/*
 * Posts a feedback text and contact details to the advise endpoint of the book service. The class
 * is final, and its setters return this so both values can be set in one chain.
 */
package com.vallelor.contacts.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

public final class FeedBackApi implements IRequestApi, IRequestServer {

    /**
     * The library takes the parameter name from the field name, not from the setter name, so the
     * snake case here is what the server receives.
     */
    private String contact_info;
    private String describe;

    @Override
    public String getApi() {
        return "v1.Advise/index";
    }

    @NonNull
    @Override
    public String getHost() {
        return "http://pb.contacts.example:8810/";
    }

    public FeedBackApi setContactInfo(String contact_info) {
        this.contact_info = contact_info;
        return this;
    }

    public FeedBackApi setDescribe(String describe) {
        this.describe = describe;
        return this;
    }
}
