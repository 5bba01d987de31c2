/*
 * A radio list of notification text colours that reports the tapped colour to a listener and then
 * closes. One index runs through two parallel arrays: BUTTON_IDS holds the radio buttons and
 * COLOR_IDS holds their colour resources. colorOf turns an index into the value the listener
 * receives. setSelect checks the button whose value equals the stored notification colour.
 */
package com.lu.ashionweather.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.Utils;

/**
 * Picks the text colour of the weather notification; -1 is the system's default.
 */
public class NotificationColorDialog extends Dialog {
    /**
     * The order must match COLOR_IDS. Index i of one array pairs with index i of the other.
     */
    private static final int[] BUTTON_IDS = {R.id.rb_notifi_default, R.id.rb_notifi_golden, R.id.rb_notifi_blue,
            R.id.rb_notifi_green, R.id.rb_notifi_purple, R.id.rb_notifi_red, R.id.rb_notifi_gray};
    /**
     * Entry 0 is a marker for the default button, not a resource. colorOf maps it to -1.
     */
    private static final int[] COLOR_IDS = {0, R.color.notification_golden_color, R.color.notification_blue_color,
            R.color.notification_green_color, R.color.notification_purple_color, R.color.notification_red_color,
            R.color.notification_gray_color};
    private NotifiColorListener listener;
    private RadioGroup group;

    public interface NotifiColorListener {
        void onItem(Integer color);
    }

    public NotificationColorDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notification_color);
        group = findViewById(R.id.rg_notifi_color);
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            final int index = i;
            // Each click reports its colour and then dismisses, so a tap both chooses and closes.
            findViewById(BUTTON_IDS[i]).setOnClickListener((View v) -> {
                if (listener != null) {
                    listener.onItem(colorOf(index));
                }
                dismiss();
            });
        }
        // This runs after group is assigned, so the create() branch inside setSelect does not run
        // again here.
        setSelect();
    }

    private int colorOf(int index) {
        // For example, index 0 gives -1 and index 2 gives the resolved blue colour int. The stored
        // colour is compared against these exact values.
        return COLOR_IDS[index] == 0 ? -1 : getContext().getResources().getColor(COLOR_IDS[index]);
    }

    public void setOnNotifiColorListener(NotifiColorListener listener) {
        this.listener = listener;
    }

    /**
     * Checks the colour now in use.
     */
    public void setSelect() {
        // Before the dialog is created the buttons do not exist. create() runs onCreate, which
        // builds them, so findViewById below finds them.
        if (group == null) {
            create();
        }
        // When no colour is stored, -1 is returned, so the default button ends up checked.
        int current = Utils.getNotifColor(getContext(), -1);
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            ((RadioButton) findViewById(BUTTON_IDS[i])).setChecked(colorOf(i) == current);
        }
    }
}
