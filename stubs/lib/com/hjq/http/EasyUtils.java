package com.hjq.http;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/** Stand-in for EasyHttp's (com.hjq.http) helpers, which no registry serves. */
public final class EasyUtils {

    private EasyUtils() {}

    /** A log message made readable: JSON indented, anything else as it is. */
    public static String formatJson(String message) {
        if (message == null) {
            return null;
        }
        String text = message.trim();
        if (!text.startsWith("{") && !text.startsWith("[")) {
            return message;
        }
        try {
            JsonElement json = JsonParser.parseString(text);
            return new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(json);
        } catch (JsonParseException e) {
            return message;
        }
    }
}
