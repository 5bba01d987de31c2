/*
 * A chain dialog that shows the server's announcement text once for each new text. needShow reads
 * the locally cached config value and compares it with the text last marked as shown. initContent
 * records the text as shown and fills the dialog, with the single OK button dismissing it.
 */
package com.lu.ashionweather.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.view.dialogChain.ChainDialog;

/**
 * The server's announcement (config "ANNOUNCEMENT"), shown once for each new text.
 */
public class AnnouncementDialog extends ChainDialog {
    private static final String KEY_SHOWN = "ANNOUNCEMENT_SHOWN";
    private String announcement;

    public AnnouncementDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected boolean needShow() {
        // The text is kept in a field because initContent uses it, so initContent relies on
        // needShow having run first.
        announcement = ParamUtils.getParamLocal(activity, "ANNOUNCEMENT", "");
        return !TextUtils.isEmpty(announcement)
                && !announcement.equals(SharedPreferenceUtils.getString(activity, KEY_SHOWN, ""));
    }

    @Override
    protected void initContent() {
        // Saved when the content is built, not when OK is tapped, so closing the dialog any other
        // way still counts as having seen this text.
        SharedPreferenceUtils.saveString(activity, KEY_SHOWN, announcement);
        setViewData(activity.getString(R.string.weather_dialog_announcement_title), announcement, null,
                activity.getString(R.string.weather_dialog_ok), null);
        setCenterListener(v -> dismiss());
    }
}
