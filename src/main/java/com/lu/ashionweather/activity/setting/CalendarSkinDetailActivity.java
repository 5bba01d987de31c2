/*
 * Shows a preview of the 5x4 calendar desktop widget for the current month and lets the user pin
 * it, open its skin settings or, where pinning is unsupported, open a help page. initView binds
 * the views, sizes two labels for the chosen text size and offsets the title below the status bar.
 * setCalendarData then refills the grid on every onResume, so the preview, the widget background
 * color and the add button's state follow changes made on other screens. onClick routes each tap
 * by view id after a double-click guard.
 */
package com.lu.ashionweather.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valletix.calendar.CalendarUtils;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.activity.WidgetSetActivity;
import com.lu.ashionweather.adpater.SkinListAdapter;
import com.lu.ashionweather.bean.CalendarDate;
import com.lu.ashionweather.utils.AppWidgetCalendarUtis;
import com.lu.ashionweather.utils.AppWidgetUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WallpaperUtils;
import com.lu.ashionweather.widgetskin.EWidgetSize;
import com.lu.ashionweather.widgetskin.SkinUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DateUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;

import java.util.Calendar;
import java.util.List;

public class CalendarSkinDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private View viewCalendar;
    private TextView tv_title;
    private TextView tvAdd;
    private TextView tvSkinSet;

    /**
     * Skin id handed to SkinListAdapter.createWidget when the 5x4 widget is pinned; being public
     * and static, any code can change it and every instance sees the change.
     */
    public static int CalendarSkinId = -2;
    private ImageButton questionButton;
    private View titleAcCalendar;

    /**
     * Starts the screen with a plain explicit intent and no extras, since everything shown is read
     * from shared state.
     */
    public static void navToCalendarSkinDetailAct(Context context) {
        context.startActivity(new Intent(context, CalendarSkinDetailActivity.class));
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_calendar_skin_detail);
        iv_back = findViewById(R.id.btn_back);
        viewCalendar = findViewById(R.id.view_calendar);
        tv_title = findViewById(R.id.tv_title);
        tvSkinSet = findViewById(R.id.tv_skin_set);
        tv_title.setText("日历");
        tvAdd = findViewById(R.id.tv_add_acCalendarSkinDetail);
        titleAcCalendar = findViewById(R.id.title_acCalendarDetail);
        questionButton = findViewById(R.id.shareBtnLayout);
        questionButton.setImageResource(R.drawable.pic_ask);
        // 不支持固定小部件时隐藏添加按钮，显示帮助按钮
        if (!SkinUtils.isSupportPinWidget()) {
            tvAdd.setVisibility(View.GONE);
            questionButton.setVisibility(View.VISIBLE);
        }

        // tvSkinSet is always four steps larger than tvAdd, e.g. 18 and 14 for SMALL; MIDDLE and
        // LARGE share 20 and 16, and a type with no case keeps the layout's sizes.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
                TextSizeUtils.setTextSize_18(tvSkinSet);
                TextSizeUtils.setTextSize_14(tvAdd);
                break;
            case MIDDLE:
            case LARGE:
                TextSizeUtils.setTextSize_20(tvSkinSet);
                TextSizeUtils.setTextSize_16(tvAdd);
                break;
            case MAX:
                TextSizeUtils.setTextSize_22(tvSkinSet);
                TextSizeUtils.setTextSize_18(tvAdd);
                break;
        }

        WallpaperUtils.setWallPaper(findViewById(R.id.rl_acCalendarSkinDetail));

        // Must run after setContentView, since it edits the layout params of titleAcCalendar found
        // above.
        setStatusBarHeight();
    }

    /**
     * Rebuilds the current month's preview: each CalendarDate is written into the TextViews whose
     * ids sit at the same index in the three id arrays, so the list must not be longer than those
     * arrays or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private void setCalendarData() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 passes 1 to 12; in March get(MONTH) is 2 and 3
        // is passed.
        List<CalendarDate> calendars = AppWidgetCalendarUtis.getCalendarMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        int[] calendarDaySolarIds = AppWidgetCalendarUtis.getCalendarDaySolarIds();
        int[] calendarDayLunarIds = AppWidgetCalendarUtis.getCalendarDayLunarIds();
        int[] calendarDayWorkIds = AppWidgetCalendarUtis.getCalendarDayWorkIds();
        for (int i = 0; i < calendars.size(); i++) {
            CalendarDate calendarDate = calendars.get(i);
            TextView tv_calendar_solar_day = findViewById(calendarDaySolarIds[i]);
            TextView tv_calendar_lunar_day = findViewById(calendarDayLunarIds[i]);
            TextView tvWork = findViewById(calendarDayWorkIds[i]);
            tv_calendar_solar_day.setText(calendarDate.getDay_solar());
            tv_calendar_solar_day.setTextColor(calendarDate.getDay_solar_textcolor());
            // Lunar text and the work label are filled only for these users, otherwise they keep
            // the layout's text. The -20dp top margin pulls the work label 20dp up toward the
            // views above it.
            if (LanguageUtils.isChinaContainsTWUser()) {
                tv_calendar_lunar_day.setText(calendarDate.getDay_lunar());
                tv_calendar_lunar_day.setTextColor(calendarDate.getDay_lunar_textcolor());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvWork.getLayoutParams();
                params.topMargin = DeviceUtil.dip2px(MyApplication.getContextObject(), -20);
                tvWork.setLayoutParams(params);
                tvWork.setText(AppWidgetCalendarUtis.getWork(calendarDate.getWorkType()));
                tvWork.setTextColor(calendarDate.getWork_textcolor());
            }
            // Tags only mark views and nothing in this class reads them. A later setTag replaces
            // an earlier one, so a weekend day from a neighbouring month ends with "isWeekend" on
            // its solar view, not "alpha_widget".
            if (!calendarDate.isCurrentMonth()) {
                tv_calendar_solar_day
                        .setTag("alpha_widget");

                tv_calendar_lunar_day.setTag(
                        "alpha_widget");
            }

            if (calendarDate.isWeekend()) {
                tv_calendar_solar_day
                        .setTag("isWeekend");
            }
            // Values other than 1 or 0 leave the lunar view's tag untouched.
            if (calendarDate.getIsImportantFestival() == 1) {
                tv_calendar_lunar_day.setTag("isImportantFestive1");
            } else if (calendarDate.getIsImportantFestival() == 0) {
                tv_calendar_lunar_day.setTag("isImportantFestive0");
            }
            // Today is highlighted on the solar view's parent rather than the text view, so the
            // shape wraps the day's container, not just the number.
            if (calendarDate.isCurrentDay()) {
                ViewGroup tv_calendar_solar_day_parent = (ViewGroup) tv_calendar_solar_day.getParent();
                tv_calendar_solar_day_parent.setBackground(ContextCompat.getDrawable(CalendarSkinDetailActivity.this, R.drawable.shape_bg_calendar_current_day));
            }
        }

        findViewById(R.id.ll_week_5).setVisibility(View.GONE);
        findViewById(R.id.ll_week_4).setVisibility(View.GONE);
        TextView tv_year_month = findViewById(R.id.tv_year_month);
        tv_year_month.setText(DateUtils.getCalendarDay(this));
        // Takes the text color of the middle entry, e.g. index 21 when the list holds 42 days or
        // 17 when it holds 35.
        tv_year_month.setTextColor(calendars.get(calendars.size() / 2).getDay_solar_textcolor());

        viewCalendar.setBackgroundColor(AppWidgetUtils.getWidgetBgColor(this, "KEY_45_CALENDAR"));

        // Once the flag is set the button reads as added, turns gray and loses its listener, which
        // also replaces any listener initListener attached; otherwise it is re-enabled. Because
        // this runs on every resume, a change to the flag made elsewhere shows up on return.
        if (SharedPreferenceUtils.getBoolean(MyApplication.getContextObject(), "widget_4x5_calendar", false)) {
            tvAdd.setText(getResources().getString(R.string.added));
            tvAdd.setBackground(ContextCompat.getDrawable(CalendarSkinDetailActivity.this, R.drawable.widget_button_gray));
            tvAdd.setOnClickListener(null);
        } else {
            tvAdd.setText(getResources().getString(R.string.add_to_desktop) + "(5x4)");
            tvAdd.setBackground(ContextCompat.getDrawable(CalendarSkinDetailActivity.this, R.drawable.widget_button_blue));
            tvAdd.setOnClickListener(this);
        }

        updateFirstDayOfWeekTopView();
    }

    /**
     * Relabels the seven header views for the first day of the week reported by CalendarUtils.
     * Only SUNDAY and MONDAY are handled; any other value leaves the layout's labels as they are.
     */
    private void updateFirstDayOfWeekTopView() {
        TextView[] views = {
                findViewById(R.id.tv_week_0),
                findViewById(R.id.tv_week_1),
                findViewById(R.id.tv_week_2),
                findViewById(R.id.tv_week_3),
                findViewById(R.id.tv_week_4),
                findViewById(R.id.tv_week_5),
                findViewById(R.id.tv_week_6)};
        int firstDayOfWeek = CalendarUtils.getFirstDayOfWeek();
        switch (firstDayOfWeek) {
            case Calendar.SUNDAY:
                setFirstDayOfWeekToSunday(views);
                break;
            case Calendar.MONDAY:
                setFirstDayOfWeekToMonday(views);
                break;
        }
    }

    private void setFirstDayOfWeekToMonday(TextView[] views) {
        views[0].setText("一");
        views[1].setText("二");
        views[2].setText("三");
        views[3].setText("四");
        views[4].setText("五");
        views[5].setText("六");
        views[6].setText("日");
    }

    private void setFirstDayOfWeekToSunday(TextView[] views) {
        views[0].setText("日");
        views[1].setText("一");
        views[2].setText("二");
        views[3].setText("三");
        views[4].setText("四");
        views[5].setText("五");
        views[6].setText("六");
    }

    @Override
    public String getPageName() {
        return "日历皮肤详情界面";
    }

    @Override
    public void initListener() {
        tvSkinSet.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        questionButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCalendarData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initAd() {
    }

    @Override
    public void onClick(View view) {
        // Returns early whenever FastClickUtil reports a fast repeat tap on this view, before any
        // action runs.
        if (FastClickUtil.isFastDoubleClick(view)) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_add_acCalendarSkinDetail:
                // Passes the static CalendarSkinId with the 5x4 size. After a resume this is
                // reached only while the pinned flag is unset, because setCalendarData removes the
                // listener otherwise.
                SkinListAdapter.createWidget(EWidgetSize.ST_5X4, CalendarSkinId, this);
                break;
            case R.id.tv_skin_set:
                UmengUtils.onEvent(
                        MyApplication.getContext(),
                        "Me_DesktopSkin_Calendar_SkinSettings"
                );
                WidgetSetActivity.startWidgetSetActivity(this, WidgetSetActivity.CalendarWidget);
                break;
            case R.id.shareBtnLayout:
                // Re-checks the same condition initView used to show this button, so the help page
                // opens only where pinning is not supported.
                if (!SkinUtils.isSupportPinWidget()) {
                    UseHelpActivity.jump2web(
                            this,
                            getString(R.string.set_desktop_weather),
                            Utils.getAddPluginUrl(),
                            true
                    );
                    UmengUtils.onEvent(
                            MyApplication.getContextObject(),
                            "Me_DesktopSkin_Help",
                            "Position",
                            "详情页_帮助"
                    );
                }
                break;
        }
    }

    // 非全屏时标题栏下移状态栏的高度
    private void setStatusBarHeight() {
        if (!StatusBarUtil.isFullScreen(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleAcCalendar.getLayoutParams();
            // The margin is assigned, not added, so repeated calls do not stack; it offsets the
            // title for the transparent status bar set in setStatusBarColor.
            params.topMargin = Utils.getStatusBarHeight(this);
            titleAcCalendar.setLayoutParams(params);
        }
    }

    @Override
    protected void setStatusBarColor() {
        // Makes the status bar transparent over the wallpaper image; setStatusBarHeight supplies
        // the matching offset for the title.
        StatusBarUtil.setTransparentOfImage(this, false);
    }
}
