/*
 * One directory entry with a title, address, icon and category, used by SearchAdapter, TypeAdapter
 * and the favourites lists. Its pbId is what DetailsActivity receives when an entry is tapped.
 */
package com.vallelor.contacts.bean;

import java.io.Serializable;

public class SearchBean implements Serializable {
    public String icon;
    public String title;
    public String address;
    /**
     * Passed as the "pbId" Intent extra when a favourites entry is tapped.
     */
    public long pbId;
    public long catId;
    /**
     * SearchAdapter shows this as the row's type label, and TypeAdapter hides that label.
     */
    public String catName;
    public String sortId;

    public String getAddress() {
        return address;
    }

    public long getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public String getIcon() {
        return icon;
    }

    public long getPbId() {
        return pbId;
    }

    public String getSortId() {
        return sortId;
    }

    public String getTitle() {
        return title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPbId(long pbId) {
        this.pbId = pbId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
