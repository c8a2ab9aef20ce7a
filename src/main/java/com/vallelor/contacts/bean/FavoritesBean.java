/*
 * Groups favourites under one category: its id and name, a submenu of category details, and a
 * separate list of search results. Both getCateName and getCatName read the same cateName field,
 * which setCatName writes.
 */
package com.vallelor.contacts.bean;

import java.io.Serializable;
import java.util.List;

public class FavoritesBean implements Serializable {
    private long catId;
    private String cateName;
    private List<CategoryDetailsBean> submenu;
    /** The older version's favourites screen groups its own rows here. */
    private List<SearchBean> favList;

    public long getCatId() {
        return catId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public List<CategoryDetailsBean> getSubmenu() {
        return submenu;
    }

    /**
     * Alias of getCateName, so a name set through setCatName is seen by either getter.
     */
    public String getCatName() {
        return cateName;
    }

    public void setCatName(String catName) {
        this.cateName = catName;
    }

    public List<SearchBean> getFavList() {
        return favList;
    }

    public void setFavList(List<SearchBean> favList) {
        this.favList = favList;
    }
}
