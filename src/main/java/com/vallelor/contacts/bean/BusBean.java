/*
 * Holds a numeric type and a string code, each read and written through a plain getter and setter.
 */
package com.vallelor.contacts.bean;

public class BusBean {

    private int type;
    private String code;

    public void setType(int type){
        this.type = type;
    }

    public int getType(){
        return this.type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
