/*
 * Describes a category that can hold nested child categories of the same type, with an id, a name,
 * an icon and flags for parent and ad entries. An entry can carry a native express ad object, and
 * its name is what a wheel picker shows through provideText. Fields are read-only except the two
 * ad setters.
 */
package com.vallelor.contacts.bean;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import com.github.gzuliyujiang.wheelview.contract.TextProvider;

import java.io.Serializable;
import java.util.List;

public class CategoryBean implements Serializable, TextProvider {
    private TTNativeExpressAd ad;

    private long CATID;
    private String CATNAME;
    private String ICON;
    private List<CategoryBean> children;
    private boolean isParent;
    private boolean isAd;

    public TTNativeExpressAd getAd() {
        return ad;
    }

    public long getCATID() {
        return CATID;
    }

    public String getCATNAME() {
        return CATNAME;
    }

    public List<CategoryBean> getChildren() {
        return children;
    }

    public String getICON() {
        return ICON;
    }

    public boolean isParent() {
        return isParent;
    }

    public boolean isAd() {
        return isAd;
    }

    /**
     * This overload sets only the isAd flag; the object overload below stores the ad itself, and
     * neither touches the other.
     */
    public void setAd(boolean ad) {
        isAd = ad;
    }

    public void setAd(TTNativeExpressAd ad) {
        this.ad = ad;
    }

    @Override
    public String provideText() {
        // The wheel picker displays CATNAME as the row text, returning it unchanged even when
        // null.
        return CATNAME;
    }
}
