/*
 * Category entry whose type field also serves as the view type in multi-type adapters, through
 * MultiItemEntity.getItemType.
 */
package com.vallelor.contacts.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class HomeTabBean implements MultiItemEntity, Serializable {

    public String catIcon;
    public long catId;
    public String catName;
    public int type;

    public String getCatIcon() {
        return catIcon;
    }

    public long getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    /**
     * Returns the same value as getType, so setType decides which layout a multi-type adapter uses
     * for this item.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setCatIcon(String catIcon) {
        this.catIcon = catIcon;
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
