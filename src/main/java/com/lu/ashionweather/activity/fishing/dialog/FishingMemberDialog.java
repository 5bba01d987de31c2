/*
 * Builds its whole layout in code in onCreate: a tip, a buy button and a cancel button in a white
 * vertical LinearLayout. The tip text depends on StaticVairable.isVipLogOut as it stands when the
 * dialog is created. Tapping buy dismisses the dialog and hands off to
 * LoginUtils.toLoginIncludeVipLogOut with the stored location. setLocation must be called before
 * that tap, or null is passed.
 */
package com.lu.ashionweather.activity.fishing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.utils.DeviceUtil;

/**
 * Tells a user who is not VIP that the fishing grounds are for members, and leads to the VIP
 * purchase; location names the entry point in the purchase flow.
 */
public class FishingMemberDialog extends Dialog {
    private String location;

    public FishingMemberDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // 20 dp in pixels; the buy button uses half of it (10 dp) above and below its text, and
        // the full 20 dp as its top margin.
        int padding = DeviceUtil.dip2px(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);

        TextView tip = new TextView(context);
        tip.setText(com.lu.AppConstant.StaticVairable.isVipLogOut ? R.string.member_fishing_str_login_out : R.string.member_fishing_str);
        tip.setTextSize(16);
        tip.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        layout.addView(tip);

        TextView buy = new TextView(context);
        buy.setText(R.string.member_dialog_buy);
        buy.setTextSize(16);
        buy.setGravity(Gravity.CENTER);
        buy.setTextColor(Color.WHITE);
        buy.setBackgroundColor(Color.rgb(0xFF, 0x98, 0x00));
        buy.setPadding(0, padding / 2, 0, padding / 2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding;
        layout.addView(buy, params);
        buy.setOnClickListener(v -> {
            // Dismissed before the hand-off so the dialog is gone when the next screen opens.
            dismiss();
            // The context is passed as a LifecycleOwner only when it is one, such as a
            // ComponentActivity; any other context passes null.
            LoginUtils.toLoginIncludeVipLogOut(context, context instanceof LifecycleOwner ? (LifecycleOwner) context : null, location);
        });

        TextView cancel = new TextView(context);
        cancel.setText(R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        // The 48 dp minimum keeps the text-only cancel button tall enough to tap.
        cancel.setMinHeight(DeviceUtil.dip2px(context, 48));
        layout.addView(cancel);
        cancel.setOnClickListener(v -> dismiss());
        setContentView(layout);
    }
}
