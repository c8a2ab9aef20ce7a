// Stand-in for AMap search's ServiceSettings (obfuscated d.b.a.d.c.c_2; the callers' names, no readable twin exists),
// which no registry serves: the privacy answers the searches require, as the real SDK does.
package d.b.a.d.c;

import android.content.Context;

public class c_2 {
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    /** The terms contain the map's privacy notice and were shown. */
    public static void m(Context context, boolean contains, boolean shown) {
        privacyShown = contains && shown;
    }

    /** The user agreed to them. */
    public static void l(Context context, boolean agreed) {
        privacyAgreed = agreed;
    }

    public static void checkPrivacy() throws a {
        if (!privacyShown || !privacyAgreed) {
            throw new a("隐私合规校验未通过");
        }
    }
}
