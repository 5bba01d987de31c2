package com.lu.ashionweather.almanac;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lu.ashionweather.R;
import com.lu.ashionweather.almanac.festival.FestivalDetailActivity;
import com.lu.ashionweather.AppRun;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.lu.ashionweather.AppRun.texts;
import static com.lu.ashionweather.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calendar tab and a festival's detail, from the calendar page the life cards open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CalendarTabTest {

    private Activity activity;

    @Before
    public void openCalendarOnSpringFestival() throws Exception {
        AppRun.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class);
        intent.putExtra("year", 2025);
        intent.putExtra("month", 0);
        intent.putExtra("date", 29);
        activity = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
        assertTrue(until(() -> texts(activity.getWindow().getDecorView()).contains("春节 | 正月初一 | ")));
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    @Test
    public void calendarTabShowsTheDayTheLunarPagerAndToday() throws Exception {
        assertEquals("2025.01.29", ((TextView) activity.findViewById(R.id.tvTitleDate)).getText().toString());
        assertEquals("乙巳蛇年正月初一", ((TextView) activity.findViewById(R.id.tvTitleLunar)).getText().toString());
        assertTrue(until(() -> texts(activity.getWindow().getDecorView()).matches("(?s).*近期节日节气 \\| [^|]+ \\| \\d+月\\d+日.*"))); // the coming festivals, a row each

        assertTrue(activity.findViewById(R.id.rl_almanac).getGlobalVisibleRect(new Rect())); // the tabs sit on screen, beside the title
        AppRun.tapWord(activity.getWindow().getDecorView(), "传统");
        assertTrue(until(() -> texts(activity.getWindow().getDecorView()).contains("大寒节气第10天 | ")));
        String traditional = texts(activity.getWindow().getDecorView());
        assertTrue(traditional, traditional.contains("乙巳·蛇年·丁丑月·戊戌日 | 大寒节气第10天 | 距立春节气还有5天 | "));
        assertTrue(traditional, traditional.contains("2025.01.28 | 廿九 | 腊月 | "));

        activity.findViewById(R.id.iv_today).performClick();
        String today = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date());
        assertTrue(until(() -> today.equals(AppRun.text(activity, R.id.tvTitleDate))));
    }

    @Test
    public void lunarPageTakesADateFromItsHost() throws Exception {
        AppRun.tapWord(activity.getWindow().getDecorView(), "传统");
        assertTrue(until(() -> texts(activity.getWindow().getDecorView()).contains("大寒节气第10天 | ")));
        Fragment main = ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        TraditionalCalendarFragment lunar = null;
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (f instanceof TraditionalCalendarFragment) lunar = (TraditionalCalendarFragment) f;
        }
        Bundle day = new Bundle();
        day.putInt("year", 2025);
        day.putInt("month", 2); // 0-based, as the hosts pass it
        day.putInt("date", 3);
        for (int i = 0; i < 2; i++) { // a new day, then the same day while the page shows it
            lunar.updateDate(day);
            assertEquals("二月初四", ((TextView) lunar.getView().findViewById(R.id.tvLunarMonthAndDay)).getText().toString());
            assertEquals("2025.03.03", AppRun.text(activity, R.id.tvTitleDate)); // the host hears of it
        }
    }

    @Test
    public void festivalTapOpensItsDetail() throws Exception {
        activity.findViewById(R.id.tvHolidayDes).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FestivalDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(FestivalDetailActivity.class, next).setup().get();
        assertTrue(until(() -> texts(detail.getWindow().getDecorView()).contains("节日简介 | ")));
        String text = texts(detail.getWindow().getDecorView());
        assertTrue(text, text.startsWith("春节 | 时间： | 农历正月初一 | 类型： | 传统节日 | 节日简介 | "));
    }
}
