/*
 * Shows a bottom-anchored, full-width dialog whose content is R.layout.news_dialog_text_size: a
 * title and a ModifyTextSizeView. A listener set before the dialog is created is kept and attached
 * in onCreate; one set later is attached at once. updateDayAndNight applies the read-mode
 * background and text colors, and does nothing until onCreate has found the views.
 */
package com.lu.news.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lu.news.R;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;

/** First-read prompt at the bottom of an article: a title and the text size slider. */
public class TextSizeDialog extends Dialog {
    private ModifyTextSizeView modifyTextSizeView;
    private ModifyTextSizeView.OnTextSizeChangListener listener;
    private TextView tvTitle;

    public TextSizeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android rejects them once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.news_dialog_text_size);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        tvTitle = findViewById(R.id.news_dialog_text_size_title);
        modifyTextSizeView = findViewById(R.id.modify_text_size);
        // Attaches the listener stored by an earlier setOnTextSizeChangListener call; it may be
        // null.
        modifyTextSizeView.setOnTextSizeChangListener(listener);
        updateDayAndNight();
    }

    public void setOnTextSizeChangListener(ModifyTextSizeView.OnTextSizeChangListener listener) {
        this.listener = listener;
        // Before onCreate the view does not exist yet, and the stored listener is picked up there.
        if (modifyTextSizeView != null) {
            modifyTextSizeView.setOnTextSizeChangListener(listener);
        }
    }

    public void updateDayAndNight() {
        // tvTitle stays null until onCreate, so calls made before the dialog is shown do nothing;
        // later calls reapply the current mode's colors.
        if (tvTitle == null) {
            return;
        }
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, findViewById(R.id.news_dialog_text_size_root));
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvTitle);
        modifyTextSizeView.setTextColor(getContext().getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR));
    }
}
