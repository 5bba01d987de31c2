/*
 * Provides the text-color and background-opacity picker for a widget being styled in
 * WidgetEditStyleActivity. setWidgetType loads a widget type's saved color, opacity and icon
 * resource ids into fields, and onActivityCreated then selects the matching color button and sets
 * the seek bar from them. Each color tap and seek-bar move updates those fields and pushes a live
 * preview to the activity. OK saves text and background through the activity, while cancel only
 * returns to fragment 0. The fields persist while the fragment is hidden, and onHiddenChanged
 * re-sends them when it reappears.
 */
package com.lu.ashionweather.fragment.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.WidgetEditStyleActivity;
import com.lu.ashionweather.utils.AppWidgetUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.view.OvalView;

public class WidgetStyleFragment extends Fragment {


    OvalView[] colorBtns;
    SeekBar seekBar;
    WidgetEditStyleActivity mActivity;
    final int MAX_PROGRESS = 100;
    /**
     * Holds the chosen text color, which is compared with each button's oval color to find the
     * preselected button.
     */
    private int ovalColor = WidgetEditStyleActivity.DEFAULTTXTCOLOR;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.layout_fragment_widget_style, viewGroup, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = (WidgetEditStyleActivity) getActivity();
        // The eight buttons sit in a fixed order, and index 0 is the fallback selection when no
        // saved color matches.
        colorBtns = new OvalView[8];
        colorBtns[0] = getView().findViewById(R.id.btn_white);
        colorBtns[1] = getView().findViewById(R.id.btn_golden);
        colorBtns[2] = getView().findViewById(R.id.btn_blue);
        colorBtns[3] = getView().findViewById(R.id.btn_green);
        colorBtns[4] = getView().findViewById(R.id.btn_purple);
        colorBtns[5] = getView().findViewById(R.id.btn_red);
        colorBtns[6] = getView().findViewById(R.id.btn_gray);
        colorBtns[7] = getView().findViewById(R.id.btn_black);
        // Cancel returns to the edit panel without calling either save method.
        getView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (FastClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                mActivity.showFragment(0);
            }
        });
        getView().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // Text color and icons are saved before the background, and then the activity goes
                // back to fragment 0.
                mActivity.saveTxtColor(ovalColor, alphaOvalColor, backSrcId, arrowResultId, refreshResourceId, horinResultId, locationResultId);
                mActivity.saveBgColor(bgTranslate, bgProgress);
                mActivity.showFragment(0);
            }
        });

        for (int i = 0; i < colorBtns.length; i++) {
            OvalView ovalView = colorBtns[i];
            final int index = i;
            ovalView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    // preIndex points at the currently selected button, so only that button is
                    // cleared. It starts at 0 and may be set by setDefaultSelectOvalView.
                    OvalView previous = colorBtns[preIndex];
                    previous.setSelected(false);
                    previous.invalidate();
                    ovalView.setSelected(true);
                    // Each button carries the full set of values for its color: both text colors
                    // plus the drawable ids for the back, arrow, refresh, horin and location
                    // icons.
                    ovalColor = ovalView.getOvalColor();
                    alphaOvalColor = ovalView.getAlpahOvalColor();
                    backSrcId = ovalView.getBackSrcId();
                    arrowResultId = ovalView.getArrowResultId();
                    refreshResourceId = ovalView.getRefreshResouceId();
                    horinResultId = ovalView.getHorinResultId();
                    locationResultId = ovalView.getLocationResultId();
                    mActivity.updateTxtColor(ovalColor, alphaOvalColor, backSrcId, arrowResultId, refreshResourceId, horinResultId, locationResultId);
                    preIndex = index;
                }
            });
        }

        seekBar = (SeekBar) getView().findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBarNow, int progress, boolean fromUser) {
                // The raw progress is kept alongside the derived color so it can be saved and
                // restored onto the seek bar.
                bgProgress = progress;
                // Scales progress to an alpha byte over black. With a max of 100, progress 50
                // gives 50 * 255 / 100 = 127, which is hex "7f", so the string is "#7f000000", a
                // half-transparent black.
                String toHexString = toHexString(progress * Integer.valueOf("FF", 16) / seekBarNow.getMax());
                toHexString = "#" + toHexString + "000000";
                bgTranslate = Color.parseColor(toHexString);
                mActivity.updateBgColor(bgTranslate);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // This runs after the listener is attached, so a changed progress set there also goes
        // through onProgressChanged and updates the preview.
        setDefaultSelectOvalView();
    }

    private void setDefaultSelectOvalView() {
        seekBar.setProgress((int) bgProgress);
        for (int i = 0; i < colorBtns.length; i++) {
            // Takes the first button whose color equals ovalColor exactly. If none matches, button
            // 0 is marked selected and preIndex keeps its current value.
            if (colorBtns[i].getOvalColor() == ovalColor) {
                colorBtns[i].setSelected(true);
                preIndex = i;
                return;
            }
        }
        colorBtns[0].setSelected(true);
    }

    int preIndex;

    //Fragment 显示或隐藏状态改变时
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Integer.MAX_VALUE in ovalColor or bgTranslate is handled as "no value": the first
            // button, or a progress of 50, is used instead of sending that field as a preview.
            if (ovalColor == Integer.MAX_VALUE) {
                colorBtns[0].setSelected(true);
            } else {
                mActivity.updateTxtColor(ovalColor, alphaOvalColor, backSrcId, arrowResultId, refreshResourceId, horinResultId, locationResultId);
            }
            if (bgTranslate == Integer.MAX_VALUE) {
                seekBar.setProgress(50);
            } else {
                mActivity.updateBgColor(bgTranslate);
            }
        }
    }

    private int alphaOvalColor = WidgetEditStyleActivity.DEFAULAlphaTTXTCOLOR;
    private int bgTranslate = WidgetEditStyleActivity.DEFAULTBGCOLOR;
    /**
     * Pads to two hex digits so the alpha byte fits the #AARRGGBB form; for example 10 gives "0a"
     * and 0 gives "00".
     */
    public static String toHexString(int value) {
        String hex = Integer.toHexString(value);
        if (hex.length() == 1) {
            hex = "0" + hex;
        }
        return hex;
    }

    private int backSrcId = R.drawable.calendar_back_white;
    private int arrowResultId = R.drawable.widget_arrow_white;
    private int refreshResourceId = R.drawable.widget_refresh_white;
    private int horinResultId = R.drawable.widget_horin_white;
    private int locationResultId = R.drawable.widget_location_white;
    /**
     * Stored as a float but cast to int when restored onto the seek bar; 50 is the default until
     * setWidgetType loads a saved value.
     */
    float bgProgress = 50;

    /**
     * Must run before onActivityCreated for the loaded values to drive the initial selection. Each
     * value is read from AppWidgetUtils by type, using the application context.
     */
    public void setWidgetType(String type) {
        bgProgress = AppWidgetUtils.getWidgetBgProgress(MyApplication.getContextObject(), type);
        bgTranslate = AppWidgetUtils.getWidgetBgColor(MyApplication.getContextObject(), type);
        ovalColor = AppWidgetUtils.getWidgetTextColor(MyApplication.getContextObject(), type);
        alphaOvalColor = AppWidgetUtils.getWidgetAlphaTextColor(MyApplication.getContextObject(), type);
        backSrcId = AppWidgetUtils.getWidgetBackIcon(MyApplication.getContextObject(), type);
        arrowResultId = AppWidgetUtils.getWidgetArrowIcon(MyApplication.getContextObject(), type);
        refreshResourceId = AppWidgetUtils.getWidgetRefreshIcon(MyApplication.getContextObject(), type);
        horinResultId = AppWidgetUtils.getWidgetVoiceIcon(MyApplication.getContextObject(), type);
        locationResultId = AppWidgetUtils.getWidgetLocationIcon(MyApplication.getContextObject(), type);
    }
}
