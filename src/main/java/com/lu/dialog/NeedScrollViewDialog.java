/*
 * Inflates the scroll layout, binds its views and wires every button through init with null
 * listeners right away, so any press closes the dialog. Calling init again replaces those
 * handlers; each new handler closes the dialog first and then calls its listener. setTextString
 * fills the title, the message and the left and right texts. No method here sets the center text,
 * so the center button stays hidden.
 */
package com.lu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;

/**
 * A dialog for long messages: the text scrolls. Buttons left, center (hidden unless it has
 * text) and right; a button without a listener closes the dialog, one with a listener runs it
 * and closes the dialog too.
 */
public class NeedScrollViewDialog extends Dialog {
    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvLeft;
    private final TextView tvCenter;
    private final TextView tvRight;

    public NeedScrollViewDialog(Context context) {
        super(context, R.style.core_dialog_style);
        if (context instanceof Activity) setOwnerActivity((Activity) context);
        setContentView(R.layout.core_dialog_scroll);
        tvTitle = findViewById(R.id.core_dialog_title);
        tvContent = findViewById(R.id.core_dialog_content);
        tvLeft = findViewById(R.id.core_dialog_left);
        tvCenter = findViewById(R.id.core_dialog_center);
        tvRight = findViewById(R.id.core_dialog_right);
        tvCenter.setVisibility(View.GONE);
        // Without this call, a button pressed before the caller's init would do nothing.
        init(null, null, null);
        ReadModeUtils.setBackgroundResource(ReadModeResource.DIALOG_BACKGROUND, findViewById(R.id.core_dialog_root));
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvTitle);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_66, tvContent);
    }

    /**
     * Title, message and the left and right button texts; a null button text hides that button.
     */
    public void setTextString(String title, String content, String leftText, String rightText) {
        tvTitle.setText(title);
        // An empty title is hidden as well, not only a null one.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        // The message stays visible even when it is empty, unlike the title and the buttons.
        tvContent.setText(content);
        tvLeft.setText(leftText);
        tvLeft.setVisibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE);
        tvRight.setText(rightText);
        tvRight.setVisibility(TextUtils.isEmpty(rightText) ? View.GONE : View.VISIBLE);
    }

    public void init(final FirstTypeDialog.OnClickLeftListener left, final FirstTypeDialog.OnClickCenterListener center,
                     final FirstTypeDialog.OnClickRightListener right) {
        tvLeft.setOnClickListener(v -> {
            // Dismissing comes first, so the listener runs with this dialog already closing and
            // does not need to dismiss it.
            dismiss();
            if (left != null) left.onClick(v);
        });
        tvCenter.setOnClickListener(v -> {
            dismiss();
            if (center != null) center.onClick(v);
        });
        tvRight.setOnClickListener(v -> {
            dismiss();
            if (right != null) right.onClick(v);
        });
    }
}
