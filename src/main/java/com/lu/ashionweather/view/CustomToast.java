/*
 * Shows a short toast with a dark rounded background, centred on screen, with white text at a
 * chosen size in sp. Each call cancels the toast this object showed before, so repeated messages
 * replace each other instead of queueing.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.lu.ashionweather.R;

public class CustomToast {

    private Context context;
    private Toast toast;

    public CustomToast(Context context) {
        this.context = context;
    }

    public void showBlackBgToast(String msg, float textSize) {
        try {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            // When the toast has no view, the restyling is skipped and the plain system toast is
            // shown.
            if (toast.getView() != null) {
                // The padding is in raw pixels, not dp.
                toast.getView().setPadding(30, 24, 30, 24);
                toast.getView().setBackgroundResource(R.drawable.bg_corner_8dp_b3010002);
                toast.setGravity(Gravity.CENTER, 0, 0);
                ((TextView) toast.getView().findViewById(android.R.id.message)).setTextColor(Color.WHITE);
                ((TextView) toast.getView().findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
            toast.show();
        } catch (Exception e) {
        }
    }
}
