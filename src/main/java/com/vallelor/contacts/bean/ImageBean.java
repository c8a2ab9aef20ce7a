/*
 * Holds an image's relative URL and full URL; the relative one sits in the relative_url field
 * behind camel-case accessors.
 */
package com.vallelor.contacts.bean;

public class ImageBean {
    private String relative_url;
    private String url;

    public void setRelativeUrl(String relativeUrl){
        this.relative_url = relativeUrl;
    }

    public String getRelativeUrl(){
        return this.relative_url;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public String getUrl(){
        return this.url;
    }
}
