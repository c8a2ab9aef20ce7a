package com.hjq.http.config;

/**
 *    desc   : 日志打印策略接口
 */
public interface IHttpLogStrategy {

    void a(String printer, String key, String value);

    void c(String printer, StackTraceElement[] callerStack);

    void d(String printer, String message);

    void e(String printer, String message);

    void f(String printer, Throwable throwable);

    /**
     * Prints a fixed dashed separator line through e, so implementations get it without
     * overriding.
     */
    default void b(String printer) {
        e(printer, "----------------------------------------");
    }

}
