/*
 * Does all its work in the constructor, on the calling thread. For each of DAYS days from the
 * start day it converts the day to a lunar date, looks up that date's two lists through
 * DataDBManager, and adds a tappable row when the chosen list holds yiji. getView returns the
 * finished list; nothing is built later.
 */
package com.lu.ashionweather.almanac.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletix.calendar.db.DataDBManager;
import com.valletix.calendar.utils.LunarCalendarUtils;
import com.valletix.calendar.utils.NongLiManager;
import com.valletix.calendar.utils.SolarCalendarUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.utils.DeviceUtil;

/**
 * The good days (择日): the days of the coming half year, from the given day (month 1-12) on,
 * whose 宜 (or 忌) list holds the chosen item. Tapping a day hands it to the page that asked
 * (CalendarFragmentProperMarry) and closes the list.
 */
public class ZeriView {

    /**
     * The start day counts, so the range runs from start to start + 182.
     */
    private static final int DAYS = 183;

    private final LinearLayout view;

    public ZeriView(final Activity activity, int year, int month, int day, String yiji, boolean isYi,
                    final boolean isShowBack, final String from) {
        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        int padding = DeviceUtil.dip2px(activity, 16);
        long start = LunarCalendarUtils.epochDay(year, month, day);
        NongLiManager nongLiManager = new NongLiManager();
        int count = 0;
        for (long epochDay = start; epochDay < start + DAYS; epochDay++) {
            final int[] date = LunarCalendarUtils.fromEpochDay(epochDay);
            // Indexes 1 to 3 feed the lunar month and day text below; indexes 4 and 5 are the keys
            // of the almanac query.
            long[] nongli = nongLiManager.calculateGongliToNongli(date[0], date[1], date[2]);
            String[] yiJi = DataDBManager.getInstance(activity).queryHuangLi((int) nongli[4], (int) nongli[5]);
            // Index 1 is read for 宜 and index 0 for 忌.
            String items = isYi ? yiJi[1] : yiJi[0];
            // Spaces are added on both sides so only a whole space-separated item matches: with
            // items "祭祀 出行", "出行" matches but "行" does not. An empty yiji skips every day, which
            // leads to the empty message.
            if (TextUtils.isEmpty(yiji) || items == null || !(" " + items + " ").contains(" " + yiji + " ")) {
                continue;
            }
            count++;
            TextView row = new TextView(activity);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            long days = epochDay - start;
            // getWeekByDate is given the month as 0-11, while date holds 1-12.
            row.setText(date[0] + "年" + date[1] + "月" + date[2] + "日 " + SolarCalendarUtils.getWeekByDate(date[0], date[1] - 1, date[2])
                    + "  农历" + NongLiManager.getChinaMonthString((int) nongli[1], nongli[3] == 1) + "月" + NongLiManager.getChinaDayString((int) nongli[2])
                    + "  " + (days == 0 ? "今天" : days + "天后"));
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, row);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only that caller gets the chosen day; from any other page a tap just closes
                    // the screen.
                    if ("CalendarFragmentProperMarry".equals(from)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("year", date[0]);
                        // The bundle also uses a 0-11 month, and the day goes under the key
                        // "date".
                        bundle.putInt("month", date[1] - 1);
                        bundle.putInt("date", date[2]);
                        // isShowBack picks which of the two event keys is posted.
                        LiveEventBus.get(isShowBack ? "SHOW_ALMANAC_FRAGMENT_CALENDAR" : "SHOW_ALMANAC_FRAGMENT").post(bundle);
                    }
                    activity.finish();
                }
            });
            view.addView(row);
        }
        // With no match in the whole range, one message row takes the place of the list.
        if (count == 0) {
            TextView empty = new TextView(activity);
            empty.setPadding(padding, padding, padding, padding);
            empty.setText("近半年没有" + (isYi ? "宜" : "忌") + yiji + "的日子");
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, empty);
            view.addView(empty);
        }
    }

    public View getView() {
        return view;
    }
}
