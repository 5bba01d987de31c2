/*
 * Follows a first start in which the agreement dialog is refused, through the basic-function
 * settings and adding a city, into the preview activity. It then makes a second start and returns
 * to normal mode. Each step takes the next activity from AppRun.next, so the order of taps
 * matters: the switch is set before back is tapped, and the city is picked before the preview
 * opens. The stored IS_SHOW_NORMAL flag carries the chosen mode from the first start into the
 * second.
 */
package com.lu.ashionweather.activity;

import android.app.Activity;
import android.view.View;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.dialog.FirstTypeDialog;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PreviewModeActivityTest {

    /**
     * Runs after every test, even a failed one, so the server begun by startServer is always
     * stopped.
     */
    @After
    public void stop() {
        ReplacementServer.stop();
    }

    /**
     * Refusing the agreement offers the basic mode; its switch leads through adding a city to
     * the read-only preview of that city, which the next start opens again; its settings switch
     * normal functions on.
     */
    @Test
    public void refusingTheAgreementLeadsThroughBasicModeToThePreviewOfTheFirstCity() throws Exception {
        AppRun.startServer();
        Robolectric.buildActivity(StartActivity.class).setup();
        // The agreement dialog appears after startup work, so the test waits until it is the
        // latest dialog before clicking its left button, the refusal.
        AppRun.until(() -> ShadowDialog.getLatestDialog() instanceof FirstTypeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_left).performClick();
        Activity basic = AppRun.next();
        assertEquals(BasicFunctionSetActivity.class, basic.getClass());
        AppRun.tap(basic.findViewById(R.id.sb_basic_function));
        AppRun.tap(basic.findViewById(R.id.iv_back));
        // The default of true means only a stored false passes; a missing key fails the assertion.
        assertFalse(SharedPreferenceUtils.getBoolean(basic, AppConstant.StaticVariable.IS_SHOW_NORMAL, true));
        // In basic mode, picking a hot city leads to the preview activity rather than the main
        // screen.
        assertEquals(PreviewModeActivity.class, AppRun.pickHotCity(AppRun.next(), "上海").getClass());

        Robolectric.buildActivity(StartActivity.class).setup();
        // Two seconds of main-looper time let the second start's pending work run before its
        // started activity is taken.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Activity preview = AppRun.next();
        assertEquals(PreviewModeActivity.class, preview.getClass());
        AppRun.until(() -> AppRun.text(preview, R.id.tv_city_name_acPreview).equals("上海"));
        assertEquals("上海", AppRun.text(preview, R.id.tv_city_name_acPreview));
        // Its buttons show their words; radar prompts for full mode.
        View page = preview.getWindow().getDecorView();
        // The whole joined text is passed as the failure message, so a mismatch shows what the
        // page actually held.
        assertTrue(AppRun.texts(page), AppRun.texts(page).contains("雷达 | 城市 | 钓鱼 | 穿衣 | "));
        AppRun.tapWord(page, "雷达");
        // In preview mode, the radar button opens a dialog that offers full mode instead of the
        // radar page.
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(preview.getString(R.string.open_completion_rain)));

        // Its settings page switches normal functions back on after the prompt, and the app starts again.
        AppRun.tap(preview.findViewById(R.id.iv_set));
        Activity set = AppRun.next();
        String open = RuntimeEnvironment.getApplication().getString(R.string.weather_preview_to_normal_open);
        // The settings page must begin with its title, then the switch to normal mode, then the
        // policy entries.
        assertTrue(AppRun.texts(set.getWindow().getDecorView()).startsWith("设置 | " + open + " | 隐私政策 | 服务协议 | 合作伙伴信息 | "));
        AppRun.tap(set.findViewById(R.id.sb_basic_function));
        // The prompt speaks of what its button does: switching to full mode.
        String prompt = AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Both halves must hold: the dialog shows the full-mode prompt, and that prompt contains
        // the switch's own label, so its words match the switch that raised it.
        assertTrue(prompt, prompt.contains(RuntimeEnvironment.getApplication().getString(R.string.open_completion_set))
                && RuntimeEnvironment.getApplication().getString(R.string.open_completion_set).contains(open));
        ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_right).performClick();
        // Here the default is false, the reverse of the earlier check, so only a stored true
        // passes.
        assertTrue(SharedPreferenceUtils.getBoolean(set, AppConstant.StaticVariable.IS_SHOW_NORMAL, false));
        // Confirming restarts the app from StartActivity instead of leaving the user on the
        // settings page.
        assertEquals(StartActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }
}
