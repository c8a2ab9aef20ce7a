/*
 * Stored record of one contact entry, saved by ContactBeanDao to the CONTACT_BEAN table and shown
 * by CallRecordsAdapter. Being Serializable, it can be put into an Intent or Bundle.
 */
package com.vallelor.contacts.bean;

import java.io.Serializable;

public class ContactBean implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable after compatible field changes.
     */
    public static final long serialVersionUID = 1234567890L;
    /**
     * Boxed so that null can mean not yet saved; the DAO's hasKey tests for null, and
     * updateKeyAfterInsert fills in the row id.
     */
    public Long id;
    public long contactId;
    public String contactTitle;
    public String phone;
    public String editPhone;
    public boolean showEdit;
    /**
     * Shown through DateUtils.formatDate in the call-record row; the table stores it as a NOT NULL
     * integer.
     */
    public long systemTime;
    public String icon;

    /**
     * Full constructor that ContactBeanDao.readEntity calls with the columns in table order.
     */
    public ContactBean(Long id, long contactId, String contactTitle, String phone,
            String editPhone, boolean showEdit, long systemTime, String icon) {
        this.id = id;
        this.contactId = contactId;
        this.contactTitle = contactTitle;
        this.phone = phone;
        this.editPhone = editPhone;
        this.showEdit = showEdit;
        this.systemTime = systemTime;
        this.icon = icon;
    }

    public ContactBean() {
    }

    public long getContactId() {
        return this.contactId;
    }

    public String getContactTitle() {
        return this.contactTitle;
    }

    public String getEditPhone() {
        return this.editPhone;
    }

    public String getIcon() {
        return this.icon;
    }

    public Long getId() {
        return this.id;
    }

    public String getPhone() {
        return this.phone;
    }

    public boolean getShowEdit() {
        return this.showEdit;
    }

    public long getSystemTime() {
        return this.systemTime;
    }

    public boolean isShowEdit() {
        return showEdit;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public void setContactTitle(String contactTitle) {
        this.contactTitle = contactTitle;
    }

    public void setEditPhone(String editPhone) {
        this.editPhone = editPhone;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }
}
