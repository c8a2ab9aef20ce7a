// Stand-in for AMap search's GeocodeResult (obfuscated d.b.a.d.e.b; the callers' name, no readable twin exists),
// which no registry serves. Only reverse geocoding is asked for, so none is ever made.
package d.b.a.d.e;

public class b {
}
