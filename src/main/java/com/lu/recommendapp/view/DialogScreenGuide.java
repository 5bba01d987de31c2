/*
 * A title-less dialog showing the rotate-for-full-screen guide layout, with one "know" button.
 * Callers create it with an Activity, may register a listener, call showGuide, and call
 * destroyDialog at teardown; the button either hands control to the listener or dismisses the
 * dialog itself.
 */
package com.lu.recommendapp.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lu.news.R;

/** Tells the user that turning the phone plays the video full screen; "got it" closes it. */
public class DialogScreenGuide extends Dialog {
    /**
     * When set, the button only calls this and does not dismiss, so the listener must close the
     * dialog itself.
     */
    private OnClcikKonwListener onClcikKonwListener;

    public interface OnClcikKonwListener {
        void onClick();
    }

    public DialogScreenGuide(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.news_dialog_screen_guide);
        // Back and outside taps cannot close it, so it closes through dismiss calls such as the
        // button's or destroyDialog's.
        setCancelable(false);
        findViewById(R.id.news_screen_guide_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClcikKonwListener != null) {
                    onClcikKonwListener.onClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setOnClcikKnowListener(OnClcikKonwListener listener) {
        this.onClcikKonwListener = listener;
    }

    public void showGuide() {
        show();
    }

    public void destroyDialog() {
        // Dismisses only while showing, so teardown can call it whether or not the guide was ever
        // shown.
        if (isShowing()) {
            dismiss();
        }
    }
}
