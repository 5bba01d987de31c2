/*
 * Asks the MSA SDK for the OAID and saves any non-empty value into the preferences. It tells the
 * listener once the lookup is over, whether it found a value, was switched off or failed.
 * getDeviceIdsAsync starts the lookup, and the SDK answers through OnSupport. Callers read the
 * saved value later through getOAIdFromSp, so the listener's onResult marks when the stored value
 * can be read.
 */
package com.lu.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.lu.base.BaseApplication;
import com.lu.listener.OaidLoadListener;

/**
 * Fetches the phone's OAID (advertising id) through the MSA SDK and keeps it in the preferences
 * file "pref" under "oa_id". The lookup runs only when the miitSupport switch is "on".
 */
public class MiitHelper implements IIdentifierListener {
    public static final String OA_ID = "oa_id";
    private final String miitSupport;
    private final String miitAppId;
    private final String miitKey;
    private final OaidLoadListener listener;

    public MiitHelper(String miitSupport, String miitAppId, String miitKey, OaidLoadListener listener) {
        this.miitSupport = miitSupport;
        this.miitAppId = miitAppId;
        this.miitKey = miitKey;
        this.listener = listener;
    }

    public void getDeviceIdsAsync(Context context) {
        // The comparison is case-sensitive, and a null switch counts as off. The listener is still
        // notified, so a caller waiting for onResult goes on.
        if (!"on".equals(miitSupport) || context == null) {
            notifyResult();
            return;
        }
        try {
            MdidSdkHelper.InitSdk(context.getApplicationContext(), false, this);
        } catch (Throwable e) {
            notifyResult();
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // An empty or missing OAID leaves any earlier saved value in place.
        if (isSupport && supplier != null && !TextUtils.isEmpty(supplier.getOAID())) {
            SharedPreferenceUtils_Pref.saveString(BaseApplication.getContext(), OA_ID, supplier.getOAID());
        }
        notifyResult();
    }

    private void notifyResult() {
        if (listener != null) listener.onResult();
    }

    /**
     * The OAID saved by an earlier lookup; "" when there is none.
     */
    public static String getOAIdFromSp() {
        Context context = BaseApplication.getContext();
        if (context == null) return "";
        return SharedPreferenceUtils_Pref.getString(context, OA_ID, "");
    }
}
