/*
 * Builds a centred message-and-button column in code and stays hidden until showError picks the
 * texts for a type. The button hands the type from the last showError to listener.onRetry, so one
 * listener can tell "play anyway" apart from a retry. hideError only hides the view.
 */
package com.lu.videoplay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lu.news.R;
import com.lu.videoplay.listener.SimpleOnVideoControlListener;

/**
 * The message over a video that cannot play: type 1 playback failed (retry), 3 on mobile data
 * (play anyway), 4 no network (retry). The button reports the type to the listener.
 */
public class VideoErrorView extends FrameLayout {
    public static final int TYPE_PLAY_ERROR = 1;
    public static final int TYPE_MOBILE_NET = 3;
    public static final int TYPE_NO_NET = 4;

    private final TextView message;
    private final Button button;
    private SimpleOnVideoControlListener listener;
    /**
     * The type from the last showError; it is 0 before showError is first called.
     */
    private int type;

    public VideoErrorView(Context context) {
        this(context, null);
    }

    public VideoErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        button = new Button(context);
        column.addView(message);
        column.addView(button);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The listener is read at tap time, so setting it later still takes effect. With no
        // listener, taps do nothing.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRetry(type);
            }
        });
        setVisibility(GONE);
    }

    public void setOnVideoControlListener(SimpleOnVideoControlListener listener) {
        this.listener = listener;
    }

    public void showError(int type) {
        this.type = type;
        if (type == TYPE_MOBILE_NET) {
            message.setText(R.string.news_video_error_mobile);
            button.setText(R.string.news_video_play_anyway);
        } else if (type == TYPE_NO_NET) {
            message.setText(R.string.news_video_error_no_net);
            button.setText(R.string.click_try_again);
        } else {
            message.setText(R.string.news_video_error_play);
            button.setText(R.string.click_try_again);
        }
        setVisibility(VISIBLE);
    }

    public void hideError() {
        setVisibility(GONE);
    }
}
