/*
 * The interface through which SmsObserver hands a found code over, on the main thread.
 */
package com.lu.recommendapp.sms;

/** Receives the verification code that SmsObserver found in a new SMS. */
public interface SmsResponseCallback {
    void onCallbackSmsContent(String content);
}
