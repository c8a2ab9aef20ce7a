// Stand-in for the Gson factory (GsonFactory, here under its obfuscated name d.j.c.a.a), which no registry serves:
// hands out one shared Gson of the served library.
package d.j.c.a;

import com.google.gson.Gson;

public final class a {

    private static final Gson GSON = new Gson();

    private a() {
    }

    /** The shared Gson. */
    public static Gson c() {
        return GSON;
    }
}
