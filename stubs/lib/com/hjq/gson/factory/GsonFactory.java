// Stand-in for the Gson factory (GsonFactory), which no registry serves:
// hands out one shared Gson of the served library.
package com.hjq.gson.factory;

import com.google.gson.Gson;

public final class GsonFactory {

    private static final Gson GSON = new Gson();

    private GsonFactory() {
    }

    /** The shared Gson. */
    public static Gson getSingletonGson() {
        return GSON;
    }
}
