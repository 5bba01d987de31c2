/*
 * A FirstTypeDialog preset with the network-lost texts: left is mobile data, center is Wi-Fi,
 * right is close. It sets no listeners, so every button only closes the dialog until the caller
 * sets listeners through the parent's setters.
 */
package com.lu.dialog;

import android.content.Context;

import com.lu.ashionweather.R;

/**
 * Offered when the network is lost: turn on mobile data, turn on Wi-Fi, or close.
 */
public class NetConnectDialog extends FirstTypeDialog {
    private final Context context;

    public NetConnectDialog(Context context) {
        super(context);
        this.context = context;
        setViewData(context.getString(R.string.net_connect_title), context.getString(R.string.net_connect_content),
                context.getString(R.string.net_connect_mobile), context.getString(R.string.net_connect_wifi),
                context.getString(R.string.close));
    }

    public void cancelAlert() {
        // Does nothing when the dialog is not showing.
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * The texts follow the language in use.
     */
    public void updateReadMode() {
        // Reads the strings again from the stored context, so the shown texts follow the current
        // resources.
        setViewData(context.getString(R.string.net_connect_title), context.getString(R.string.net_connect_content),
                context.getString(R.string.net_connect_mobile), context.getString(R.string.net_connect_wifi),
                context.getString(R.string.close));
    }
}
