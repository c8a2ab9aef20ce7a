// Stand-in for AndroidPicker's TextProvider (obfuscated d.g.a.a.c.b; the callers' name, no readable twin exists),
// which no registry serves: an item of a wheel picker that gives the text shown for it.
package d.g.a.a.c;

public interface b {
    String provideText();
}
