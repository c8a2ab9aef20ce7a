package com.hjq.http;

import com.hjq.http.config.DefaultHttpLogStrategy;
import com.hjq.http.config.IHttpLogStrategy;
import com.hjq.http.config.IRequestHandler;

import okhttp3.OkHttpClient;

/**
 * Stand-in for EasyHttp's (com.hjq.http) configuration, which no registry serves: the OkHttpClient every
 * request goes through, the app's answer handler and the log strategy. Set up once by
 * {@code EasyConfig.with(client).setHandler(handler).into()}.
 */
public final class EasyConfig {

    private static volatile EasyConfig config;

    private final OkHttpClient client;
    private final IHttpLogStrategy logStrategy = new DefaultHttpLogStrategy();
    private IRequestHandler handler;

    private EasyConfig(OkHttpClient client) {
        this.client = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        this.handler = handler;
        return this;
    }

    public void into() {
        config = this;
    }

    /** The configuration set up by into(). */
    public static EasyConfig getInstance() {
        return config;
    }

    /** The OkHttpClient of every request. */
    public OkHttpClient getClient() {
        return client;
    }

    IHttpLogStrategy getLogStrategy() {
        return logStrategy;
    }

    IRequestHandler getHandler() {
        return handler;
    }
}
