/*
 * Extends ForecastData.PageTest and uses its host to launch the 24-hour forecast page, which
 * ForecastData then builds from the recorded start. Once the page shows served data, the share
 * button must hand a chooser whose send intent has the PNG type and the app's share words. The
 * streamed file must decode to a bitmap with a non-zero size. The 3000dp height in the config lets
 * the whole page lay out for the shot.
 */
package com.lu.ashionweather.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.ForecastData;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.TwentyFourForecastActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w400dp-h3000dp")
public class ShareImageTest extends ForecastData.PageTest {

    /** The share button of a weather page hands a PNG of the page, with the app's share words, to the system chooser. */
    @Test
    public void shareButtonSendsThePageAsAnImage() throws Exception {
        TwentyFourForecastActivity.naveToTwentyFourForecastActivity(host);
        Activity page = ForecastData.open(ForecastData.started());
        // Waits for a moonrise value from the served data, so the image is taken of a page that is
        // filled in.
        AppRun.until(() -> ForecastData.texts(page).contains("月出12:11"));
        AppRun.tap(page.findViewById(R.id.shareBtnLayout));
        // The chooser wraps the actual send intent, which is read out of EXTRA_INTENT below.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertEquals(SharUtils.createShareAppWord(), send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is found by the URI's last segment inside the cache's share folder, so the
        // image has to be written there before the chooser starts.
        Bitmap shot = BitmapFactory.decodeFile(new File(new File(page.getCacheDir(), "share"), image.getLastPathSegment()).getPath());
        assertNotNull(shot);
        assertTrue(shot.getWidth() > 0 && shot.getHeight() > 0);
    }
}
