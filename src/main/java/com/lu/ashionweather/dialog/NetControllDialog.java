/*
 * A two-button dialog telling the user there is no network. Cancel only closes it, and the other
 * button closes it and hands over to NetworkUtils to reach the network settings.
 */
package com.lu.ashionweather.dialog;

import android.content.Context;

import com.lu.ashionweather.R;
import com.lu.dialog.FirstTypeDialog;
import com.lu.downloadapp.utils.NetworkUtils;

/**
 * Tells the user that there is no network and offers the phone's network settings.
 */
public class NetControllDialog extends FirstTypeDialog {

    public NetControllDialog(final Context context) {
        super(context);
        setViewData(context.getString(R.string.core_net_controll_title), context.getString(R.string.core_net_controll_content),
                context.getString(R.string.core_cancel), null, context.getString(R.string.core_go_setting));
        setLeftListener(v -> dismiss());
        setRightListener(v -> {
            dismiss();
            // Called with the context the dialog was built with, after dismissing.
            NetworkUtils.connectNetworkDirect(context);
        });
    }
}
