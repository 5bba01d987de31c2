/*
 * Single callback invoked once the OAID lookup ends; it carries no result data.
 */
package com.lu.listener;

/**
 * Told when the OAID lookup has finished, whether or not an id was found.
 */
public interface OaidLoadListener {
    void onResult();
}
