/*
 * Hosts the main widget-editing panel inside WidgetEditStyleActivity and wires its buttons to
 * calls on that activity. The two option rows switch the activity to fragment 1. When editing has
 * been turned off through setCanUpdateColorAndBackground, they show a notice dialog instead. The
 * complete button asks the activity to save the style. setDefaultTextColorName must run before
 * onActivityCreated for its color label to show at setup, and setCanUpdateColorAndBackground reads
 * the row views, so it needs onActivityCreated to have run first.
 */
package com.lu.ashionweather.fragment.widget;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.WidgetEditStyleActivity;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.dialog.FirstTypeDialog;

public class WidgetEditFragment extends Fragment {

    WidgetEditStyleActivity mActivity;
    TextView tv_complate, tv_color;
    private LinearLayout btnPluginSet, btnPluginSetBg;
    private FirstTypeDialog firstTypeDialog;
    /**
     * Starts as true, so both option rows open the style fragment until
     * setCanUpdateColorAndBackground(false) is called.
     */
    private boolean canUpdateTextColorAndBackground = true;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.layout_fragment_widget_edit, viewGroup, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast expects the host to be WidgetEditStyleActivity, and every click handler below
        // calls into it.
        mActivity = (WidgetEditStyleActivity) getActivity();
        tv_complate = getView().findViewById(R.id.tv_complate);
        // Above Android 10 (API 29) the complete button is relabelled as add-to-desktop; otherwise
        // it keeps the layout's text.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            tv_complate.setText(R.string.add_to_desktop);
        }
        btnPluginSet = (LinearLayout) getView().findViewById(R.id.btn_plugin_set);
        //控件插件图标
        btnPluginSet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Taps that FastClickUtil reports as a fast double click are dropped, so one
                // gesture opens at most one fragment switch or dialog.
                if (FastClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                showRefuseDialog();
            }
        });
        btnPluginSetBg = (LinearLayout) getView().findViewById(R.id.btn_plugin_set_bg);
        //控件背景透明度
        btnPluginSetBg.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (FastClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                showRefuseDialog();
            }
        });
        tv_complate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                mActivity.saveStyle();
            }
        });
        tv_color = getView().findViewById(R.id.tv_color);
        // Applies only a label stored earlier by setDefaultTextColorName; a null or empty name
        // leaves the layout's text as it is.
        if (!TextUtils.isEmpty(textColorName)) {
            setColorTxt(textColorName, textColor);
        }
    }

    /**
     * Both option rows share this handler: it passes index 1 to the activity's showFragment when
     * edits are allowed, and otherwise shows a notice dialog.
     */
    private void showRefuseDialog() {
        if (canUpdateTextColorAndBackground) {
            mActivity.showFragment(1);
        } else {
            // The dialog is built on the first refusal and reused, so later refusals only call
            // show.
            if (firstTypeDialog == null) {
                firstTypeDialog = new FirstTypeDialog(mActivity);
                firstTypeDialog.setViewData(WidgetEditFragment.this.getResources().getString(R.string.permission_location_title),
                        WidgetEditFragment.this.getResources().getString(R.string.can_not_update_style),
                        "", WidgetEditFragment.this.getResources().getString(R.string.sure), "");
            }
            firstTypeDialog.show();
        }
    }

    private int textColor;
    private String textColorName;

    public void setColorTxt(String color, int textColor) {
        tv_color.setText(color);
        tv_color.setTextColor(textColor);
    }

    /**
     * Stores the values without touching views, so it can run before the view exists;
     * onActivityCreated then hands them to setColorTxt.
     */
    public void setDefaultTextColorName(String color, int textColor) {
        textColorName = color;
        this.textColor = textColor;
    }

    private String type;

    /**
     * Maps widget keys to short codes, for example "KEY_41" becomes "4_1". The calendar key is
     * kept unchanged, and any other value leaves type as it was.
     */
    public void setWidgetType(String type) {
        if ("KEY_41".equals(type)) {
            this.type = "4_1";
        } else if ("KEY_42".equals(type)) {
            this.type = "4_2";
        } else if ("KEY_51".equals(type)) {
            this.type = "5_1";
        } else if ("KEY_52".equals(type)) {
            this.type = "5_2";
        } else if ("KEY_45_CALENDAR".equals(type)) {
            this.type = "KEY_45_CALENDAR";
        }
    }

    /**
     * INVISIBLE rather than GONE hides the rows but keeps their space in the layout.
     */
    public void setCanUpdateColorAndBackground(boolean canUpdateColorAndBackground) {
        this.canUpdateTextColorAndBackground = canUpdateColorAndBackground;
        if (canUpdateTextColorAndBackground) {
            btnPluginSet.setVisibility(View.VISIBLE);
            btnPluginSetBg.setVisibility(View.VISIBLE);
        } else {
            btnPluginSet.setVisibility(View.INVISIBLE);
            btnPluginSetBg.setVisibility(View.INVISIBLE);
        }
    }

}
