/*
 * Holds a status code and a read-only list of location results.
 */
package com.vallelor.contacts.bean;

import java.util.List;

public class ConvertBean {

    private int status;
    private List<LocationBean> result;

    public List<LocationBean> getResult() {
        return result;
    }
    public int getStatus() {
        return status;
    }
}
