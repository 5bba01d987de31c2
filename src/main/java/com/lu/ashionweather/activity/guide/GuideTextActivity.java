/*
 * Shows a first-run screen where the user picks a text size (middle, large or extra large) against
 * a preview of a weather card filled with fixed sample data. onCreate binds the views, fills in
 * the sample values, selects the option matching the stored TextSizeManager.textSizeType and marks
 * the guide as seen. Each option click goes through CheckboxListener, which stores the size with
 * TextSizeManager, updates the option highlights and calls changeTextSize to restyle the preview.
 * The enter button opens a dialog whose confirm button forwards the incoming intent to
 * AddCityActivity and calls finish, which reports the chosen size as an event.
 */
package com.lu.ashionweather.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.city.AddCityActivity;
import com.lu.ashionweather.utils.AqiUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.dialog.SeventhTypeDialog;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;

public class GuideTextActivity extends Activity {
    /**
     * SharedPreferences key; onCreate writes false to it once the guide has been shown.
     */
    public static final String SP_BOOLEAN_FIRST_ENTER_GUIDE_TEXT = "SP_BOOLEAN_FIRST_ENTER_GUIDE_TEXT";
    /**
     * Event values sent from finish for each size; SMALL and MIDDLE both report the middle value.
     */
    public static final String BURY_POINT_VALUE_FONT_MIDDLE = "中";
    public static final String BURY_POINT_VALUE_FONT_LARGE = "大";
    public static final String BURY_POINT_VALUE_FONT_EXTRA_LARGE = "特大";
    /**
     * Event id and key passed with those values to UmengUtils.onEvent in finish.
     */
    public static final String BURY_POINT_ID_NEW_USER_CHOOSE_FONT_SIZE = "NewUsersChooseFontSize";
    public static final String BURY_POINT_KEY_NEW_USER_FONT = "Font";
    private TextView tvWindLevel;
    private View lineSplit;
    private TextView currentTmpTv;
    private TextView currentWeatherTv;
    private TextView todayAqiTv;
    private TextView todayTv;
    private TextView todayWeatherCondition;
    private TextView todayChangeRangeTv;
    private TextView tomorrowWeatherCondition;
    private TextView tomorrowChangeRange;
    private TextView tomorrowAqiTv;
    private TextView tomorrowTv;
    private LinearLayout middleTextLayout;
    private LinearLayout largeTextLayout;
    private LinearLayout extraLayoutTextLayout;
    private CheckBox extraLargeCheckbox;
    private CheckBox largeCheckbox;
    private CheckBox middleCheckbox;
    /**
     * Created on the first showDialog call and reused on later calls.
     */
    private SeventhTypeDialog dialog;
    private View windmillView;
    private View todayTomorrowLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below needs this layout set first; the casts in changeTextSize also
        // need these views to sit in a RelativeLayout.
        setContentView(R.layout.activity_guide_text_mode);
        currentTmpTv = findViewById(R.id.currentTmp);
        currentWeatherTv = findViewById(R.id.currentWeather);
        tvWindLevel = findViewById(R.id.tv_wind_level);
        lineSplit = findViewById(R.id.line_splite);
        todayTv = findViewById(R.id.today);
        todayAqiTv = findViewById(R.id.tv_today_aqi);
        todayChangeRangeTv = findViewById(R.id.tv_today_changerange);
        todayWeatherCondition = findViewById(R.id.tv_today_weather_condition);
        tomorrowTv = findViewById(R.id.tomorrow);
        tomorrowAqiTv = findViewById(R.id.tv_tomorrow_aqi);
        tomorrowChangeRange = findViewById(R.id.tv_tomorrow_changerange);
        tomorrowWeatherCondition = findViewById(R.id.tv_tomorrow_weather_condition);
        todayTomorrowLayout = findViewById(R.id.todayTomorrowLayout);

        middleTextLayout = findViewById(R.id.middle_default_layout);
        middleCheckbox = findViewById(R.id.middle_default_checkbox);
        largeTextLayout = findViewById(R.id.large_layout);
        largeCheckbox = findViewById(R.id.large_checkbox);
        extraLayoutTextLayout = findViewById(R.id.extra_large_layout);
        extraLargeCheckbox = findViewById(R.id.extra_large_checkbox);
        windmillView = findViewById(R.id.iv_windmill);
        View enter_weather_layout = findViewById(R.id.enter_weather_layout);

        // ARGB color int with alpha byte 0x4D over black, so the sample today/tomorrow strip gets
        // a partly see-through dark backing.
        todayTomorrowLayout.setBackgroundColor(0x4D000000);

        // The preview always shows AQI 0 and fixed temperatures; only its styling changes when the
        // user picks a size.
        todayAqiTv.setText(AqiUtils.getAqiString(this, 0));
        GradientDrawable todayAqiBackground = (GradientDrawable) todayAqiTv.getBackground();
        // Drawables inflated from the same resource share state, so mutate gives this badge its
        // own copy and the setColor call does not recolor other views using that background.
        todayAqiBackground.mutate();
        todayAqiBackground.setColor(AqiUtils.getViewBackG(0));
        todayWeatherCondition.setText(getString(R.string.code_word_100));
        todayChangeRangeTv.setText("34/21℃");

        tomorrowAqiTv.setText(AqiUtils.getAqiString(this, 0));
        GradientDrawable tomorrowAqiBackground = (GradientDrawable) tomorrowAqiTv.getBackground();
        // Same reason as the today badge: without mutate, this setColor could change the shared
        // drawable state.
        tomorrowAqiBackground.mutate();
        tomorrowAqiBackground.setColor(AqiUtils.getViewBackG(0));
        tomorrowWeatherCondition.setText(getString(R.string.cloudy_to_overcast));
        tomorrowChangeRange.setText("35/26℃");

        // One listener serves all three option rows; it tells them apart by view id.
        CheckboxListener checkboxListener = new CheckboxListener();
        middleTextLayout.setOnClickListener(checkboxListener);
        largeTextLayout.setOnClickListener(checkboxListener);
        extraLayoutTextLayout.setOnClickListener(checkboxListener);

        enter_weather_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a click that FastClickUtil reports as a quick repeat, so a double tap
                // cannot open the dialog twice.
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                showDialog();
            }
        });

        // Preselects the stored size by calling the listener directly, which also runs the
        // highlight and changeTextSize path. SMALL has no option of its own and falls into the
        // middle row. For any other value no row is selected and the preview keeps its layout
        // defaults. The direct call still passes through the fast-click check.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                //默认
                checkboxListener.onClick(middleTextLayout);
                break;
            case LARGE:
                //大
                checkboxListener.onClick(largeTextLayout);
                break;
            case MAX:
                //特大
                checkboxListener.onClick(extraLayoutTextLayout);
                break;
        }

        // Clears the first-enter flag as soon as the guide is created, before the user has picked
        // anything.
        SharedPreferenceUtils.saveBoolean(this, SP_BOOLEAN_FIRST_ENTER_GUIDE_TEXT, false);
    }

    /**
     * Restyles the preview for one size. LayoutParams objects are changed in place and keep their
     * rules between calls, so each branch sets every rule and margin the other branches change.
     * For example, after MAX has put the weather condition BELOW the day label on the left, the
     * MIDDLE branch must remove BELOW and ALIGN_PARENT_LEFT and add back ALIGN_PARENT_RIGHT with
     * ALIGN_TOP/ALIGN_BOTTOM. Otherwise the text would stay in the stacked position.
     */
    private void changeTextSize(TextSizeManager.TextSizeType textSizeType) {
        // The eight today/tomorrow text views that each branch sizes as a group through
        // TextSizeUtils.
        final TextView[] views = {todayTv, todayAqiTv, todayChangeRangeTv, todayWeatherCondition, tomorrowTv, tomorrowAqiTv, tomorrowChangeRange, tomorrowWeatherCondition};

        // Default strip height; a size outside the handled cases leaves this 72 dimension in
        // place.
        int todayTomorrowLayoutHeight = (int) getResources().getDimension(R.dimen.weather_today_tommorrow_heigh_72);

        switch (textSizeType) {
            case SMALL:
            case MIDDLE:
                // Smallest preset: 12dp top padding with 75dp temperature text. LARGE uses 8dp and
                // 90dp, MAX uses 4dp and 105dp, so the padding shrinks as the text grows.
                currentTmpTv.setPadding(0, DeviceUtil.dip2px(12), 0, 0);
                currentTmpTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 75);

                TextSizeUtils.setTextSize_18(currentWeatherTv, tvWindLevel);
                // Undoes the upward shift that MAX applies, in case the user switches back from
                // extra large.
                lineSplit.setTranslationY(0);
                tvWindLevel.setTranslationY(0);
                currentWeatherTv.setTranslationY(0);
                windmillView.setTranslationY(0);

                TextSizeUtils.setTextSize_16(views);

                todayTomorrowLayoutHeight = (int) getResources().getDimension(R.dimen.weather_today_tommorrow_heigh_72);

                // The topMargin change has no setLayoutParams call of its own; it is picked up
                // when the later setLayoutParams calls on sibling views request a new layout pass.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) todayTv.getLayoutParams();
                layoutParams.topMargin = DeviceUtil.dip2px(10F);

                RelativeLayout.LayoutParams todayAqiParams = (RelativeLayout.LayoutParams) todayAqiTv.getLayoutParams();
                todayAqiParams.width = DeviceUtil.dip2px(44F);
                todayAqiParams.height = DeviceUtil.dip2px(22F);

                // addRule for ALIGN_BOTTOM replaces any earlier anchor for that rule, so after MAX
                // (which anchors to the day label) the badge is moved back to line up with the
                // temperature range on the right.
                todayAqiParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                todayAqiParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_today_changerange);
                todayAqiParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                todayAqiTv.setLayoutParams(todayAqiParams);

                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) todayWeatherCondition.getLayoutParams();
                // Puts the weather condition on the same row as the day label, aligned right. This
                // reverses the MAX layout, which stacks it under the label on the left.
                layoutParams1.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams1.removeRule(RelativeLayout.BELOW);
                // ALIGN_TOP and ALIGN_BOTTOM on the day label together center the condition text
                // vertically within that label's row.
                layoutParams1.addRule(RelativeLayout.ALIGN_TOP, R.id.today);
                layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.today);
                layoutParams1.topMargin = 0;
                // Today's condition gets 16dp of right margin, while tomorrow's gets 0 below; this
                // asymmetry is the same in LARGE.
                layoutParams1.rightMargin = DeviceUtil.dip2px(16F);
                todayWeatherCondition.setLayoutParams(layoutParams1);

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) todayChangeRangeTv.getLayoutParams();
                layoutParams2.topMargin = DeviceUtil.dip2px(10F);
                // The range is placed under the day label. MAX points BELOW at the condition view
                // instead, and this addRule overwrites that anchor.
                layoutParams2.addRule(RelativeLayout.BELOW, R.id.today);
                todayChangeRangeTv.setLayoutParams(layoutParams2);

                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) tomorrowTv.getLayoutParams();
                layoutParams3.topMargin = DeviceUtil.dip2px(10F);

                RelativeLayout.LayoutParams tomorrowAqiParams = (RelativeLayout.LayoutParams) tomorrowAqiTv.getLayoutParams();
                tomorrowAqiParams.width = DeviceUtil.dip2px(44F);
                tomorrowAqiParams.height = DeviceUtil.dip2px(22F);
                // Same badge setup as today: 44x22dp, bottom aligned with tomorrow's range, right
                // edge of the parent.
                tomorrowAqiParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
                tomorrowAqiParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_tomorrow_changerange);
                tomorrowAqiParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tomorrowAqiTv.setLayoutParams(tomorrowAqiParams);

                RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) tomorrowWeatherCondition.getLayoutParams();
                // Mirrors the today condition rules, anchored to the tomorrow label.
                layoutParams4.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams4.removeRule(RelativeLayout.BELOW);
                layoutParams4.addRule(RelativeLayout.ALIGN_TOP, R.id.tomorrow);
                layoutParams4.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tomorrow);
                layoutParams4.topMargin = 0;
                // The leftMargin of 16dp that MAX sets on this view is not cleared here or in
                // LARGE; it stays on the params.
                layoutParams4.rightMargin = 0;
                tomorrowWeatherCondition.setLayoutParams(layoutParams4);

                RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) tomorrowChangeRange.getLayoutParams();
                layoutParams5.topMargin = DeviceUtil.dip2px(10F);
                layoutParams5.addRule(RelativeLayout.BELOW, R.id.tomorrow);
                tomorrowChangeRange.setLayoutParams(layoutParams5);
                break;
            case LARGE:
                // Same rules as the MIDDLE branch. Only the sizes change: text goes to 20, margins
                // to 6dp and the AQI badge to 48x27dp.
                currentTmpTv.setPadding(0, DeviceUtil.dip2px(8), 0, 0);
                currentTmpTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 90);

                TextSizeUtils.setTextSize_20(currentWeatherTv, tvWindLevel);
                lineSplit.setTranslationY(0);
                tvWindLevel.setTranslationY(0);
                currentWeatherTv.setTranslationY(0);
                windmillView.setTranslationY(0);

                TextSizeUtils.setTextSize_20(views);

                // LARGE keeps the 72 strip height, like middle; only MAX uses the taller
                // dimension.
                todayTomorrowLayoutHeight = (int) getResources().getDimension(R.dimen.weather_today_tommorrow_heigh_72);

                RelativeLayout.LayoutParams layoutParams_today = (RelativeLayout.LayoutParams) todayTv.getLayoutParams();
                layoutParams_today.topMargin = DeviceUtil.dip2px(6F);

                RelativeLayout.LayoutParams todayAqiParams_large = (RelativeLayout.LayoutParams) todayAqiTv.getLayoutParams();
                todayAqiParams_large.width = DeviceUtil.dip2px(48F);
                todayAqiParams_large.height = DeviceUtil.dip2px(27F);

                // Re-anchors the badge to today's range, replacing the day-label anchor MAX may
                // have set.
                todayAqiParams_large.removeRule(RelativeLayout.ALIGN_BOTTOM);
                todayAqiParams_large.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_today_changerange);
                todayAqiParams_large.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                todayAqiTv.setLayoutParams(todayAqiParams_large);

                RelativeLayout.LayoutParams layoutParams1_todayWeatherCondition_large =
                        (RelativeLayout.LayoutParams) todayWeatherCondition.getLayoutParams();
                // Moves the condition back to the right-hand side of the day label's row,
                // reversing the MAX layout.
                layoutParams1_todayWeatherCondition_large.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams1_todayWeatherCondition_large.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams1_todayWeatherCondition_large.removeRule(RelativeLayout.BELOW);
                layoutParams1_todayWeatherCondition_large.addRule(RelativeLayout.ALIGN_TOP, R.id.today);
                layoutParams1_todayWeatherCondition_large.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.today);
                layoutParams1_todayWeatherCondition_large.topMargin = 0;
                layoutParams1_todayWeatherCondition_large.rightMargin = DeviceUtil.dip2px(16F);
                todayWeatherCondition.setLayoutParams(layoutParams1_todayWeatherCondition_large);

                RelativeLayout.LayoutParams layoutParams_todayChangeRange_large = (RelativeLayout.LayoutParams) todayChangeRangeTv.getLayoutParams();
                layoutParams_todayChangeRange_large.topMargin = DeviceUtil.dip2px(6F);
                // The range sits under the day label; this addRule replaces any BELOW anchor left
                // by MAX.
                layoutParams_todayChangeRange_large.addRule(RelativeLayout.BELOW, R.id.today);
                todayChangeRangeTv.setLayoutParams(layoutParams_todayChangeRange_large);

                RelativeLayout.LayoutParams layoutParams_tomorrow_large = (RelativeLayout.LayoutParams) tomorrowTv.getLayoutParams();
                layoutParams_tomorrow_large.topMargin = DeviceUtil.dip2px(6F);

                RelativeLayout.LayoutParams layoutParams_tomorrowAqi_large = (RelativeLayout.LayoutParams) tomorrowAqiTv.getLayoutParams();
                layoutParams_tomorrowAqi_large.width = DeviceUtil.dip2px(48F);
                layoutParams_tomorrowAqi_large.height = DeviceUtil.dip2px(27F);
                // Tomorrow's badge uses the same 48x27dp size and range anchoring as today's.
                layoutParams_tomorrowAqi_large.removeRule(RelativeLayout.ALIGN_BOTTOM);
                layoutParams_tomorrowAqi_large.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_tomorrow_changerange);
                layoutParams_tomorrowAqi_large.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tomorrowAqiTv.setLayoutParams(layoutParams_tomorrowAqi_large);

                RelativeLayout.LayoutParams layoutParams_tomorrowWeatherCondition_large = (RelativeLayout.LayoutParams) tomorrowWeatherCondition.getLayoutParams();
                // Tomorrow's condition goes back beside its label on the right, with no right
                // margin, matching the middle layout.
                layoutParams_tomorrowWeatherCondition_large.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams_tomorrowWeatherCondition_large.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams_tomorrowWeatherCondition_large.removeRule(RelativeLayout.BELOW);
                layoutParams_tomorrowWeatherCondition_large.addRule(RelativeLayout.ALIGN_TOP, R.id.tomorrow);
                layoutParams_tomorrowWeatherCondition_large.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tomorrow);
                layoutParams_tomorrowWeatherCondition_large.topMargin = 0;
                layoutParams_tomorrowWeatherCondition_large.rightMargin = 0;
                tomorrowWeatherCondition.setLayoutParams(layoutParams_tomorrowWeatherCondition_large);

                RelativeLayout.LayoutParams layoutParams_tomorrowChangeRange_large = (RelativeLayout.LayoutParams) tomorrowChangeRange.getLayoutParams();
                layoutParams_tomorrowChangeRange_large.topMargin = DeviceUtil.dip2px(6F);
                layoutParams_tomorrowChangeRange_large.addRule(RelativeLayout.BELOW, R.id.tomorrow);
                tomorrowChangeRange.setLayoutParams(layoutParams_tomorrowChangeRange_large);
                break;
            case MAX:
                // The biggest temperature text uses the least top padding. The current-weather row
                // is then shifted up by 10dp so it sits closer to that text.
                currentTmpTv.setPadding(0, DeviceUtil.dip2px(4), 0, 0);
                currentTmpTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 105);

                TextSizeUtils.setTextSize_22(currentWeatherTv, tvWindLevel);
                // dip2px turns 10dp into pixels and the sign makes it an upward move. The same
                // value goes to all four views so they stay aligned with each other.
                int translateY = -DeviceUtil.dip2px(10);
                lineSplit.setTranslationY(translateY);
                tvWindLevel.setTranslationY(translateY);
                currentWeatherTv.setTranslationY(translateY);
                windmillView.setTranslationY(translateY);

                TextSizeUtils.setTextSize_24(views);

                // MAX stacks three rows per day (label, condition, range), so the strip uses the
                // 107 height instead of 72.
                todayTomorrowLayoutHeight = (int) getResources().getDimension(R.dimen.weather_today_tommorrow_heigh_107);

                RelativeLayout.LayoutParams layoutParams_today1 = (RelativeLayout.LayoutParams) todayTv.getLayoutParams();
                layoutParams_today1.topMargin = DeviceUtil.dip2px(2F);

                RelativeLayout.LayoutParams todayAqiParams_extLaeg = (RelativeLayout.LayoutParams) todayAqiTv.getLayoutParams();
                todayAqiParams_extLaeg.width = DeviceUtil.dip2px(66F);
                todayAqiParams_extLaeg.height = DeviceUtil.dip2px(33F);

                // Here the badge anchors to the day label's bottom instead of the range. It keeps
                // ALIGN_PARENT_RIGHT from the other branches or from the layout.
                todayAqiParams_extLaeg.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.today);
                todayAqiParams_extLaeg.topMargin = DeviceUtil.dip2px(2F);
                todayAqiTv.setLayoutParams(todayAqiParams_extLaeg);

                RelativeLayout.LayoutParams layoutParams1_todayWeatherCondition_extraLarge =
                        (RelativeLayout.LayoutParams) todayWeatherCondition.getLayoutParams();
                // Moves the condition from the label's row to its own row under the label on the
                // left. ALIGN_TOP and ALIGN_BOTTOM are removed so they do not conflict with BELOW.
                layoutParams1_todayWeatherCondition_extraLarge.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams1_todayWeatherCondition_extraLarge.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams1_todayWeatherCondition_extraLarge.removeRule(RelativeLayout.ALIGN_BOTTOM);
                layoutParams1_todayWeatherCondition_extraLarge.removeRule(RelativeLayout.ALIGN_TOP);
                layoutParams1_todayWeatherCondition_extraLarge.addRule(RelativeLayout.BELOW, R.id.today);
                layoutParams1_todayWeatherCondition_extraLarge.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams1_todayWeatherCondition_extraLarge.topMargin = DeviceUtil.dip2px(2F);
                layoutParams1_todayWeatherCondition_extraLarge.rightMargin = 0;
                todayWeatherCondition.setLayoutParams(layoutParams1_todayWeatherCondition_extraLarge);

                RelativeLayout.LayoutParams layoutParams_todayChangeRange_extraLarge = (RelativeLayout.LayoutParams) todayChangeRangeTv.getLayoutParams();
                layoutParams_todayChangeRange_extraLarge.topMargin = DeviceUtil.dip2px(2F);
                // The range now sits below the condition view rather than the day label, which
                // completes the three-row stack.
                layoutParams_todayChangeRange_extraLarge.addRule(RelativeLayout.BELOW, R.id.tv_today_weather_condition);
                todayChangeRangeTv.setLayoutParams(layoutParams_todayChangeRange_extraLarge);

                RelativeLayout.LayoutParams layoutParams_tomorrow1 = (RelativeLayout.LayoutParams) tomorrowTv.getLayoutParams();
                layoutParams_tomorrow1.topMargin = DeviceUtil.dip2px(2F);

                // Tomorrow's badge is 66x33dp and anchored to the tomorrow label, like today's.
                RelativeLayout.LayoutParams layoutParams_tomorrowAqi_extraLarge = (RelativeLayout.LayoutParams) tomorrowAqiTv.getLayoutParams();
                layoutParams_tomorrowAqi_extraLarge.width = DeviceUtil.dip2px(66F);
                layoutParams_tomorrowAqi_extraLarge.height = DeviceUtil.dip2px(33F);
                layoutParams_tomorrowAqi_extraLarge.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tomorrow);
                layoutParams_tomorrowAqi_extraLarge.topMargin = DeviceUtil.dip2px(2F);
                tomorrowAqiTv.setLayoutParams(layoutParams_tomorrowAqi_extraLarge);

                RelativeLayout.LayoutParams layoutParams1_tomorrow_extraLarge =
                        (RelativeLayout.LayoutParams) tomorrowWeatherCondition.getLayoutParams();
                layoutParams1_tomorrow_extraLarge.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams1_tomorrow_extraLarge.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams1_tomorrow_extraLarge.removeRule(RelativeLayout.ALIGN_BOTTOM);
                layoutParams1_tomorrow_extraLarge.removeRule(RelativeLayout.ALIGN_TOP);
                layoutParams1_tomorrow_extraLarge.addRule(RelativeLayout.BELOW, R.id.tomorrow);
                layoutParams1_tomorrow_extraLarge.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams1_tomorrow_extraLarge.topMargin = DeviceUtil.dip2px(2F);
                // Only tomorrow's condition gets a 16dp left margin in this stacked layout.
                layoutParams1_tomorrow_extraLarge.leftMargin = DeviceUtil.dip2px(16F);
                layoutParams1_tomorrow_extraLarge.rightMargin = 0;
                tomorrowWeatherCondition.setLayoutParams(layoutParams1_tomorrow_extraLarge);

                RelativeLayout.LayoutParams layoutParams_tomorrowChangeRange_extraLarge =
                        (RelativeLayout.LayoutParams) tomorrowChangeRange.getLayoutParams();
                layoutParams_tomorrowChangeRange_extraLarge.topMargin = DeviceUtil.dip2px(2F);
                // Tomorrow's range is stacked under tomorrow's condition.
                layoutParams_tomorrowChangeRange_extraLarge.addRule(RelativeLayout.BELOW, R.id.tv_tomorrow_weather_condition);
                tomorrowChangeRange.setLayoutParams(layoutParams_tomorrowChangeRange_extraLarge);
                break;

        }

        // Applies the height picked by the branch. CheckboxListener has already set it for the
        // same size, so this call repeats that work for preset-driven calls.
        ViewGroup.LayoutParams todayTomorrowLayoutParams = todayTomorrowLayout.getLayoutParams();
        todayTomorrowLayoutParams.height = todayTomorrowLayoutHeight;
        todayTomorrowLayout.setLayoutParams(todayTomorrowLayoutParams);
    }

    @Override
    public void finish() {
        super.finish();
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                UmengUtils.onEvent(this, BURY_POINT_ID_NEW_USER_CHOOSE_FONT_SIZE, BURY_POINT_KEY_NEW_USER_FONT, BURY_POINT_VALUE_FONT_MIDDLE);
                break;
            case LARGE:
                UmengUtils.onEvent(this, BURY_POINT_ID_NEW_USER_CHOOSE_FONT_SIZE, BURY_POINT_KEY_NEW_USER_FONT, BURY_POINT_VALUE_FONT_LARGE);
                break;
            case MAX:
                UmengUtils.onEvent(this, BURY_POINT_ID_NEW_USER_CHOOSE_FONT_SIZE, BURY_POINT_KEY_NEW_USER_FONT, BURY_POINT_VALUE_FONT_EXTRA_LARGE);
                break;
        }
    }

    private void showDialog() {
        // The dialog is built and wired once; later calls only restyle and show the same instance.
        if (dialog == null) {
            dialog = new SeventhTypeDialog(this);
            dialog.setTitleColor("#666666");
            dialog.setTitleIsShowCenter(false);
            // Description text with a single confirm label; the third argument is an empty string.
            dialog.setData(getResources().getString(R.string.modify_textsize_desc), getResources().getString(R.string.label_know), "");
            dialog.init(null, new SeventhTypeDialog.OnClickSubmitListener() {
                @Override
                public void onClick(View v) {
                    // Ignores a quick repeat tap so the next screen is not started twice.
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    dialog.dismiss();
                    // Copying the incoming intent carries its extras, action and flags on to
                    // AddCityActivity; setClass then changes only the target.
                    Intent intent = new Intent(getIntent());
                    intent.setClass(GuideTextActivity.this, AddCityActivity.class);
                    startActivity(intent);
                    // Closes the guide after starting the next screen, which also sends the
                    // font-size event from finish.
                    finish();
                }
            });
        }
        // Called before every show so the dialog's text follows whichever size is current at that
        // moment.
        dialog.changeTextSize();
        dialog.show();
    }

    /**
     * Handles a click on one of the three option rows and applies that choice to the preview.
     */
    class CheckboxListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (FastClickUtil.isFastDoubleClick(v)) {
                return;
            }
            CheckBox selectCheckBox = null;
            // Starts at the 72 height. A view id that matches no case keeps this value, leaves
            // selectCheckBox null, and still gets the selected border below.
            int todayTomorrowLayoutHeight = (int) getResources().getDimension(R.dimen.weather_today_tommorrow_heigh_72);

            switch (v.getId()) {
                case R.id.middle_default_layout:
                    selectCheckBox = middleCheckbox;
                    todayTomorrowLayoutHeight = (int) getResources().getDimension(R.dimen.weather_today_tommorrow_heigh_72);
                    // Stores the size with TextSizeManager; changeTextSize later reads
                    // TextSizeManager.textSizeType, so this call must run first.
                    TextSizeManager.setTextSize(GuideTextActivity.this, "middle", false);
                    break;
                case R.id.large_layout:
                    selectCheckBox = largeCheckbox;
                    todayTomorrowLayoutHeight = (int) getResources().getDimension(R.dimen.weather_today_tommorrow_heigh_72);
                    TextSizeManager.setTextSize(GuideTextActivity.this, "large", false);
                    break;
                case R.id.extra_large_layout:
                    selectCheckBox = extraLargeCheckbox;
                    // Only the extra-large option switches the strip to the taller 107 dimension,
                    // to fit the stacked rows.
                    todayTomorrowLayoutHeight = (int) getResources().getDimension(R.dimen.weather_today_tommorrow_heigh_107);
                    TextSizeManager.setTextSize(GuideTextActivity.this, "max", false);
                    break;
            }
            ViewGroup.LayoutParams todayTomorrowLayoutParams = todayTomorrowLayout.getLayoutParams();
            todayTomorrowLayoutParams.height = todayTomorrowLayoutHeight;
            todayTomorrowLayout.setLayoutParams(todayTomorrowLayoutParams);

            // Clears all three boxes and borders first, so exactly one row ends up checked and
            // highlighted whichever row was chosen before.
            middleCheckbox.setChecked(false);
            largeCheckbox.setChecked(false);
            extraLargeCheckbox.setChecked(false);

            extraLayoutTextLayout.setBackgroundResource(R.drawable.bg_rectangle_ring_2dp_d1d1d1);
            largeTextLayout.setBackgroundResource(R.drawable.bg_rectangle_ring_2dp_d1d1d1);
            middleTextLayout.setBackgroundResource(R.drawable.bg_rectangle_ring_2dp_d1d1d1);
            // The clicked row gets the highlighted border; the others were just reset to the plain
            // one.
            v.setBackgroundResource(R.drawable.bg_rectangle_ring_2dp_3593ff);

            if (selectCheckBox != null) {
                selectCheckBox.setChecked(true);
            }
            // Passes the stored size rather than the clicked id, so the preview shows what
            // TextSizeManager actually holds after setTextSize.
            changeTextSize(TextSizeManager.textSizeType);
        }
    }
}
