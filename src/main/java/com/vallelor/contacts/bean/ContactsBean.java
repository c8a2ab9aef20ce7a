/*
 * Stores a contact as a LitePal database row, with an id, a contact id, an icon, the phone number,
 * phoneName, a title and a time value. Two fields, showEdit and editPhone, are marked ignored, so
 * they live only in memory and hold editing state. Being Serializable, a whole contact can also be
 * passed between components.
 */
package com.vallelor.contacts.bean;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ContactsBean extends LitePalSupport implements Serializable {
    /**
     * Ignored by LitePal, so it is not stored and is false on a row freshly loaded from the
     * database.
     */
    @Column(ignore = true)
    private boolean showEdit;

    @Column(ignore = true)
    private String editPhone;

    private long id;
    private long contactId;
    private String icon;
    /**
     * Declared not null for LitePal, so the database rejects a row whose phone is null.
     */
    @Column(nullable = false)
    private String phone;
    private String phoneName;
    private String contactTitle;
    private long systemTime;

    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
    }

    public void setEditPhone(String editPhone) {
        this.editPhone = editPhone;
    }

    public long getId() {
        return id;
    }

    public String getEditPhone() {
        return editPhone;
    }

    public boolean isShowEdit() {
        return showEdit;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public String getContactTitle() {
        return contactTitle;
    }

    public void setContactTitle(String contactTitle) {
        this.contactTitle = contactTitle;
    }

    public long getSystemTime() {
        return systemTime;
    }
}
