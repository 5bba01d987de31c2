/*
 * Generic one-method callback that receives a background task's typed result.
 */
package com.lu.listener;

/** Result of a background task, delivered on the main thread. */
public interface OnTaskFinishedListener<T> {
    void onTaskFinished(T data);
}
