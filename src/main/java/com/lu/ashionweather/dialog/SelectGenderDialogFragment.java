/*
 * Asks which outfits to show and reports 1 for boy or 2 for girl to the listener. The positive
 * button means boy and the negative button means girl.
 */
package com.lu.ashionweather.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.lu.ashionweather.R;

/** Asks once which outfits to show: 1 for boy, 2 for girl, told to the listener. */
public class SelectGenderDialogFragment extends DialogFragment {

    public interface OnSelectGenderListener {
        void onSelect(int gender);
    }

    /**
     * This may be null. The choice is then dropped and the dialog still closes.
     */
    private OnSelectGenderListener selectGenderListener;

    public void setSelectGenderListener(OnSelectGenderListener selectGenderListener) {
        this.selectGenderListener = selectGenderListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // There is no neutral button, so a dismissal without a button press reports nothing.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.select_gender_title)
                .setPositiveButton(R.string.boy_str, (dialog, which) -> select(1))
                .setNegativeButton(R.string.girl_str, (dialog, which) -> select(2))
                .create();
    }

    private void select(int gender) {
        if (selectGenderListener != null) {
            selectGenderListener.onSelect(gender);
        }
    }
}
