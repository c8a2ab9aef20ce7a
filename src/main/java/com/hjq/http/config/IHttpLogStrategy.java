package com.hjq.http.config;

/**
 *    desc   : 日志打印策略接口
 */
public interface IHttpLogStrategy {

    void print(String printer, String key, String value);

    void print(String printer, StackTraceElement[] callerStack);

    void json(String printer, String message);

    void print(String printer, String message);

    void print(String printer, Throwable throwable);

    /**
     * Prints a fixed dashed separator line through print, so implementations get it without
     * overriding.
     */
    default void print(String printer) {
        print(printer, "----------------------------------------");
    }

}
