package com.lu.ashionweather.activity;

import android.app.Activity;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PreviewModeActivityTest {

    @After
    public void stop() {
        ReplacementServer.stop();
    }

    /** Job 3: with normal functions switched off, the next start opens the read-only preview of the first city. */
    @Test
    public void basicModeStartsInThePreviewOfTheFirstCity() throws Exception {
        AppRun.startServer();
        AppRun.openMain("上海");
        SharedPreferenceUtils.saveBoolean(RuntimeEnvironment.getApplication(), AppConstant.StaticVariable.IS_SHOW_NORMAL, false);

        Robolectric.buildActivity(StartActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Activity preview = AppRun.next();
        assertEquals(PreviewModeActivity.class, preview.getClass());
        AppRun.until(() -> AppRun.text(preview, R.id.tv_city_name_acPreview).equals("上海"));
        assertEquals("上海", AppRun.text(preview, R.id.tv_city_name_acPreview));
    }
}
