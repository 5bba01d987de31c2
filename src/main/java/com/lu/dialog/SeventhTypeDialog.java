/*
 * Builds its whole view in code rather than from a layout. A white vertical LinearLayout with 20
 * dp padding holds the title, a blue centered submit text and a second text that starts hidden.
 * setData fills the three texts and shows the second line only when it has text. init attaches the
 * click handlers, which do not close the dialog by themselves.
 */
package com.lu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lu.textsize.TextSizeManager;

/** A message with one submit button (and an optional second line under it). */
public class SeventhTypeDialog extends Dialog {
    public interface OnClickSubmitListener {
        void onClick(View v);
    }

    private final TextView tvTitle;
    private final TextView tvSubmit;
    private final TextView tvOther;

    public SeventhTypeDialog(Context context) {
        super(context);
        // Converts 20 dp to pixels for this screen: for example, 20 px at density 1.0 and 60 px at
        // density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);
        tvTitle = new TextView(context);
        tvSubmit = new TextView(context);
        tvSubmit.setGravity(Gravity.CENTER);
        tvSubmit.setTextColor(Color.parseColor("#0099ff"));
        tvSubmit.setPadding(0, padding, 0, 0);
        tvOther = new TextView(context);
        tvOther.setGravity(Gravity.CENTER);
        tvOther.setVisibility(View.GONE);
        root.addView(tvTitle);
        root.addView(tvSubmit);
        root.addView(tvOther);
        setContentView(root);
    }

    public void setTitleColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
        tvTitle.setTextColor(Color.parseColor(color));
    }

    public void setTitleIsShowCenter(boolean center) {
        tvTitle.setGravity(center ? Gravity.CENTER : Gravity.START);
    }

    public void setData(String title, String submit, String other) {
        tvTitle.setText(title);
        tvSubmit.setText(submit);
        tvOther.setText(other);
        tvOther.setVisibility(TextUtils.isEmpty(other) ? View.GONE : View.VISIBLE);
    }

    public void init(View.OnClickListener otherListener, OnClickSubmitListener submitListener) {
        tvOther.setOnClickListener(otherListener);
        // Adapts the submit interface to View.OnClickListener; a null listener clears any earlier
        // handler.
        tvSubmit.setOnClickListener(submitListener == null ? null : submitListener::onClick);
    }

    /** Applies the text size chosen in the app. */
    public void changeTextSize() {
        TextSizeManager.setTextSize_16_16_18_20(tvTitle, tvSubmit, tvOther);
    }
}
