/*
 * Describes one entry inside a category: its id, category id and name, title, address, logo and a
 * sort value kept as a string. An entry can instead stand for an ad, marked by isAd and holding a
 * native express ad object. Only the ad fields can be written.
 */
package com.vallelor.contacts.bean;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.io.Serializable;

public class CategoryDetailsBean implements Serializable {
    private TTNativeExpressAd ad;

    private long cateId;
    private String cateName;
    private long id;
    private String sort;
    private String title;
    private String address;
    private String logo;

    private boolean isAd;

    public TTNativeExpressAd getAd() {
        return ad;
    }

    public String getAddress() {
        return address;
    }

    public long getCateId() {
        return cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public long getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAd() {
        return isAd;
    }

    /**
     * Sets the flag only; the ad object is stored separately through the overload below.
     */
    public void setAd(boolean ad) {
        isAd = ad;
    }

    public void setAd(TTNativeExpressAd ad) {
        this.ad = ad;
    }
}
