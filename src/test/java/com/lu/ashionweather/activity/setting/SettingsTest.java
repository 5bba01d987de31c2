/*
 * Robolectric tests of the Me tab, the settings screen, read mode and text size, ads, units, news,
 * personal-info and help pages. They run in the Simplified Chinese locale unless a test sets its
 * own config. Each test taps through AppRun or click, lets the main looper run with settle, then
 * checks a stored preference or the class that nextStarted reads. Read mode and the tap guards
 * outlive a test in the same process, so setUp moves the clock and resets day mode, and tearDown
 * resets it again. The AppRun.Server rule provides the replacement server for each test.
 */
package com.lu.ashionweather.activity.setting;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.city.ManageCityActivity;
import com.lu.ashionweather.activity.AppCollectionInfoActivity;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.activity.CollectionInfoDetailActivity;
import com.lu.ashionweather.activity.WeatherDescriptionActivity;
import com.lu.ashionweather.activity.WeatherFeedBackActivity;
import com.lu.ashionweather.activity.AssociatorActivity;
import com.lu.ashionweather.background.BackgroundChooseActivity;
import com.lu.ashionweather.fragment.SetFragment;
import com.lu.ashionweather.utils.Utils;
import com.lu.figerflyads.utils.AdSdkInit;
import com.lu.readmode.ReadModeManager;
import com.lu.textsize.TextSizeManager;
import com.valletix.calendar.FirstDayOfWeekManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab, the settings screen, read mode and text size, other settings pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SettingsTest {
    /**
     * Counts the tests run in this process; setUp advances the clock by that many hours, so the
     * first test runs 1 hour on, the third 3 hours on, and no tap lands close in time to the
     * previous test's taps.
     */
    private static int tests;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The rule starts the replacement server for each test and stops it afterwards.
     */
    @Rule
    public final AppRun.Server server = new AppRun.Server();

    @Before
    public void setUp() {
        // The clock starts again with each test; the app's tap guards remember the last test's taps.
        ShadowSystemClock.advanceBy(Duration.ofHours(++tests));
        // The read mode stays in the process too: each test starts in day mode, and leaves it.
        ReadModeManager.setDayMode(app, false);
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so a night-mode test never leaves night mode behind.
        ReadModeManager.setDayMode(app, false);
    }

    /**
     * 63: the Me tab of the main screen names its rows and opens the background page and the
     * settings. 67: there 广告设置 leads to the personalised-ads switch, whose change is kept. 65:
     * 阅读模式与字体大小 opens read mode, where the slider stores a larger text size and the preview
     * grows; night mode restyles the preview.
     */
    @Test
    public void meTabOpensSettingsAdSwitchAndReadModeWithLivePreview() throws Exception {
        Activity main = AppRun.openMain("北京");
        // The bottom navigation's tabs are found by tag; TAB_SET opens the Me tab.
        click(main.findViewById(R.id.bottom_tab_navigation).findViewWithTag("TAB_SET"));
        // The tab's content is created after the click, so the test waits until ll_set exists.
        assertTrue(AppRun.until(() -> main.findViewById(R.id.ll_set) != null));
        View tab = main.findViewById(android.R.id.tabcontent);
        assertTrue(AppRun.texts(tab), AppRun.texts(tab).startsWith("我的 | 会员 | 尊享会员特权 | 会员中心 | 桌面天气 | 天气背景 | 语音播报 | 设置 | "));
        AppRun.tapWord(tab, "天气背景");
        // settle lets the start happen; nextStarted then consumes it, so the next tap's start is
        // the next one read.
        settle();
        assertEquals(BackgroundChooseActivity.class.getName(), nextStarted());
        AppRun.tapWord(tab, "设置");
        settle();
        View settings = AppRun.next().getWindow().getDecorView();
        AppRun.tapWord(settings, "广告设置");
        settle();
        AdSetActivity ads = (AdSetActivity) AppRun.next();
        assertTrue(AppRun.texts(ads.getWindow().getDecorView()).startsWith("广告设置 | 个性化广告推荐 | "));
        // Personalised ads start on, and one click on the switch turns them off.
        assertTrue(AdSdkInit.isPersonalAdsType());
        click(ads.findViewById(R.id.sb_personalized));
        assertFalse(AdSdkInit.isPersonalAdsType());
        // The settings screen from before is still used after the ads page opened on top of it.
        AppRun.tapWord(settings, "阅读模式与字体大小");
        settle();
        ReadModeActivity page = (ReadModeActivity) AppRun.next();
        TextView today = page.findViewById(R.id.today);
        float before = today.getTextSize();
        int dayColor = today.getCurrentTextColor();
        // The slider is nested inside modify_text_size, so it is found by search.
        SeekBar slider = findSeekBar(page.findViewById(R.id.modify_text_size));
        // One DPAD_RIGHT key moves the slider one step right, which the assertions expect to store
        // LARGE.
        slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        settle();
        assertEquals(TextSizeManager.TextSizeType.LARGE, TextSizeManager.getTextSize(app));
        // LARGE is expected to draw the today text at 20sp, converted to pixels with the display
        // metrics, within 0.5 px.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, app.getResources().getDisplayMetrics()),
                today.getTextSize(), 0.5f);
        assertNotEquals(before, today.getTextSize());

        AppRun.tapWord(page.getWindow().getDecorView(), "夜间模式");
        settle();
        assertEquals(ReadModeManager.ReadModeType.NIGHT, ReadModeManager.getCurrentReadModeType(app));
        assertNotEquals(dayColor, today.getCurrentTextColor());
        // The weather page's today card turns dark in night mode, and its words light.
        assertEquals(app.getColor(R.color.color_e0e0e0), ((TextView) main.findViewById(R.id.tv_today_weather_condition)).getCurrentTextColor());
    }

    /** 65: read mode opens, and switches mode, before the city's weather is loaded. */
    @Test
    public void readModeOpensWithoutWeather() {
        // A city id is listed, but no weather is loaded before the page is built.
        Utils.getCityList().add("101010100");
        ReadModeActivity page = Robolectric.buildActivity(ReadModeActivity.class).setup().get();
        AppRun.tapWord(page.getWindow().getDecorView(), "夜间模式");
        assertEquals(ReadModeManager.ReadModeType.NIGHT, ReadModeManager.getCurrentReadModeType(app));
    }

    /**
     * 63: the Me tab's tools grid shows the server's XML tools that the app's ad exchange
     * recommends; a tap on a tool not installed opens its download.
     */
    @Test
    public void meTabShowsRecommendedToolsAndOpensTheTapped() throws Exception {
        Activity main = AppRun.openMain("北京");
        click(main.findViewById(R.id.bottom_tab_navigation).findViewWithTag("TAB_SET"));
        // The grid fills only after the tools arrive, so the test waits until it exists and is
        // shown.
        assertTrue(AppRun.until(() -> main.findViewById(R.id.inGridViewTool) != null && main.findViewById(R.id.inGridViewTool).isShown()));
        View grid = main.findViewById(R.id.inGridViewTool);
        // The grid holds exactly the label and the two tools, in this order.
        assertEquals(app.getString(R.string.label_user_tool) + " | 手电筒 | 万年历 | ", AppRun.texts(grid));
        // The night grid is dark: the tools' names are light.
        ReadModeManager.setNightMode(app, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(app.getColor(R.color.color_e0e0e0), AppRun.find(grid, "手电筒").getCurrentTextColor());
        // The member row (会员) keeps its light card under its dark words.
        assertEquals(app.getColor(R.color.color_ffffff), ((ColorDrawable) main.findViewById(R.id.cl_user).getBackground()).getColor());
        // Clears earlier starts so the next intent read is the tool's download.
        shadowOf(app).clearNextStartedActivities();
        // The tap goes to the name's parent, the grid cell, which holds the click handler.
        AppRun.tap((View) AppRun.find(grid, "万年历").getParent());
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://example.com/calendar.apk", download.getDataString());
    }

    /** 63: a Huawei phone with big system text gets the big-text Me tab; its rows show their words and notifications opens its page. */
    @Test
    @Config(fontScale = 1.3f)
    public void bigTextMeTabShowsRowsAndOpensNotifications() throws Exception {
        // The manufacturer set here and the 1.3 font scale together are what the test comment ties
        // to the big-text Me tab.
        ShadowBuild.setManufacturer("HUAWEI");
        Activity main = AppRun.openMain("北京");
        click(main.findViewById(R.id.bottom_tab_navigation).findViewWithTag("TAB_SET"));
        assertTrue(AppRun.until(() -> main.findViewById(R.id.rl_notification_set2) != null));
        View page = main.findViewById(android.R.id.tabcontent);
        assertTrue(AppRun.texts(page).startsWith("通知栏设置 | 资讯设置 | 使用帮助 | 联系我们 | 检查更新 | 清除缓存 | "));
        assertTrue(AppRun.texts(page).endsWith(" | 广告设置 | 推荐给好友 | 每周第一天 | 周日 | 周一 | "));
        AppRun.tapWord(page, "通知栏设置");
        settle();
        assertEquals(NotifySetActivity.class.getName(), nextStarted());
    }

    /** 63: the English Me page switches °C/°F and km/mile. */
    @Test
    @Config(qualifiers = "en-rUS")
    public void englishMePageSwitchesUnits() throws Exception {
        // SetFragment is hosted in a bare FragmentActivity; commitNow attaches it at once, so its
        // views exist before the clicks.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SetFragment()).commitNow();
        // In the en-US locale Celsius and km start off; one click on each row turns it on.
        assertFalse(Utils.getIsShowCTem(app));
        click(host.findViewById(R.id.fl_setf_temorc_tem));
        assertTrue(Utils.getIsShowCTem(app));
        assertEquals(View.VISIBLE, ((ImageView) host.findViewById(R.id.c_temViewOn)).getVisibility());
        assertFalse(Utils.getIsShowKm(app));
        click(host.findViewById(R.id.fl_distance));
        assertTrue(Utils.getIsShowKm(app));
    }

    /** 64: the settings screen stores the week start and opens feedback, read mode and permissions. */
    @Test
    public void settingsScreenStoresWeekStartAndOpensPages() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        View screen = set.getWindow().getDecorView();
        // Sunday is the week start before any tap.
        assertEquals(Calendar.SUNDAY, FirstDayOfWeekManager.getInstance().getFirstDay(app));
        assertTrue(AppRun.texts(screen).startsWith("设置 | 每周第一天 | 周日 | 周一 | "));
        AppRun.tapWord(screen, "周一");
        settle();
        assertEquals(Calendar.MONDAY, FirstDayOfWeekManager.getInstance().getFirstDay(app));
        AppRun.tapWord(screen, "意见反馈");
        settle();
        assertEquals(WeatherFeedBackActivity.class.getName(), nextStarted());
        // These rows are clicked by id rather than by their words.
        click(set.findViewById(R.id.si_readmode_size));
        assertEquals(ReadModeActivity.class.getName(), nextStarted());
        click(set.findViewById(R.id.si_privacy));
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivacySetActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy page is built from the captured intent to check its location row.
        assertTrue(AppRun.texts(Robolectric.buildActivity(PrivacySetActivity.class, privacy).setup().get().getWindow().getDecorView())
                .contains("位置信息 | 去设置 | 用于获取你所在城市的天气"));
    }

    /** 67: the news settings' member-only switches, the personal-info lists and the help pages. */
    @Test
    public void otherSettingsPages() throws Exception {
        // A non-member sees the news switches locked; the lock leads to the member centre.
        SetNewsActivity news = Robolectric.buildActivity(SetNewsActivity.class).setup().get();
        assertTrue(AppRun.texts(news.getWindow().getDecorView()).contains("首页新闻 | 首页视频 | 今日热点 | "));
        // Tapping the locked default-news switch opens the member centre instead of toggling it.
        click(news.findViewById(R.id.iv_default_news_home));
        assertEquals(AssociatorActivity.class.getName(), nextStarted());

        UserInfo.User_Phone = "13800000000";
        AppCollectionInfoActivity info = Robolectric.buildActivity(AppCollectionInfoActivity.class).setup().get();
        AppRun.tapWord(info.getWindow().getDecorView(), "设备信息");
        // UserInfo.User_Phone is static, so it is cleared right after the tap to keep it from
        // later tests.
        UserInfo.User_Phone = "";
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(CollectionInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        CollectionInfoDetailActivity list = Robolectric.buildActivity(CollectionInfoDetailActivity.class, detail).setup().get();
        // 最近7天 and then 最近30天 are picked, and the title shows the last pick.
        AppRun.tapWord(list.getWindow().getDecorView(), "最近7天");
        AppRun.tapWord(list.getWindow().getDecorView(), "最近30天");
        assertEquals("最近30天", AppRun.text(list, R.id.tv_right_title));

        UseHelpActivity help = Robolectric.buildActivity(UseHelpActivity.class).setup().get();
        AppRun.tapWord(help.getWindow().getDecorView(), "天气说明");
        assertEquals(WeatherDescriptionActivity.class.getName(), nextStarted());
        // The city help page loads its animation and leads on to city management.
        AppRun.tapWord(help.getWindow().getDecorView(), "城市管理说明");
        // The city help page is built from the intent the tap started, then settled so its
        // animation loads before 去城市管理 is tapped.
        CityManagerDescriptionActivity cityHelp = Robolectric.buildActivity(CityManagerDescriptionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        AppRun.tapWord(cityHelp.getWindow().getDecorView(), "去城市管理");
        assertEquals(ManageCityActivity.class.getName(), nextStarted());
    }

    /**
     * Consumes the next recorded start; null when nothing was started.
     */
    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Depth-first search that returns the first SeekBar found, the given view included, or null.
     */
    private static SeekBar findSeekBar(View view) {
        if (view instanceof SeekBar) return (SeekBar) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                SeekBar found = findSeekBar(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Every click is followed by settle, so the work the click posts runs before the assertions.
     */
    private static void click(View view) throws Exception {
        view.performClick();
        settle();
    }

    /**
     * Ten rounds of a 30 ms real sleep and 100 ms of fake idle time give 300 ms real and 1 s fake
     * in total: background threads can post their results, and the main looper runs them and any
     * delayed work.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
