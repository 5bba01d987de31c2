/*
 * Rule checks that need no server. They cover the read mode chosen from the night and eye-care
 * switches and the locale, and how ParamUtils stores config JSON by the kind of each value. They
 * also cover FastClickUtil's per-view tap guard under the shadow clock and the 30-day,
 * time-cutting and parsing helpers of DateUtils. Switches and params are written to the
 * application's stored preferences.
 */
package com.lu.ashionweather.utils;

import android.app.Application;
import android.view.View;

import com.lu.ashionweather.R;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules the settings and account pages rest on: read-mode choice, config values, tap guard, dates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SettingRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Eye-care wins over night, and each mode picks its own text colour. */
    @Test
    public void readModeChoosesEyeCareOverNight() {
        ReadModeManager.changeNightOfAshionNew(app, true);
        ReadModeManager.changeProductOfAshionNew(app, true);
        // The assertions read static fields, so updateResource must run after the switches change.
        ReadModeResource.updateResource(app);
        assertEquals(ReadModeManager.ReadModeType.PRODUCT, ReadModeManager.readModeType);
        assertEquals(R.color.color_323a24, ReadModeResource.READ_MODE_TEXT_COLOR);
        // Turned off, eye care writes night off too, so the mode follows the time of day.
        ReadModeManager.changeProductOfAshionNew(app, false);
        ReadModeResource.updateResource(app);
        // The expected mode comes from isDayTime itself, so the test passes at any hour.
        assertEquals(ReadModeManager.isDayTime() ? ReadModeManager.ReadModeType.DAY : ReadModeManager.ReadModeType.NIGHT,
                ReadModeManager.readModeType);
    }

    /** Users outside China always read in day mode, whatever is stored. */
    @Test
    @Config(qualifiers = "en-rUS")
    public void readModeIsDayOutsideChina() {
        ReadModeManager.changeNightOfAshionNew(app, true);
        // Although night is stored on just before, the en-rUS locale still yields DAY.
        assertEquals(ReadModeManager.ReadModeType.DAY, ReadModeManager.getReadModeType(app));
    }

    /** Config values: strings as sent, objects as their JSON text, null removes, non-objects are refused. */
    @Test
    public void configParamsAreSavedByKind() {
        // The input is lenient JSON with unquoted keys and single quotes. The number 6 comes back
        // as the text "6", and the object comes back as compact JSON text.
        assertTrue(ParamUtils.saveParams(app, "{AUTO_LOGIN:'on',CODE_NUMBER:6,ads:{a:1}}"));
        assertEquals("on", ParamUtils.getParamLocal(app, "AUTO_LOGIN"));
        assertEquals("6", ParamUtils.getParamLocal(app, "CODE_NUMBER"));
        assertEquals("{\"a\":1}", ParamUtils.getParamLocal(app, "ads"));
        assertTrue(ParamUtils.saveParams(app, "{AUTO_LOGIN:null}"));
        // After null removed the key, the given default "off" is returned.
        assertEquals("off", ParamUtils.getParamLocal(app, "AUTO_LOGIN", "off"));
        // An array or unparsable text returns false and leaves stored values alone, as the "6"
        // read below shows.
        assertFalse(ParamUtils.saveParams(app, "[1,2]"));
        assertFalse(ParamUtils.saveParams(app, "not json{"));
        assertEquals("6", ParamUtils.getParamLocal(app, "CODE_NUMBER"));
    }

    /** A second tap on the same view within the interval is dropped; another view's tap is not. */
    @Test
    public void fastClickDropsOnlyQuickRepeatsOfOneView() {
        View a = new View(app);
        View b = new View(app);
        // The different ids give the two views separate entries in the guard.
        a.setId(1);
        b.setId(2);
        assertFalse(FastClickUtil.isFastDoubleClick(a));
        // Robolectric's clock has not moved, so the second tap on a falls within the interval and
        // is dropped.
        assertTrue(FastClickUtil.isFastDoubleClick(a));
        assertFalse(FastClickUtil.isFastDoubleClick(b));
        // Advancing by exactly INTERVAL is enough for b's next tap to count again, so a gap equal
        // to the interval is not treated as fast.
        ShadowSystemClock.advanceBy(Duration.ofMillis(FastClickUtil.INTERVAL));
        assertFalse(FastClickUtil.isFastDoubleClick(b));
    }

    /** The renewal reminder's 30-day rule, time cutting and parsing of server dates. */
    @Test
    public void dateRules() {
        long day = 24L * 60 * 60 * 1000;
        // Thirty-one days ahead passes the 30-day line and twenty-nine days do not. Exactly thirty
        // days is left untested.
        assertTrue(DateUtils.isAfter30Days(System.currentTimeMillis() + 31 * day));
        assertFalse(DateUtils.isAfter30Days(System.currentTimeMillis() + 29 * day));
        assertEquals("06:12", DateUtils.formHHMMSSToHHMM("06:12:30"));
        // Input that is not in HH:mm:ss form yields the placeholder "--".
        assertEquals("--", DateUtils.formHHMMSSToHHMM("0612"));
        // Text in another pattern parses to null instead of throwing.
        assertNull(DateUtils.parseDatePattern("2026/12/14", "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2026年12月14日", DateUtils.formatDateyyyyMMddStyle2(DateUtils.parseDateYYYYMMdd("2026-12-14")));
    }
}
