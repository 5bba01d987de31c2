package com.lu.ashionweather.almanac;

import android.app.Activity;
import android.content.Intent;

import com.lu.ashionweather.R;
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
import org.robolectric.shadows.ShadowLog;


import static com.lu.ashionweather.AppRun.texts;
import static com.lu.ashionweather.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The almanac and its tools, from the almanac page the daily forecast opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AlmanacTest {

    private Activity activity;

    @Before
    public void openAlmanac() throws Exception {
        AppRun.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlmanacActivity.class);
        intent.putExtra("year", 2024);
        intent.putExtra("month", 1);
        intent.putExtra("date", 4);
        intent.putExtra("isShow_back", true);
        activity = Robolectric.buildActivity(AlmanacActivity.class, intent).setup().get();
        // The almanac page is inflated off the main thread, its data looked up on another.
        assertTrue(until(() -> texts(activity.getWindow().getDecorView()).contains("彭祖百忌 | ")));
    }

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    @Test
    @Config(qualifiers = "zh-rCN-w411dp-h1200dp") // a tall screen, where the festival list starts above the bottom
    public void almanacShowsTheDayAndMovesToTheNext() throws Exception {
        String day = texts(activity.getWindow().getDecorView());
        assertTrue(day, day.startsWith("黄历 | 腊月廿五 | 癸卯年 丙寅月 戊戌日 [属兔] 周日")); // the title bar, as the 15-day page opens it
        assertTrue(day, day.contains(" | 宜 | 嫁娶 开市 入学 出行 祈福 求嗣 入宅 移徙 纳财 | 忌 | 诉讼 置产 吃犬 | "));
        assertTrue(day, day.contains("冲煞 | 冲龙(甲辰)煞北 | "));
        assertTrue(day, day.contains("彭祖百忌 | 戊不受田田主不祥 戌不吃犬作怪上床 | "));
        assertTrue(until(() -> texts(activity.getWindow().getDecorView()).matches("(?s).*近期节日节气 \\| [^|]+ \\| \\d+月\\d+日.*"))); // the coming festivals, a row each
        assertTrue(texts(activity.getWindow().getDecorView()).contains(" | 中秋节 | ")); // the whole year's list, not just the rows that fit the first screen
        activity.findViewById(R.id.img_next_date).performClick();
        assertTrue(until(() -> texts(activity.getWindow().getDecorView()).contains("冲蛇(乙巳)煞西")));
        String next = texts(activity.getWindow().getDecorView());
        assertTrue(next, next.startsWith("黄历 | 腊月廿六 | 癸卯年 丙寅月 己亥日 [属兔] 周一"));
        assertTrue(next, next.contains("冲煞 | 冲蛇(乙巳)煞西 | "));
    }

    static android.widget.GridView grid(android.view.View view) {
        if (view instanceof android.widget.GridView) return (android.widget.GridView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.GridView g = grid(((android.view.ViewGroup) view).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    private Activity openTool(String word, Class<? extends Activity> tool, String shows) throws Exception {
        AppRun.tapWord(activity.getWindow().getDecorView(), word);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(tool.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("month", 0));
        Activity page = Robolectric.buildActivity(tool, next).setup().get();
        assertTrue(until(() -> texts(page.getWindow().getDecorView()).contains(shows)));
        return page;
    }

    @Test
    public void toolsOpenFromTheAlmanac() throws Exception {
        openTool("现代文", AlmanacModernChineseActivity.class, "干支 | 癸卯年 丙寅月 戊戌日 | ");
        openTool("时辰吉凶", TimeJiXiongActivity.class, "壬子时 | 凶 | 23:00-00:59 | 冲马(戊午)煞南 | ");
        openTool("财神 正北", CompassActivity.class, "财神方位:正北 | ");

        Activity query = openTool("吉日查询", QueryYiJiActivity.class, "热门 | 嫁娶 | ");
        android.widget.GridView grid = grid(query.getWindow().getDecorView());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The tap on the 宜 tab, open at the start, counts as a "should" one.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(log -> log.msg.startsWith("event HuangLiDetails_LuckyDay_Should ")));
        Intent choose = shadowOf(query).getNextStartedActivity();
        assertEquals("嫁娶", choose.getStringExtra("selectedYiji"));
        Activity days = Robolectric.buildActivity(ChooseDayActivity.class, choose).setup().get();
        assertTrue(until(() -> texts(days.getWindow().getDecorView()).contains("2024年2月6日")));
        String list = texts(days.getWindow().getDecorView());
        assertTrue(list, list.startsWith("宜嫁娶 | 2024年2月4日 星期日  农历腊月廿五  今天 | 2024年2月6日 星期二  农历腊月廿七  2天后 | "));
        grid.performItemClick(grid.getChildAt(5), 5, 5); // 动土
        Activity digging = Robolectric.buildActivity(ChooseDayActivity.class, shadowOf(query).getNextStartedActivity()).setup().get();
        assertTrue(texts(digging.getWindow().getDecorView()), texts(digging.getWindow().getDecorView()).startsWith("宜动土 | 2024年2月13日 星期二"));
        AppRun.tapWord(query.getWindow().getDecorView(), "忌");
        android.widget.GridView marriage = grid(((android.view.ViewGroup) query.findViewById(R.id.ll_content)).getChildAt(1));
        marriage.performItemClick(marriage.getChildAt(1), 1, 1); // 纳采
        Activity avoid = Robolectric.buildActivity(ChooseDayActivity.class, shadowOf(query).getNextStartedActivity()).setup().get();
        assertTrue(texts(avoid.getWindow().getDecorView()), texts(avoid.getWindow().getDecorView()).startsWith("忌纳采 | 2024年2月7日 星期三"));
    }
}
