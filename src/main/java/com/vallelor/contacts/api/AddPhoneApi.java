/*
 * Describes the request that adds a new card to the book service. The fields hold the card's name,
 * phone, category, icon and place, while getApi and getHost name the endpoint. Each setter stores
 * one value and returns this, so a caller builds the whole request in one chained expression
 * before handing it to the http library, which reads the fields as request parameters.
 */
package com.vallelor.contacts.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

public class AddPhoneApi implements IRequestApi, IRequestServer {

    /** 地址 **/
    private String address;
    /** 区域 **/
    private String area;
    /** 分类id **/
    private long cateId;
    /** 城市 **/
    private String city;
    /** 位置 **/
    private String location;
    /** 新增名片图标 **/
    private String logo;
    /** 省份 **/
    private String province;
    /** 手机号 **/
    private String telephone;
    /** 名片名称 **/
    private String title;

    @NonNull
    @Override
    public String getApi() {
        // The library joins this path to the host from getHost. Most request classes in this
        // package use the same host.
        return "v1.Book/addBook";
    }

    @NonNull
    @Override
    public String getHost() {
        return "http://pb.contacts.example:8810/";
    }

    public AddPhoneApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public AddPhoneApi setArea(String area) {
        this.area = area;
        return this;
    }

    /**
     * cateId is a primitive long, so a request built without setCateId still carries 0 rather than
     * an empty value.
     */
    public AddPhoneApi setCateId(long cateId) {
        this.cateId = cateId;
        return this;
    }

    public AddPhoneApi setCity(String city) {
        this.city = city;
        return this;
    }

    public AddPhoneApi setLocation(String location) {
        this.location = location;
        return this;
    }

    public AddPhoneApi setLogo(String logo) {
        this.logo = logo;
        return this;
    }

    public AddPhoneApi setProvince(String province) {
        this.province = province;
        return this;
    }

    public AddPhoneApi setTelephone(String telephone) {
        this.telephone = telephone;
        return this;
    }

    public AddPhoneApi setTitle(String title) {
        this.title = title;
        return this;
    }
}
