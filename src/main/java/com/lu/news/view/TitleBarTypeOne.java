/*
 * Builds a title bar entirely in code as a RelativeLayout: an ImageView pinned to the left edge
 * and a centered TextView pinned to the right, both filling the bar's height. Content and click
 * handlers are set afterwards through the setters. Each handler is wrapped in a view click
 * listener that checks for null before calling it.
 */
package com.lu.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A title bar with an image button on the left and a text button on the right. */
public class TitleBarTypeOne extends RelativeLayout {
    private final ImageView leftImg;
    private final TextView rightTv;

    public interface OnClickLeftImgListener {
        void onLeftImgListener();
    }

    public interface OnClickcRightTvListener {
        void onRightTvListener();
    }

    public TitleBarTypeOne(Context context) {
        this(context, null);
    }

    public TitleBarTypeOne(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 12 dp to pixels, truncated; at density 2.0 this gives 24 px, used on all sides
        // of the image and on the left and right of the text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        leftImg = new ImageView(context);
        leftImg.setPadding(padding, padding, padding, padding);
        // Full parent height makes the whole bar height tappable on each side.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftImg, leftParams);
        rightTv = new TextView(context);
        rightTv.setGravity(Gravity.CENTER);
        rightTv.setPadding(padding, 0, padding, 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightTv, rightParams);
    }

    public void setLeftImg(int resId) {
        leftImg.setImageResource(resId);
    }

    public void setRightTv(String text) {
        rightTv.setText(text);
    }

    /**
     * A null listener still installs a click listener, so the image becomes clickable but a tap
     * does nothing.
     */
    public void setOnClickLeftImgListener(final OnClickLeftImgListener listener) {
        leftImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftImgListener();
                }
            }
        });
    }

    /**
     * Same null handling as the left image: the text becomes clickable, and a tap does nothing
     * without a listener.
     */
    public void setOnClickRightTxtListener(final OnClickcRightTvListener listener) {
        rightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightTvListener();
                }
            }
        });
    }
}
