package com.hjq.http.config;

import java.lang.reflect.Type;

/**
 * Stand-in for EasyHttp's (com.hjq.http) answer handler: the app turns an answer's body into the type its
 * listener asks for, and throws to send the answer to onFail.
 */
public interface IRequestHandler {

    Object requestSucceed(Type type, String body) throws Exception;
}
