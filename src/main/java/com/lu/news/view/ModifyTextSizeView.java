/*
 * Builds its own layout in code: a row of four equal-width labels above a SeekBar whose progress 0
 * to 3 indexes MODES. The constructor places the slider on the saved size before attaching the
 * change listener. A user drag then writes MODES[progress] through TextSizeManager and calls
 * OnTextSizeChangListener. Colors come from outside through setTextColor, setLineColor or
 * setPaintColor, so a host can match day and night modes.
 */
package com.lu.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lu.news.R;
import com.lu.textsize.TextSizeManager;

/**
 * A four-step slider for the text size (small, middle, large, max) with its labels. Moving it
 * saves the new size for the whole app and tells the listener the size's name.
 */
public class ModifyTextSizeView extends LinearLayout {
    /**
     * Order matters: index i is both the slider position and the LABELS entry drawn above it.
     */
    private static final String[] MODES = {TextSizeManager.SMALL, TextSizeManager.MIDDLE, TextSizeManager.LARGE, TextSizeManager.MAX};
    private static final int[] LABELS = {R.string.news_text_size_small, R.string.news_text_size_middle,
            R.string.news_text_size_large, R.string.news_text_size_max};

    private final SeekBar seekBar;
    private final TextView[] labels = new TextView[MODES.length];
    private OnTextSizeChangListener listener;
    private String from;

    public interface OnTextSizeChangListener {
        void onTextSizeChangListener(String textSize);
    }

    public ModifyTextSizeView(Context context) {
        this(context, null);
    }

    public ModifyTextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout labelRow = new LinearLayout(context);
        for (int i = 0; i < MODES.length; i++) {
            labels[i] = new TextView(context);
            labels[i].setText(LABELS[i]);
            labels[i].setGravity(Gravity.CENTER);
            // Width 0 with weight 1 gives each label a quarter of the row.
            labelRow.addView(labels[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(labelRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar = new SeekBar(context);
        // Max 3 gives exactly four stops, one per mode.
        seekBar.setMax(MODES.length - 1);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The saved size's enum name is lower-cased and compared with the MODES entries by
        // setCurrentModel; if none match, the slider stays at 0. This runs before the listener is
        // attached, so it never reports a change.
        setCurrentModel(TextSizeManager.getTextSize(context).name().toLowerCase());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from setCurrentModel arrive with fromUser false and are
                // ignored, so only drags save a size.
                if (!fromUser) {
                    return;
                }
                // setMax keeps progress within 0..3. For example, progress 2 saves and reports
                // MODES[2], the large size.
                String mode = MODES[progress];
                TextSizeManager.setTextSize(getContext(), mode, true);
                TextSizeManager.getTextSize(getContext());
                if (listener != null) {
                    listener.onTextSizeChangListener(mode);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setOnTextSizeChangListener(OnTextSizeChangListener listener) {
        this.listener = listener;
    }

    /** Moves the slider to a size name without telling the listener. */
    public void setCurrentModel(String mode) {
        // A null or unknown name matches nothing and leaves the slider where it is.
        for (int i = 0; i < MODES.length; i++) {
            if (MODES[i].equals(mode)) {
                seekBar.setProgress(i);
                return;
            }
        }
    }

    /** The page that shows the slider, e.g. "Me_Set". */
    public void setFrom(String from) {
        this.from = from;
    }

    public void setTextColor(int color) {
        for (TextView label : labels) {
            label.setTextColor(color);
        }
    }

    public void setLineColor(int lineDrawable, int slideDrawable) {
        seekBar.setProgressDrawable(getResources().getDrawable(lineDrawable));
        seekBar.setThumb(getResources().getDrawable(slideDrawable));
    }

    public void setPaintColor(int textColorRes, int lineDrawable, int slideDrawable) {
        // Resolves a color resource id to a color first, because setTextColor expects a color
        // value, not an id.
        setTextColor(getResources().getColor(textColorRes));
        setLineColor(lineDrawable, slideDrawable);
    }
}
