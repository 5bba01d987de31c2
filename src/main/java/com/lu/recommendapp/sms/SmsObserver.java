/*
 * Watches the SMS provider and, on each change, reads the body of the newest inbox message. The
 * body goes through VerificationCodeSmsFilter, and a found code is handed to SmsResponseCallback.
 * registerSMSObserver starts the watch and unregisterSMSObserver ends it, both through the
 * activity's content resolver.
 */
package com.lu.recommendapp.sms;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/** Watches the SMS inbox and hands a new verification code to the callback. */
public class SmsObserver extends ContentObserver {
    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    private final Activity activity;
    private final SmsResponseCallback callback;
    private final VerificationCodeSmsFilter filter;

    public SmsObserver(Activity activity, SmsResponseCallback callback, VerificationCodeSmsFilter filter) {
        // A main-looper handler makes onChange, and so the callback, run on the main thread.
        super(new Handler(Looper.getMainLooper()));
        this.activity = activity;
        this.callback = callback;
        this.filter = filter;
    }

    public void registerSMSObserver() {
        // notifyForDescendants is true, so a change under any sms sub-path, the inbox included,
        // triggers onChange.
        activity.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, this);
    }

    public void unregisterSMSObserver() {
        activity.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        // Sorting by date descending and taking the first row reads the newest inbox message. Any
        // provider change rereads it, so the same code can be delivered more than once.
        // Try-with-resources closes the cursor.
        try (Cursor cursor = activity.getContentResolver().query(SMS_INBOX, new String[]{"body"},
                null, null, "date desc")) {
            if (cursor != null && cursor.moveToFirst()) {
                String code = filter.filter(cursor.getString(0));
                if (code != null && callback != null) {
                    callback.onCallbackSmsContent(code);
                }
            }
        } catch (Exception e) {
            // No permission to read the inbox: the code is typed by hand.
        }
    }
}
