/*
 * Robolectric tests that start each onboarding guide directly with the start page's extra, act on
 * it, then check the choice it stores and the activity it starts next. fromStart runs the start
 * page's basic weather set-up before building each intent. AppRun.next and started read what a
 * guide launched. Tests that load from the server start it, and it is stopped after each test.
 * Read mode is a process-wide setting, so the read-mode test puts it back to day before asserting.
 */
package com.lu.ashionweather.activity.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.MainActivity;
import com.lu.ashionweather.activity.setting.ReadModeActivity;
import com.lu.ashionweather.city.AddCityActivity;
import com.lu.ashionweather.utils.InitUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.readmode.ReadModeManager;
import com.lu.server.ReplacementServer;
import com.lu.textsize.TextSizeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first start opens the text-size guide (StartActivityTest) and nothing starts the other
 * three, so each is started as its own entry (as the start page starts its next page) and followed: the pick it stores is what the app reads
 * next, and it goes on to the page it starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class GuidesTest {

    @After
    public void stop() {
        // Runs after every test, including the one that never calls AppRun.startServer.
        ReplacementServer.stop();
    }

    /** The start page's intent to its next page, after the start page's own set-up. */
    private static Intent fromStart(Class<?> guide) {
        // The start page runs this set-up before starting its next page, so it runs here before
        // each guide is built; the preview texts asserted below depend on it.
        InitUtils.initBasicWeatherData();
        // The guides pass isFromStartActivity on; the add-city page is checked to receive it as
        // true.
        return new Intent(RuntimeEnvironment.getApplication(), guide).putExtra("isFromStartActivity", true);
    }

    @Test
    public void textSizeAndReadModeGuidesStoreThePickAndGoOnToAddCity() throws Exception {
        AppRun.startServer();
        GuideTextActivity text = Robolectric.buildActivity(GuideTextActivity.class, fromStart(GuideTextActivity.class)).setup().get();
        AppRun.tapWord(text.getWindow().getDecorView(), "大");
        // Tapping 大 stores LARGE at once, before the guide is left.
        assertEquals(TextSizeManager.TextSizeType.LARGE, TextSizeManager.getTextSize(text));
        // getTextSize is in pixels; dividing by the density gives dp, and the large preview is
        // expected at 90 within 0.5.
        assertEquals(90f, ((TextView) text.findViewById(R.id.currentTmp)).getTextSize()
                / text.getResources().getDisplayMetrics().density, 0.5f);
        assertTrue(AppRun.texts(text.getWindow().getDecorView()).startsWith("30° | 晴 | 东南风3级 | 今天 | 晴 | 34/21℃ | 优 | 明天 | "));
        AppRun.tapWord(text.getWindow().getDecorView(), "进入天气");
        // 进入天气 first shows a dialog; its label_know button leads on to AddCityActivity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppRun.tap(AppRun.find(dialog.getWindow().getDecorView(), text.getString(R.string.label_know)));
        Activity addCity = AppRun.next();
        assertEquals(AddCityActivity.class, addCity.getClass());
        assertTrue(addCity.getIntent().getBooleanExtra("isFromStartActivity", false));
        assertTrue(text.isFinishing());

        GuidReadModeActivity readMode = Robolectric.buildActivity(GuidReadModeActivity.class, fromStart(GuidReadModeActivity.class)).setup().get();
        // Tapping night mode only marks the choice: the stored mode stays DAY until rl_into is
        // tapped, which writes NIGHT.
        AppRun.tap(readMode.findViewById(R.id.tv_night_mode));
        assertEquals(ReadModeManager.ReadModeType.DAY, ReadModeManager.getReadModeType(readMode));
        AppRun.tap(readMode.findViewById(R.id.rl_into));
        assertEquals(ReadModeManager.ReadModeType.NIGHT, ReadModeManager.getReadModeType(readMode));
        assertEquals(AddCityActivity.class, AppRun.next().getClass());
        assertTrue(readMode.isFinishing());
    }

    @Test
    public void readModeGuideKeepsTheStoredModeWhenEnteredUntouched() {
        // Stores night mode before the guide opens; entering untouched must keep it.
        ReadModeManager.setNightMode(RuntimeEnvironment.getApplication(), false);
        GuidReadModeActivity readMode = Robolectric.buildActivity(GuidReadModeActivity.class, fromStart(GuidReadModeActivity.class)).setup().get();
        AppRun.tap(readMode.findViewById(R.id.rl_into));
        ReadModeManager.ReadModeType kept = ReadModeManager.getReadModeType(readMode);
        // Read before the reset and asserted after it, so a failing assertion still leaves day
        // mode for the next test in the process.
        ReadModeManager.setDayMode(readMode, false); // the next test starts in day mode
        assertEquals(ReadModeManager.ReadModeType.NIGHT, kept);
    }

    @Test
    public void videoGuideBigFontOpensReadModeAfterTheFirstCityAndLanguageGuideOpensMain() throws Exception {
        AppRun.startServer();
        GuideAnimateActivity video = Robolectric.buildActivity(GuideAnimateActivity.class, fromStart(GuideAnimateActivity.class)).setup().get();
        // 我要设置 leads to AddCityActivity; picking a hot city there opens MainActivity.
        AppRun.tapWord(video.getWindow().getDecorView(), "我要设置");
        Activity addCity = AppRun.next();
        assertEquals(AddCityActivity.class, addCity.getClass());
        Activity main = AppRun.pickHotCity(addCity, "北京");
        assertEquals(MainActivity.class, main.getClass());
        // The read-mode start is polled with AppRun.until rather than read once.
        assertTrue(AppRun.until(() -> ReadModeActivity.class.getName().equals(started())));
        // The flag is read with a default of true, so false means it was stored as false.
        assertFalse(SharedPreferenceUtils.getBoolean(main, "FROM_GUIDE_BIG_FONT", true));

        GuidActivity language = Robolectric.buildActivity(GuidActivity.class, fromStart(GuidActivity.class)).setup().get();
        // btn_go starts MainActivity directly and finishes the language guide.
        AppRun.tap(language.findViewById(R.id.btn_go));
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(language.isFinishing());
    }

    private static String started() {
        // getNextStartedActivity returns and removes the oldest recorded start, so each call
        // consumes one intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null both when nothing was started and when the intent names no component.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
