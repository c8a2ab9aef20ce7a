// Stand-in for AMap search's GeocodeResult (com.amap.api.services.geocoder),
// which no registry serves. Only reverse geocoding is asked for, so none is ever made.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
