package com.lu.ashionweather.share.generator.exception;

/**
 * A share picture cannot be made: a resource it needs is missing.
 */
public class ReadyResourceException extends RuntimeException {

    public ReadyResourceException(String missing) {
        super(missing + " is not ready");
    }

    public ReadyResourceException(Class<?> owner, String missing) {
        this(owner.getSimpleName() + "." + missing);
    }
}
