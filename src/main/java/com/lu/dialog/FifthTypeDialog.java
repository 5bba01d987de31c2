/*
 * Builds the watch-video dialog from the shared first-type layout with the center button hidden
 * and read-mode colors applied. It then waits for setViewAndListener to fill in the texts and
 * actions. The watch and other buttons set handled before they dismiss. That lets the dismiss
 * listener tell a button press apart from any other way of closing, and only the latter fires
 * otherListener by itself. The two-argument constructor leaves every view field null, and then
 * setViewAndListener and hideTitle do nothing.
 */
package com.lu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;

/**
 * The "watch a video to unlock" dialog: a message, a watch-video button and a cancel (or
 * become-member) button. Subclasses with their own layout call the (Context, int) constructor
 * and set their content themselves.
 */
public class FifthTypeDialog extends Dialog {

    public interface onWatchVideo {
        void watchVideo();
    }

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvLeft;
    private TextView tvCenter;
    private TextView tvRight;
    /**
     * Defaults to true, so closing the dialog without a button counts as choosing the other
     * button.
     */
    private boolean isResponseOnDismiss = true;
    /**
     * The field is set by the watch and other buttons and is never cleared. Once a button has been
     * pressed, the dismiss listener stays silent for every later showing of the same instance.
     */
    private boolean handled;
    private View.OnClickListener otherListener;

    public FifthTypeDialog(Context context) {
        this(context, R.style.core_dialog_style);
        setContentView(R.layout.core_dialog_first_type);
        tvTitle = findViewById(R.id.core_dialog_title);
        tvContent = findViewById(R.id.core_dialog_content);
        tvLeft = findViewById(R.id.core_dialog_left);
        tvCenter = findViewById(R.id.core_dialog_center);
        tvRight = findViewById(R.id.core_dialog_right);
        tvCenter.setVisibility(View.GONE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.DIALOG_BACKGROUND, findViewById(R.id.core_dialog_root));
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvTitle);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_66, tvContent);
        // Closing the dialog any other way counts as the other (cancel / member) choice unless
        // the caller turned that off.
        setOnDismissListener(d -> {
            // The right view is passed as the clicked view, so otherListener gets the same
            // argument it would get from a real press.
            if (isResponseOnDismiss && !handled && otherListener != null) otherListener.onClick(tvRight);
        });
    }

    public FifthTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The owner activity is set only when the context is an Activity; otherwise
        // getOwnerActivity stays unset.
        if (context instanceof Activity) setOwnerActivity((Activity) context);
    }

    public void hideTitle() {
        if (tvTitle != null) tvTitle.setVisibility(View.GONE);
    }

    public void setIsResponseOnDismissListener(boolean isResponse) {
        this.isResponseOnDismiss = isResponse;
    }

    /**
     * title (empty hides it), centerText (a third button, empty hides it), the message, the
     * watch-video and the other button's texts, and what each does.
     */
    public void setViewAndListener(String title, String centerText, String content, String watchText, String otherText,
                                   final onWatchVideo watchListener, final View.OnClickListener otherListener) {
        // Stops here when the two-argument constructor was used, because no views are bound then.
        if (tvTitle == null) return;
        this.otherListener = otherListener;
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvContent.setText(content);
        tvCenter.setText(centerText);
        tvCenter.setVisibility(TextUtils.isEmpty(centerText) ? View.GONE : View.VISIBLE);
        // The center button only closes the dialog. Since handled is still false, that close also
        // fires otherListener through the dismiss listener, unless isResponseOnDismiss was turned
        // off.
        tvCenter.setOnClickListener(v -> dismiss());
        tvLeft.setText(watchText);
        tvLeft.setOnClickListener(v -> {
            // handled is set before dismiss, so the dismiss listener, which runs after, does not
            // fire otherListener as well.
            handled = true;
            dismiss();
            if (watchListener != null) watchListener.watchVideo();
        });
        tvRight.setText(otherText);
        tvRight.setOnClickListener(v -> {
            handled = true;
            dismiss();
            if (otherListener != null) otherListener.onClick(v);
        });
    }
}
