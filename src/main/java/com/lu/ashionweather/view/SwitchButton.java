/*
 * An ImageView used as a toggle that keeps its on/off state in the view's selected flag. Clicks
 * are dropped when FastClickUtil reports a fast double click, and a click does nothing at all
 * while no listener is set. With selectIsChangeState true, a click flips the selected state and
 * reports the new value. With it false, a click only reports the state that would result, so the
 * caller can apply it through setChecked.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.FastClickUtil;

public class SwitchButton extends ImageView {

    OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.btn_menu_select);
        setClickListener();
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public void setClickListener() {
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(FastClickUtil.isFastDoubleClick(v)){
                    return;
                }
                if (onCheckedChangeListener != null) {
                    if (selectIsChangeState) {
                        setSelected(!isSelected());
                        onCheckedChangeListener.onCheckedChanged(SwitchButton.this, isSelected());
                    } else {
                        // Selection is left unchanged here; the listener receives the opposite of
                        // the current state.
                        onCheckedChangeListener.onCheckedChanged(SwitchButton.this, !isSelected());
                    }
                }
            }
        });
    }

    /**
     * Always notifies the listener when one is set, even if checked equals the current state.
     */
    public void setChecked(boolean checked) {
        setSelected(checked);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, isSelected());
        }
    }
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }


    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton checkBox, boolean checked);
    }

    /**
     * Defaults to true, so clicks toggle the state unless a caller turns this off.
     */
    private boolean selectIsChangeState = true;

    public void setSelectIsChangeState(boolean selectIsChangeState) {
        this.selectIsChangeState = selectIsChangeState;
    }
}
