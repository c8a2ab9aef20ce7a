/*
 * Sends a card id together with a phone number to the error correction endpoint of the book
 * service, built by chaining the two setters.
 */
package com.vallelor.contacts.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

public class CorrectApi implements IRequestApi, IRequestServer {

    /**
     * A primitive long, so a request built without setId sends 0 as the id.
     */
    private long id;
    private String telephone;

    @NonNull
    @Override
    public String getApi() {
        return "v1.Book/errorCorrection";
    }

    public CorrectApi setId(long id) {
        this.id = id;
        return this;
    }

    public CorrectApi setTelephone(String telephone) {
        this.telephone = telephone;
        return this;
    }

    @NonNull
    @Override
    public String getHost() {
        return "http://pb.contacts.example:8810/";
    }
}
