package com.lu.figerflyads.view.roll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that rolls through the texts of its adapter, one every ROLL_INTERVAL ms, while
 * it runs. nowText is the text of the ad just loaded.
 */
public class VerticalRollingTextView extends AppCompatTextView {
    private static final long ROLL_INTERVAL = 3000;
    public String nowText = "";
    private DataSetAdapter<?> dataSetAdapter;
    private int position;
    private boolean isRunning;

    private final Runnable rollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isRunning || dataSetAdapter == null || dataSetAdapter.getItemCount() == 0) {
                return;
            }
            position = (position + 1) % dataSetAdapter.getItemCount();
            setText(dataSetAdapter.getText(position));
            postDelayed(this, ROLL_INTERVAL);
        }
    };

    public VerticalRollingTextView(Context context) {
        super(context);
        init();
    }

    public VerticalRollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
    }

    public void setDataSetAdapter(DataSetAdapter<?> dataSetAdapter) {
        this.dataSetAdapter = dataSetAdapter;
        position = 0;
    }

    /** Starts (or restarts) rolling when there is more than one text. */
    public void run() {
        removeCallbacks(rollRunnable);
        isRunning = dataSetAdapter != null && dataSetAdapter.getItemCount() > 1;
        if (isRunning) {
            postDelayed(rollRunnable, ROLL_INTERVAL);
        }
    }

    public void stop() {
        isRunning = false;
        removeCallbacks(rollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
