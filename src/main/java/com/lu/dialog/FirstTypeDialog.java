/*
 * Inflates the shared first-type layout, binds its five text views and sends every button press to
 * its own onClick. onClick passes the press to whichever listener is set for that view. Listeners
 * can be given together through init or one at a time, and they may change while the dialog is
 * showing, because onClick reads them at each press. A button that has a listener does not close
 * the dialog; the listener must call dismiss. Subclasses use the protected views directly.
 */
package com.lu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;

/**
 * The app's plain question dialog: a title, a message and up to three buttons (left, center,
 * right). A button without text is hidden; a button without a listener closes the dialog.
 */
public class FirstTypeDialog extends Dialog implements View.OnClickListener {

    /**
     * The dialog only ever calls onClick(View); the two-argument default means implementers never
     * have to write it.
     */
    public interface OnClickLeftListener {
        void onClick(View v);

        /**
         * A click that carries a text; unused by this dialog.
         */
        default void onClick(View v, String content) {
        }
    }

    public interface OnClickCenterListener {
        void onClick(View v);

        /**
         * A click that carries a text; unused by this dialog.
         */
        default void onClick(View v, String content) {
        }
    }

    public interface OnClickRightListener {
        void onClick(View v);

        /**
         * A click that carries a text; unused by this dialog.
         */
        default void onClick(View v, String content) {
        }
    }

    protected TextView tvTitle;
    protected TextView tvContent;
    protected TextView tvLeft;
    protected TextView tvCenter;
    protected TextView tvRight;
    private OnClickLeftListener leftListener;
    private OnClickCenterListener centerListener;
    private OnClickRightListener rightListener;

    public FirstTypeDialog(Context context) {
        this(context, R.style.core_dialog_style);
    }

    public FirstTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The owner activity is recorded only when the context is an Activity.
        if (context instanceof Activity) setOwnerActivity((Activity) context);
        setContentView(R.layout.core_dialog_first_type);
        tvTitle = findViewById(R.id.core_dialog_title);
        tvContent = findViewById(R.id.core_dialog_content);
        tvLeft = findViewById(R.id.core_dialog_left);
        tvCenter = findViewById(R.id.core_dialog_center);
        tvRight = findViewById(R.id.core_dialog_right);
        tvLeft.setOnClickListener(this);
        tvCenter.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        // Read-mode background and text colors are applied once, at construction.
        ReadModeUtils.setBackgroundResource(ReadModeResource.DIALOG_BACKGROUND, findViewById(R.id.core_dialog_root));
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvTitle);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_66, tvContent);
    }

    /**
     * Texts of the dialog; a null or empty button text hides that button, an empty title hides
     * the title.
     */
    public void setViewData(String title, String content, String leftText, String centerText, String rightText) {
        // The title and the message also go through setText, so an empty message hides the message
        // view as well.
        setText(tvTitle, title);
        setText(tvContent, content);
        setText(tvLeft, leftText);
        setText(tvCenter, centerText);
        setText(tvRight, rightText);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // For example, setViewData("T", "msg", null, "", "OK") shows only the title, the message
        // and the right button.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setTitleHeight(int height) {
        // Relies on the title already having layout params from the inflated layout; the height is
        // in pixels.
        ViewGroup.LayoutParams params = tvTitle.getLayoutParams();
        params.height = height;
        tvTitle.setLayoutParams(params);
    }

    public void init(OnClickLeftListener left, OnClickCenterListener center, OnClickRightListener right) {
        this.leftListener = left;
        this.centerListener = center;
        this.rightListener = right;
    }

    public void setLeftListener(OnClickLeftListener listener) {
        this.leftListener = listener;
    }

    public void setCenterListener(OnClickCenterListener listener) {
        this.centerListener = listener;
    }

    public void setRightListener(OnClickRightListener listener) {
        this.rightListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A button with a listener is handed over and the dialog stays open. A button without one
        // falls through to dismiss.
        if (v == tvLeft && leftListener != null) {
            leftListener.onClick(v);
        } else if (v == tvCenter && centerListener != null) {
            centerListener.onClick(v);
        } else if (v == tvRight && rightListener != null) {
            rightListener.onClick(v);
        } else {
            dismiss();
        }
    }
}
