package com.vallelor.contacts.model;

import com.google.gson.Gson;
import com.hjq.http.config.IRequestHandler;

import java.lang.reflect.Type;

/**
 * Reads every answer as the listener's type; an HttpData whose code says failure goes to onFail with the
 * server's message. A listener of Void still has its answer checked as an HttpData.
 */
public final class RequestHandler implements IRequestHandler {

    private final Gson gson = new Gson();

    @Override
    public Object requestSucceed(Type type, String body) throws Exception {
        Object result = gson.fromJson(body, type == Void.class ? HttpData.class : type);
        if (result instanceof HttpData && !((HttpData<?>) result).isRequestSucceed()) {
            throw new Exception(((HttpData<?>) result).getMessage());
        }
        return type == Void.class ? null : result;
    }
}
