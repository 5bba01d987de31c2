/*
 * Asks the MSA SDK for the OAID and hands the result to the listener from the SDK's callback.
 */
package com.lu.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * Fetches the device's OAID afresh from the MSA SDK (without the cache the app keeps).
 */
public class SensitiveDataUtil {

    public interface OnOaidGetterListener {
        void onOAIDGetComplete(String oaid, boolean success);
    }

    public void getOaid(Context context, final OnOaidGetterListener listener) {
        MdidSdkHelper.InitSdk(context, false, (isSupport, supplier) -> {
            if (listener != null) {
                // An unsupported device or a null supplier gives an empty id. success reports
                // isSupport alone, so it can be true with an empty id; with a null listener
                // nothing is reported.
                String oaid = isSupport && supplier != null ? supplier.getOAID() : "";
                listener.onOAIDGetComplete(oaid, isSupport);
            }
        });
    }
}
