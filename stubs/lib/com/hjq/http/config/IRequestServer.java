package com.hjq.http.config;

/** Stand-in for EasyHttp's (com.hjq.http) server description: the base URL the path is put under. */
public interface IRequestServer {

    String getHost();
}
