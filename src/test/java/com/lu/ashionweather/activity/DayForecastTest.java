package com.lu.ashionweather.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.ForecastData;
import com.lu.ashionweather.R;
import com.lu.ashionweather.almanac.AlmanacActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.fortyWeather.FortyWeatherBean;
import com.lu.ashionweather.view.fortyWeather.FortyWeatherItemView;
import com.lu.ashionweather.view.fortyWeather.FortyWeatherPresenter;
import com.lu.ashionweather.view.weathercur.model.PillarDescriptionBean;
import com.lu.textsize.TextSizeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import static com.lu.ashionweather.ForecastData.open;
import static com.lu.ashionweather.AppRun.until;
import static com.lu.ashionweather.ForecastData.started;
import static com.lu.ashionweather.ForecastData.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 24 h, 15-day, plate-limit and 40-day pages of the saved city. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w400dp-h3000dp")
public class DayForecastTest extends ForecastData.PageTest {
    @Test
    public void twentyFourHoursShowSunAndMoonRows() throws Exception {
        startWithAqiForecasts();
        TwentyFourForecastActivity.naveToTwentyFourForecastActivity(host);
        Activity page = open(started());
        // The moonrise of today or, later in the day, of tomorrow.
        assertTrue(until(() -> texts(page).contains("月出12:1")));
        String shown = texts(page);
        // Not VIP: 24 hourly rows of the 48 served, then the offer.
        assertTrue(shown.contains("日出06:40") && shown.contains("日落17:05") && shown.contains("月落23:30"));
        assertTrue(shown.contains("免费试用1天，查看48小时天气"));
        assertEquals(24, shown.split("\\|[^|]*°\\|").length - 1);
        // Each hour's air column: its AQI forecast.
        for (int i = 0; i < 24; i++) assertTrue(shown.contains("级|" + (60 + i) + "|"));
    }

    @Test
    public void twentyFourHoursWithOnlyTomorrowAfterToday() throws Exception {
        JsonObject data = ForecastData.data();
        JsonArray days = data.getAsJsonObject("weather").getAsJsonObject(ForecastData.CITY).getAsJsonArray("daily_forecast");
        // A stored forecast that ends tomorrow still gives the sun rows.
        while (days.size() > 2) days.remove(2);
        ForecastData.start(data);
        TwentyFourForecastActivity.naveToTwentyFourForecastActivity(host);
        Activity page = open(started());
        assertTrue(until(() -> texts(page).contains("日出06:40")));
    }

    @Test
    public void fifteenDaysOpenOnTheChosenDay() throws Exception {
        startWithAqiForecasts();
        MultDayWeatherActivity.navToMultDayWeatherAc(host, 1, true);
        Activity page = open(started());
        TabLayout tabs = page.findViewById(R.id.tb_title);
        // Tomorrow's tab: its weather, air quality forecast (70), sun and the moon phase served for that date.
        assertTrue(until(() -> texts(page).contains("多云转阴|15/9℃|温度|4级|北风|60%|湿度|1017hpa|气压|良|空气质量|日出06:40|日落17:05|月相|上弦月|月出|12:11")));
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(tabs.getTabCount() >= 7);
        AppRun.tap(page.findViewById(R.id.ll_phase));
        Activity phases = open(started());
        assertTrue(until(() -> texts(phases).contains("上弦月 月出 12:11:00 月落 23:31:00")));
        // The lunar row names the almanac it opens.
        AppRun.tapWord(page.getWindow().getDecorView(), "黄历");
        assertEquals(AlmanacActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void trafficModeShowsPlateLimits() throws Exception {
        JsonObject data = ForecastData.data();
        JsonArray week = data.getAsJsonObject("weather").getAsJsonObject(ForecastData.CITY).getAsJsonObject("suggestion")
                .getAsJsonObject("traffic").getAsJsonArray("week");
        for (int i = 0; i < 4; i++) week.add(week.get(0).deepCopy());
        ForecastData.start(data);
        MultDayWeatherActivity.trafficNavToMultDayWeatherAc(host, 0);
        Activity page = open(started());
        assertTrue(until(() -> texts(page).contains("1和6")));
        // Days after the day after tomorrow are named by their weekday, as the daily tabs are.
        assertTrue(texts((View) page.findViewById(R.id.tb_title)).matches("今天 [0-9/]{5}\\|明天 [0-9/]{5}\\|后天 [0-9/]{5}(\\|周. [0-9/]{5}){2}\\|"));
        assertTrue(texts(page).contains("工作日7:00-9:00限行"));
    }

    @Test
    public void fortyDaysListRainDays() throws Exception {
        JsonObject data = ForecastData.data();
        // A warm day in the 40: a rise and a drop of the day's high.
        data.getAsJsonObject("forty").getAsJsonArray(ForecastData.CITY).get(20).getAsJsonObject().addProperty("highTemp", "25");
        ForecastData.start(data);
        Activity page = open(new Intent(host, FortyWeatherActivity.class));
        assertTrue(until(() -> texts(page).contains("未来40天有8天降雨")));
        assertTrue(texts(page).contains("高温趋势|1天升温|1天降温|"));
        assertTrue(texts(page).contains("免费试用1天"));
        AppRun.tapWord(page.getWindow().getDecorView(), "降雨具体日期");
        Activity list = open(started());
        // Not VIP: the first rain day, then the offer.
        assertTrue(texts(list).contains("小雨转多云|免费试用1天"));
    }

    @Test
    public void fortyDaysDatesShowInSmallText() throws Exception {
        TextSizeManager.textSizeType = TextSizeManager.TextSizeType.SMALL;
        try {
            Activity page = open(new Intent(host, FortyWeatherActivity.class));
            // The temperature trend's date row under the small text size: its labels have a size.
            TextView first = (TextView) ((ViewGroup) page.findViewById(R.id.ll_date)).getChildAt(0);
            assertTrue(first.getText().length() > 0 && first.getTextSize() > 0);
        } finally {
            TextSizeManager.textSizeType = TextSizeManager.TextSizeType.MIDDLE;
        }
    }

    @Test
    public void fortyDaysFromTheGaoFenAnswerTheWeatherPageKept() throws Exception {
        // As the weather page does, before the 40-day page opens: the GaoFen answer, kept for the day.
        ArrayList<FortyWeatherBean> kept = new ArrayList<>();
        new FortyWeatherPresenter(kept::addAll, null).getFortyWeatherData(Utils.getWeatherInfoMap().get(ForecastData.CITY), false);
        assertTrue(until(() -> !kept.isEmpty()));
        Activity page = open(new Intent(host, FortyWeatherActivity.class));
        // The week of the daily forecast (4 days with rain), then the GaoFen days (7 with rain).
        assertTrue(until(() -> texts(page).contains("未来40天有11天降雨")));
    }

    @Test
    public void fortyDaysFallBackToTheDailyForecastWithoutServerDays() throws Exception {
        JsonObject data = ForecastData.data();
        data.remove("forty");
        ForecastData.start(data);
        Activity page = open(new Intent(host, FortyWeatherActivity.class));
        // Neither the app server's nor the config URL's 40 days: the page is built from the daily forecast, its AQI forecast included.
        assertTrue(until(() -> texts(page).contains("夜间平均气温6℃")));
        assertTrue(texts(page).contains("2026年12月14日|14°/8°|良|55|晴转多云".replace("2026年12月14日",
                new java.text.SimpleDateFormat("yyyy年MM月dd日", java.util.Locale.CHINA).format(new java.util.Date()))));
    }

    @Test
    public void fortyDaysColumnsGivenDaysBeforeTheirPaintsRedrawOnceTheyAreIn() throws Exception {
        // The paints come after the days: the columns are drawn again.
        assertTrue(AppRun.redrawnAfterItsPoolWork(() -> {
            FortyWeatherItemView columns = new FortyWeatherItemView(host);
            host.setContentView(columns);
            columns.update(Arrays.asList(new PillarDescriptionBean(), new PillarDescriptionBean()));
            return columns;
        }));
    }

    static void startWithAqiForecasts() throws Exception {
        JsonObject data = ForecastData.data();
        JsonObject aqi = data.getAsJsonObject("weather").getAsJsonObject(ForecastData.CITY).getAsJsonObject("aqi");
        JsonArray hours = new JsonArray(), days = new JsonArray();
        for (int i = 0; i < 48; i++) {
            JsonObject hour = new JsonObject();
            hour.addProperty("value", 60 + i);
            hours.add(hour);
        }
        for (int i = 0; i < 7; i++) {
            JsonObject day = new JsonObject();
            day.addProperty("avg", 40 + 30 * i);
            days.add(day);
        }
        aqi.add("hourly_forecast", hours);
        aqi.add("daily_forecast", days);
        ForecastData.start(data);
    }
}
