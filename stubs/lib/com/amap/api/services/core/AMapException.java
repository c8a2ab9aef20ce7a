// Stand-in for AMap search's AMapException (com.amap.api.services.core),
// which no registry serves. Thrown when a search is made before the privacy terms are agreed (see ServiceSettings).
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
