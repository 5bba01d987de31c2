/*
 * Stands in for AMap's search SDK exception (com.amap.api.services.core.AMapException), thrown by
 * the search stand-ins when they cannot run.
 */
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
