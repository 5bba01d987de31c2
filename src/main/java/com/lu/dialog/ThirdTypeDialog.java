/*
 * Inflates the third-type layout and binds the close icon, title, message and submit button. Both
 * the icon and the submit button close the dialog even before any listener is given. init replaces
 * those handlers with ones that close first and then call their listener. Read-mode colors and
 * text size are applied at construction, and the public updateReadMode and changeTextSize apply
 * them again.
 */
package com.lu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;

/**
 * A notice dialog: title, message, one submit button and a close icon. Subclasses (the pay
 * dialog) fill the ViewStub vs_pay of its layout.
 */
public class ThirdTypeDialog extends Dialog {

    public interface OnClickCloseListener {
        void onClick(View v);
    }

    public interface OnClickSubmitListener {
        void onClick(View v);
    }

    public ImageView iv_close;
    protected TextView tv_title;
    protected TextView tv_content;
    protected TextView tv_submit;
    protected View rootView;

    public ThirdTypeDialog(Context context) {
        super(context, R.style.core_dialog_style);
        if (context instanceof Activity) setOwnerActivity((Activity) context);
        setContentView(R.layout.core_dialog_third_type);
        rootView = findViewById(R.id.core_dialog_root);
        iv_close = findViewById(R.id.iv_close);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_submit = findViewById(R.id.tv_submit);
        iv_close.setOnClickListener(v -> dismiss());
        // These defaults make a dialog shown without init still close from either control.
        tv_submit.setOnClickListener(v -> dismiss());
        updateReadMode();
        changeTextSize();
    }

    public void setData(String title, String content, String submitText) {
        tv_title.setText(title);
        // An empty title or message hides its view, while the submit text is set even when it is
        // empty.
        tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tv_content.setText(content);
        tv_content.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tv_submit.setText(submitText);
    }

    /**
     * Listeners of the close icon and the submit button, told after the dialog closes.
     */
    public void init(final OnClickCloseListener closeListener, final OnClickSubmitListener submitListener) {
        iv_close.setOnClickListener(v -> {
            dismiss();
            if (closeListener != null) closeListener.onClick(v);
        });
        tv_submit.setOnClickListener(v -> {
            dismiss();
            if (submitListener != null) submitListener.onClick(v);
        });
    }

    public void updateReadMode() {
        ReadModeUtils.setBackgroundResource(ReadModeResource.DIALOG_BACKGROUND, rootView);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tv_title);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_66, tv_content);
        ReadModeUtils.setImageResource(ReadModeResource.DIALOG_CLOSE, iv_close);
    }

    public void changeTextSize() {
        // The title is always one size step above the message. The submit button matches the title
        // under MAX and matches the message under every other setting.
        switch (TextSizeManager.textSizeType) {
            case MAX:
                TextSizeUtils.setTextSize_20(tv_title, tv_submit);
                TextSizeUtils.setTextSize_18(tv_content);
                break;
            case SMALL:
                TextSizeUtils.setTextSize_16(tv_title);
                TextSizeUtils.setTextSize_14(tv_content, tv_submit);
                break;
            default:
                TextSizeUtils.setTextSize_18(tv_title);
                TextSizeUtils.setTextSize_16(tv_content, tv_submit);
                break;
        }
    }
}
