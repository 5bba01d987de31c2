/*
 * intercept passes the chain on at once when the activity is finishing or needShow is false.
 * Otherwise it fills the content, ties dismissal to chain.process, and shows the dialog. right
 * adapts a plain click listener to the dialog's right-button listener type.
 */
package com.lu.view.dialogChain;

import android.app.Activity;
import android.view.View;

import com.lu.dialog.FirstTypeDialog;

/**
 * A start-up dialog of a DialogChain: shown when needShow() says so, and the chain goes on once it
 * is closed.
 */
public abstract class ChainDialog extends FirstTypeDialog implements DialogChain.Interceptor {
    protected final Activity activity;

    public ChainDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /** A right-button listener that runs listener on a tap. */
    public static FirstTypeDialog.OnClickRightListener right(View.OnClickListener listener) {
        return new RightListener(listener);
    }

    private static class RightListener implements FirstTypeDialog.OnClickRightListener {
        private final View.OnClickListener listener;

        RightListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }

        /** The right button's tap that carries a text: handled like a plain tap. */
        public void onClick(View v, String text) {
            listener.onClick(v);
        }
    }

    protected abstract boolean needShow();

    /** Sets the texts and buttons just before the dialog shows. */
    protected abstract void initContent();

    @Override
    public void intercept(final DialogChain chain) {
        // Skipping calls process straight away, so a run of skipped dialogs moves through the
        // chain in one call stack.
        if (activity.isFinishing() || !needShow()) {
            chain.process();
            return;
        }
        initContent();
        // Any dismissal continues the chain, whether by a button, back or a tap outside. A dismiss
        // listener that a subclass sets after this replaces this one, and then the chain stops
        // here.
        setOnDismissListener(dialog -> chain.process());
        show();
    }
}
