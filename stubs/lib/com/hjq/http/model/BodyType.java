package com.hjq.http.model;

/** Stand-in for EasyHttp's (com.hjq.http) body type: FORM sends the fields as a form, files as multipart parts. */
public enum BodyType {
    FORM
}
