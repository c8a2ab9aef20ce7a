package com.hjq.http.config;

/** Stand-in for EasyHttp's (com.hjq.http) request description: the path under the server's base. */
public interface IRequestApi {

    String getApi();
}
