/*
 * Requests the city endpoint of the book service, with three int switches that pick which levels
 * of region data are asked for. Each setter returns this, so the switches can be set in one chain.
 */
package com.vallelor.contacts.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

public class AddressApi implements IRequestApi, IRequestServer {

    /**
     * All three are ints, so any switch whose setter is never called stays 0 when the request is
     * sent.
     */
    private int isCity;
    private int isDistrict;
    private int isProvince;

    @NonNull
    @Override
    public String getApi() {
        return "v1.Book/city";
    }

    @NonNull
    @Override
    public String getHost() {
        return "http://pb.contacts.example:8810/";
    }

    public AddressApi setIsCity(int isCity) {
        this.isCity = isCity;
        return this;
    }

    public AddressApi setIsDistrict(int isDistrict) {
        this.isDistrict = isDistrict;
        return this;
    }

    public AddressApi setIsProvince(int isProvince) {
        this.isProvince = isProvince;
        return this;
    }
}
