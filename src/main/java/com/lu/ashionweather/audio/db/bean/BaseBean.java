/*
 * Abstract parent for audio database row beans, generic over the copied type.
 */
package com.lu.ashionweather.audio.db.bean;

/**
 * A row of the audio database. inject copies another row's values into this one.
 */
public abstract class BaseBean<T> {
    public abstract void inject(T bean);
}
