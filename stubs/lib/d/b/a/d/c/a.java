// Stand-in for AMap search's AMapException (obfuscated d.b.a.d.c.a; the callers' name, no readable twin exists),
// which no registry serves. Thrown when a search is made before the privacy terms are agreed (see c_2).
package d.b.a.d.c;

public class a extends Exception {
    public a(String message) {
        super(message);
    }
}
