/*
 * Success-or-failure result of a call, where a failure carries only a message string.
 */
package com.lu.ashionweather.xima.net;

/**
 * Result of an audio API call, delivered on the main thread.
 */
public interface Callback<T> {
    void success(T t);

    void fail(String error);
}
