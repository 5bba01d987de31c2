/*
 * Opens the today-in-history page through its static starter on fixed December 2024 dates, with
 * events served by the rule's server. Each check reads the page as one string of its rendered
 * texts. One test steps a day forward and opens an event's detail. Another adds a
 * year-before-the-common-era event to the served data before opening. The third changes the month
 * in the date picker from a 31st.
 */
package com.lu.ashionweather.activity.todayhistory;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.server.ReplacementServer;
import com.valletix.widget.wheelpicker.view.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.lu.ashionweather.AppRun.texts;
import static com.lu.ashionweather.AppRun.until;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today in history, the next day and an event's detail, as the daily forecast opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class TodayHistoryTest {

    @Rule
    public final AppRun.Server server = new AppRun.Server();

    /** Opens today in history on a day of December 2024, as the 15-day page does, once it shows the given text. */
    private static Activity openDecember(int day, String shows) throws Exception {
        // Hour 9 places the instant well inside the chosen day. Seconds and milliseconds keep
        // their current values, which set() leaves untouched.
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.DECEMBER, day, 9, 0);
        // Any set-up Activity can serve as the caller, and the history page itself is taken from
        // the started intent by AppRun.next.
        TodayHistoryActivity.startActivity(Robolectric.buildActivity(Activity.class).setup().get(), calendar.getTimeInMillis());
        Activity history = AppRun.next();
        assertTrue(until(() -> texts(history.getWindow().getDecorView()).contains(shows)));
        return history;
    }

    @Test
    public void nextDayListsItsEventsAndOpensTheDetail() throws Exception {
        Activity history = openDecember(16, "前一天 | 12月16日 | 后一天");

        history.findViewById(R.id.next_bg).performClick();
        // After the next-day button, the header moves to 12月17日 and the list shows the served
        // event for that date, with its year as a separate text.
        assertTrue(until(() -> texts(history.getWindow().getDecorView()).contains("12月17日 | 后一天 | 数据来源于网络，仅供参考 | 莱特兄弟首次试飞成功 | 1903年 | ")));

        RecyclerView list = history.findViewById(R.id.recycler_view);
        // The first row is the 1903 event, so its detail page must show that event's content and
        // full date.
        list.getChildAt(0).performClick();
        Activity detail = AppRun.next();
        assertTrue(detail instanceof TodayHistoryDetailActivity);
        assertTrue(until(() -> AppRun.text(detail, R.id.tv_content_acHistoryDetail).contains("莱特兄弟驾驶飞行者一号完成首次有动力的载人飞行")));
        assertTrue(AppRun.text(detail, R.id.tv_time_acHistoryDetail).equals("1903年12月17日"));
    }

    @Test
    public void aYearBeforeTheCommonEraComesFirstWithItsLabel() throws Exception {
        // Added before the page opens, so the entry is part of the first load. The leading minus
        // in timer is what marks the year as before the common era.
        ReplacementServer.data().getAsJsonArray("historyEvents").add(JsonParser.parseString(
                "{\"id\": 99, \"timer\": \"-2070年12月17日\", \"title\": \"大禹治水\", \"content\": []}"));
        // The -2070 event sorts ahead of the 1903 one and is shown as 2070 followed by the 公元前
        // label.
        openDecember(17, "大禹治水 | 2070年 | 公元前 | 莱特兄弟首次试飞成功 | 1903年 | ");
    }

    @Test
    public void pickingAMonthWithoutTheShownDayGoesToThatMonth() throws Exception {
        Activity history = openDecember(31, "前一天 | 12月31日 | 后一天");

        history.findViewById(R.id.date).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(10); // November, which has no 31st: the day wheel goes to the 1st
        picker.findViewById(R.id.sure).performClick();
        // 11月01日 shows the day is zero-padded to two digits.
        assertTrue(until(() -> texts(history.getWindow().getDecorView()).contains("前一天 | 11月01日 | 后一天")));
    }
}
