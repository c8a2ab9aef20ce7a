/*
 * Holds a point's x and y values as read-only strings.
 */
package com.vallelor.contacts.bean;

public class LocationBean {
    private String x;
    private String y;

    public String getX() {
        return x;
    }
    public String getY(){
        return this.y;
    }
}
