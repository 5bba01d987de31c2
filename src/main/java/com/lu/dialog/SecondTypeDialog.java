/*
 * setViewData and init only store texts and listeners; onCreate builds the bottom sheet from them
 * when the dialog is first shown. Both calls must therefore come before the first show, because
 * later calls are not pushed into the views. Every press closes the dialog and then calls the
 * matching listener, if there is one; cancel only closes.
 */
package com.lu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lu.ashionweather.R;

/** A bottom dialog of three choices and a cancel button. */
public class SecondTypeDialog extends Dialog implements View.OnClickListener {
    private String firstText;
    private String secondText;
    private String thirdText;
    private OnClickFirstListener firstListener;
    private OnClickSecondListener secondListener;
    private OnClickThirdListener thirdListener;

    public interface OnClickFirstListener {
        void onClick(View view);
    }

    public interface OnClickSecondListener {
        void onClick(View view);
    }

    public interface OnClickThirdListener {
        void onClick(View view);
    }

    public SecondTypeDialog(Context context) {
        super(context);
    }

    public void setViewData(String first, String second, String third) {
        this.firstText = first;
        this.secondText = second;
        this.thirdText = third;
    }

    public void init(OnClickFirstListener first, OnClickSecondListener second, OnClickThirdListener third) {
        this.firstListener = first;
        this.secondListener = second;
        this.thirdListener = third;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.news_dialog_second_type);
        Window window = getWindow();
        if (window != null) {
            // Pins the window to the bottom at full width, with its height following the content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        bind(R.id.news_dialog_first, firstText);
        bind(R.id.news_dialog_second, secondText);
        bind(R.id.news_dialog_third, thirdText);
        findViewById(R.id.news_dialog_cancel).setOnClickListener(this);
    }

    private void bind(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        // Only null hides a choice; an empty string leaves an empty row that is still visible.
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before dispatch, so it closes even for cancel or for a row
        // without a listener.
        dismiss();
        int id = v.getId();
        if (id == R.id.news_dialog_first && firstListener != null) {
            firstListener.onClick(v);
        } else if (id == R.id.news_dialog_second && secondListener != null) {
            secondListener.onClick(v);
        } else if (id == R.id.news_dialog_third && thirdListener != null) {
            thirdListener.onClick(v);
        }
    }
}
