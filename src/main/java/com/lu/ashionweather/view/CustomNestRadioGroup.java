/*
 * Links every RadioButton under it, at any depth, through one checked-change listener, so a button
 * that turns on walks the whole subtree and turns the rest off. Buttons are bound when the subtree
 * holding them is added to this group, and a flag keeps the uncheck pass from reacting to itself.
 */
package com.lu.ashionweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit inside nested layouts: checking one unchecks the others.
 */
public class CustomNestRadioGroup extends LinearLayout {
    private boolean changing;

    public CustomNestRadioGroup(Context context) {
        super(context);
    }

    public CustomNestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only the added view's subtree as it is now gets scanned, so nested layouts must already
        // hold their buttons when they are added here.
        bind(child);
    }

    private void bind(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(this::onChecked);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i));
            }
        }
    }

    private void onChecked(CompoundButton button, boolean isChecked) {
        // The uncheck events fired for each button turned off below end here at once.
        if (!isChecked || changing) return;
        changing = true;
        uncheckOthers(this, button);
        changing = false;
    }

    private void uncheckOthers(ViewGroup group, CompoundButton checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton && child != checked) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }
}
