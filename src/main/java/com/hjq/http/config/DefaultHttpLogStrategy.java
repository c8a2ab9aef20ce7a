/*
 * Sends HTTP log output to the Android Log class: key-value pairs, the caller's source position,
 * formatted JSON, plain messages and throwables. Each text path ends in print(printer, message),
 * which logs at info level with printer as the tag, while throwables go to error level with their
 * message.
 */
package com.hjq.http.config;

import android.text.TextUtils;
import android.util.Log;

import com.hjq.http.EasyUtils;

/**
 *    desc   : 默认的日志打印策略（使用android自带的Log打印）
 */
public final class DefaultHttpLogStrategy implements IHttpLogStrategy {

    @Override
    public void print(String printer, String key, String value) {
        // Joins the pair as "key = value", so key Host and value a log the line "Host = a".
        print(printer, key + " = " + value);
    }

    @Override
    public void print(String printer, StackTraceElement[] callerStack) {
        // Reports only the first frame with a positive line number whose class lies outside the
        // com.hjq.http prefix; if no frame qualifies, nothing is printed.
        for (StackTraceElement caller : callerStack) {
            int lineNumber = caller.getLineNumber();
            String callerClazz = caller.getClassName();
            if (lineNumber > 0 && !callerClazz.startsWith("com.hjq.http")) {
                print(printer, "RequestCode = (" + caller.getFileName() + ":" + lineNumber + ") ");
                break;
            }
        }
    }

    @Override
    public void json(String printer, String message) {
        String text = EasyUtils.formatJson(message);
        // Output that formats to empty text prints nothing at all.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String content = " \n" + text;
        // Content counts the two leading characters; longer text goes out in 3072-character
        // chunks, so 7000 characters print as 3072, 3072, then 856.
        if (content.length() <= 3072) {
            print(printer, content);
            return;
        }
        // 日志过长时分段打印
        while (content.length() > 3072) {
            String part = content.substring(0, 3072);
            content = content.substring(3072);
            print(printer, part);
        }
        print(printer, content);
    }

    @Override
    public void print(String printer, String message) {
        Log.i(printer, message == null ? "null" : message);
    }

    @Override
    public void print(String printer, Throwable throwable) {
        Log.e(printer, throwable.getMessage(), throwable);
    }


}
