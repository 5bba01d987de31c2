/*
 * Overlays a one-time guide on the calendar screen that points at the mode tabs. managerShow
 * decides whether to show it, using CalendarShowManager settings and a saved flag. It then fits
 * the tab strip, pointer dot and hand image to whether the almanac tab is present. Tapping the
 * overlay hides it and saves the flag under CALENDAR_GUIDE, so later checks skip it.
 */
package com.lu.ashionweather.view.guide;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletix.calendar.enums.CalendarModeType;
import com.lu.ashionweather.R;
import com.lu.ashionweather.almanac.CalendarShowManager;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.utils.DeviceUtil;
import com.lu.utils.SreenUtils;
import com.lu.utils.ViewUtils;

public class CalendarGuidePage extends RelativeLayout {
    public CalendarGuidePage(Context context) {
        super(context);
    }

    public CalendarGuidePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private Context mContext;
    private RelativeLayout rl_calendar_guide;
    private RelativeLayout rlCalendarLeft, rl_almanac;
    private TextView tv_calendar, tv_almanac, tv_traditional;
    private View view_background;
    private ImageView iv_shou;
    private View view_point;

    /**
     * Preference key for the dismissed flag; the tap handler writes it and managerShow reads it.
     */
    public static String CALENDAR_GUIDE = "CALENDAR_GUIDE";
    /**
     * In-memory copy of the saved flag, so the preference is read only until it is found to be
     * true.
     */
    boolean isHasShow;

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_calendar_guide, this, true);
        rl_calendar_guide = findViewById(R.id.rl_calendar_guide);
        rlCalendarLeft = findViewById(R.id.rlCalendarLeft);
        view_background = findViewById(R.id.view_background);
        tv_calendar = findViewById(R.id.tv_title_calendar);
        tv_traditional = findViewById(R.id.tv_title_traditional);
        rl_almanac = findViewById(R.id.rl_almanac);
        tv_almanac = findViewById(R.id.tv_title_almanac);
        ReadModeUtils.setBackgroundResource(ReadModeResource.CALENDAR_QUERY_MODE, tv_calendar, tv_almanac, tv_traditional);
        ReadModeUtils.setBackgroundResource(ReadModeResource.CALENDAR_QUERY_ALL, view_background);
        // The calendar tab starts selected, marking it as the current mode in the guide.
        tv_calendar.setSelected(true);

        view_point = findViewById(R.id.view_point);
        iv_shou = findViewById(R.id.iv_shou);

        rl_calendar_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                setVisibility(View.GONE);
                // Saving true makes managerShow skip the guide in later sessions as well.
                SharedPreferenceUtils.saveBoolean(BaseApplication.getContext(), CALENDAR_GUIDE,true);
            }
        });
    }

    /**
     * Shows the guide only when the traditional mode feature is on, the guide was not dismissed
     * before, and the default mode is not TRADITION. The && chain short-circuits, so the
     * preference is read only after the first test passes and while isHasShow is false. The
     * assignment inside the chain caches the value that was read.
     */
    public void managerShow() {
        if (CalendarShowManager.getInstance().isDisplayTraditionalModeFunction() && !isHasShow
                && !(isHasShow = SharedPreferenceUtils.getBoolean(BaseApplication.getContext(), CALENDAR_GUIDE, false))
                && CalendarShowManager.getInstance().getCalendarDefaultModeType(BaseApplication.getContext()) != CalendarModeType.TRADITION) {
            setVisibility(View.VISIBLE);
            setGuideLayout();
        }
    }

    private void setGuideLayout() {
        // getContext() is cast to Activity, so this view needs an Activity context. Outside full
        // screen, the content is pushed below the top bar by that bar's height.
        if (!StatusBarUtil.isFullScreen((Activity) getContext())) {
            rl_calendar_guide.setPadding(0, SreenUtils.getTopBarHeight(BaseApplication.getContext()), 0, 0);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlCalendarLeft.getLayoutParams();
        RelativeLayout.LayoutParams pointLp = (RelativeLayout.LayoutParams) view_point.getLayoutParams();
        RelativeLayout.LayoutParams shouLp = (RelativeLayout.LayoutParams) iv_shou.getLayoutParams();
        // With the almanac tab shown, the strip is 150dp wide and the dot and hand sit 80dp and
        // 47dp from the right. Without it, the values are 120dp, 35dp and 2dp.
        if (CalendarShowManager.getInstance().isIsShowAlmanac()) {
            ViewUtils.setVisibility(rl_almanac, View.VISIBLE);
            lp.width = DeviceUtil.dip2px(getContext(), 150);
            pointLp.rightMargin = DeviceUtil.dip2px(getContext(), 80);
            shouLp.rightMargin = DeviceUtil.dip2px(getContext(), 47);
        } else {
            ViewUtils.setVisibility(rl_almanac, View.GONE);
            lp.width = DeviceUtil.dip2px(getContext(), 120);
            pointLp.rightMargin = DeviceUtil.dip2px(getContext(), 35);
            shouLp.rightMargin = DeviceUtil.dip2px(getContext(), 2);
        }
        // Setting the params back is what applies the changed sizes.
        rlCalendarLeft.setLayoutParams(lp);
        view_point.setLayoutParams(pointLp);
        iv_shou.setLayoutParams(shouLp);
    }
}
