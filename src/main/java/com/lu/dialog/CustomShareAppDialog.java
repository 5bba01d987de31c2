/*
 * Builds a share dialog whose six option rows each call one method of OnShareClickListener and
 * then dismiss the dialog; a close icon dismisses it without calling the listener. All the wiring
 * happens in the constructor. The layout is inflated and sized to the screen width, and the window
 * background is replaced. Text sizes, the background and the text colors are then applied through
 * the app's text size and read mode helpers, so the dialog follows the current settings.
 */
package com.lu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lu.AppConstant;
import com.lu.autoupdate.R;
import com.lu.base.BaseApplication;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

public class CustomShareAppDialog extends Dialog {

    public CustomShareAppDialog(Context context, OnShareClickListener onShareClickListener) {
        super(context, R.style.custom_share_dialog_style);
        View view = View.inflate(context, R.layout.custom_share_app_dialog, null);
        // The width comes from the application context's screen width rather than from the passed
        // context; the height is MATCH_PARENT.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DeviceUtil.getScreenWidth(BaseApplication.getContext()), ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view, new ViewGroup.LayoutParams(layoutParams));
        Window mWindow = getWindow();
        if (mWindow != null) {
            // Swaps the theme's window background for a color resource; this is skipped if the
            // dialog has no window.
            mWindow.setBackgroundDrawableResource(R.color.color_000000_00);
        }
        findViewById(R.id.ll_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option row calls its listener method first and then closes the dialog, so
                // the listener must be non-null by the time any row is tapped.
                onShareClickListener.shareWx();
                dismiss();
            }
        });
        findViewById(R.id.ll_wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClickListener.shareWxCircle();
                dismiss();
            }
        });
        findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClickListener.shareQQ();
                dismiss();
            }
        });
        findViewById(R.id.ll_qq_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClickListener.shareQQZone();
                dismiss();
            }
        });
        findViewById(R.id.ll_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClickListener.shareSms();
                dismiss();
            }
        });
        findViewById(R.id.ll_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClickListener.shareMore();
                dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared static bitmap is cleared only on close; the option rows leave it in
                // place for the listener to use.
                AppConstant.StaticVairable.shareBitmapTemp = null;
                dismiss();
            }
        });


        TextView tv_title_share = ((TextView) findViewById(R.id.tv_title_share));
        TextView tv_wx = ((TextView) findViewById(R.id.tv_wx));
        TextView tv_wx_circle = ((TextView) findViewById(R.id.tv_wx_circle));
        TextView tv_qq = ((TextView) findViewById(R.id.tv_qq));
        TextView tv_qq_zone = ((TextView) findViewById(R.id.tv_qq_zone));
        TextView tv_sms = ((TextView) findViewById(R.id.tv_sms));
        TextView tv_more = ((TextView) findViewById(R.id.tv_more));
        // The six option labels share one TextSizeManager size rule and the title uses another;
        // both are applied once, at construction.
        TextSizeManager.setTextSize_12_12_14_16(tv_wx, tv_wx_circle, tv_qq, tv_qq_zone, tv_sms, tv_more);
        TextSizeManager.setTextSize_16_16_18_20(tv_title_share);
        // The background goes on the root container and the text colors go on the title and all
        // six labels, each keyed by a read mode resource constant.
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_SHARE_DIALOG, findViewById(R.id.con_out));
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_55_ff_35, tv_title_share, tv_wx, tv_wx_circle, tv_qq, tv_qq_zone, tv_sms, tv_more);

    }

    /**
     * There is one callback per option row; the close icon has none, so closing without sharing is
     * not reported through this interface.
     */
    public interface OnShareClickListener {
        void shareWx();

        void shareWxCircle();

        void shareQQ();

        void shareQQZone();

        void shareSms();

        void shareMore();
    }
}
