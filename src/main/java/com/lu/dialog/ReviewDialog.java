/*
 * A ChainDialog whose needShow and initContent decide whether the review question appears in the
 * chain and what it shows. The first call to needShow only stores the first-use time in shared
 * preferences. Later calls answer true once more than three days have passed and the dialog has
 * never been shown. initContent marks the dialog as shown before it fills the texts, so it appears
 * at most once.
 */
package com.lu.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lu.ashionweather.R;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.view.dialogChain.ChainDialog;

/**
 * Asks once, after three days of use, how the app is liked: "good" opens the app store page,
 * "bad" calls the bad listener (the feedback page).
 */
public class ReviewDialog extends ChainDialog {
    private static final String KEY_FIRST_USE = "REVIEW_FIRST_USE_TIME";
    private static final String KEY_SHOWN = "REVIEW_DIALOG_SHOWN";
    /**
     * Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000.
     */
    private static final long USE_TIME = 3L * 24 * 60 * 60 * 1000;
    private View.OnClickListener onClickBadListener;

    public ReviewDialog(Activity activity) {
        super(activity);
    }

    public void setOnClickBadListener(View.OnClickListener listener) {
        this.onClickBadListener = listener;
    }

    @Override
    protected boolean needShow() {
        long first = SharedPreferenceUtils.getLong(activity, KEY_FIRST_USE, 0L);
        if (first == 0L) {
            SharedPreferenceUtils.saveLong(activity, KEY_FIRST_USE, System.currentTimeMillis());
            // On the very first check, the current time is stored and nothing is shown on that
            // run.
            return false;
        }
        // For example, with first use at day 0, a check at three days plus one millisecond shows
        // the dialog. A check at exactly three days does not, because the test is strict.
        return !SharedPreferenceUtils.getBoolean(activity, KEY_SHOWN, false) && System.currentTimeMillis() - first > USE_TIME;
    }

    @Override
    protected void initContent() {
        SharedPreferenceUtils.saveBoolean(activity, KEY_SHOWN, true);
        setViewData(activity.getString(R.string.weather_dialog_review_title), activity.getString(R.string.weather_dialog_review_content),
                activity.getString(R.string.weather_dialog_review_bad), null, activity.getString(R.string.weather_dialog_review_good));
        setLeftListener(v -> {
            dismiss();
            if (onClickBadListener != null) onClickBadListener.onClick(v);
        });
        setRightListener(ChainDialog.right(v -> {
            dismiss();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception ignored) {
            }
        }));
    }
}
