/*
 * Holds the full details of one entry: ids, category name, title, address, logo, location, icon
 * and its phone contacts as ContactsBean rows. The isFav and isShow flags are the only writable
 * fields; everything else is read-only. Being Serializable, a whole record can be passed between
 * components.
 */
package com.vallelor.contacts.bean;

import java.io.Serializable;
import java.util.List;

public class DetailsBean implements Serializable {

    private long id;
    private long cate_id;
    private String cateName;
    private String title;
    private String address;
    private String logo;
    private String location;
    private String icon;

    private boolean isFav;
    private boolean isShow;
    /**
     * Each ContactsBean here also carries its own in-memory editing flags beside the stored
     * fields.
     */
    private List<ContactsBean> phone;

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getCateName() {
        return cateName;
    }

    public String getAddress() {
        return address;
    }

    public long getCate_id() {
        return cate_id;
    }

    public String getLogo() {
        return logo;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<ContactsBean> getPhone() {
        return phone;
    }

    public String getIcon() {
        return icon;
    }

    public String getLocation() {
        return location;
    }
}
