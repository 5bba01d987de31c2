package com.lu.ashionweather.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.view.CustomTextViewWithBackgroundAndPosition;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** From the weather page: the city's minute rain, then the minute rain of a point tapped on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MinuteRainTest {

    @After
    public void stop() {
        ReplacementServer.stop();
    }

    @Test
    public void radarPageShowsTheCitysMinuteRainThenTheTappedPointsOwn() throws Exception {
        AppRun.startServer();
        JsonObject data = ReplacementServer.data();
        JsonArray minutes = new JsonArray();
        for (int i = 0; i < 120; i++) minutes.add(i < 60 ? 0 : 0.3);
        JsonObject minutely = new JsonObject();
        minutely.addProperty("description", "1小时后有小雨");
        minutely.add("precipitation", minutes);
        data.getAsJsonObject("weather").getAsJsonObject("101020100").add("minutely_forecast", minutely);
        JsonObject hangzhou = new JsonObject();
        hangzhou.addProperty("status", 0);
        JsonObject result = new JsonObject();
        result.addProperty("msg", "20分钟后有中雨");
        result.add("series", minutes);
        hangzhou.add("result", result);
        JsonObject nowcasting = new JsonObject();
        nowcasting.add("101210101", hangzhou);
        JsonObject gaofen = new JsonObject();
        gaofen.add("nowcasting", nowcasting);
        data.add("gaofen", gaofen);

        Activity main = AppRun.openMain("上海");
        AppRun.until(() -> !AppRun.text(main, R.id.currentTmp).isEmpty());
        AppRun.tapWord(main.getWindow().getDecorView(), "雷达");
        Activity page = AppRun.next();
        assertEquals("1小时后有小雨", AppRun.text(page, R.id.tv_rain_csForecast));

        // Hangzhou lies 1.32° west and 0.96° south of Shanghai, 45.5 px a degree at the page's zoom 6.
        View map = page.findViewById(R.id.map_AcMinuteRainForecast);
        float x = map.getWidth() / 2f - 60, y = map.getHeight() / 2f + 44;
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(AppRun.until(() -> "20分钟后有中雨".equals(AppRun.text(page, R.id.tv_rain_csForecast))));
        assertEquals("杭州", AppRun.text(page, R.id.aqi_city_name));
    }

    /** The time label's surface is unlocked after a frame whose background fails to draw, so the next frames draw. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void timeLabelDrawsOnAfterAFrameThatFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomTextViewWithBackgroundAndPosition label = new CustomTextViewWithBackgroundAndPosition(activity);
        // A picture without nine-patch data: drawing it as the background throws.
        label.setBackgroundBitmap(R.drawable.timer_close);
        label.setXPositionRatioAndText(0.5f, "12:00");
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));
        AtomicInteger frames = new AtomicInteger();
        ShadowSurfaceView.FakeSurfaceHolder surface = new ShadowSurfaceView.FakeSurfaceHolder() {
            private boolean locked;

            @Override
            public synchronized Canvas lockCanvas() {
                if (locked) throw new IllegalStateException("Surface was already locked");
                locked = true;
                frames.incrementAndGet();
                return canvas;
            }

            @Override
            public synchronized void unlockCanvasAndPost(Canvas drawn) {
                locked = false;
            }
        };
        label.surfaceCreated(surface);
        label.surfaceChanged(surface, 0, 200, 40);
        try {
            assertTrue(AppRun.until(() -> frames.get() >= 3));
        } finally {
            label.surfaceDestroyed(surface);
        }
    }

    /** Leaving the radar page and coming back recreates the time label's surface: one render thread draws it, none while it is gone. */
    @Test
    public void timeLabelKeepsOneRenderThreadAcrossSurfaces() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomTextViewWithBackgroundAndPosition label = new CustomTextViewWithBackgroundAndPosition(activity);
        ShadowSurfaceView.FakeSurfaceHolder surface = new ShadowSurfaceView.FakeSurfaceHolder();
        label.surfaceCreated(surface);
        label.surfaceDestroyed(surface);
        try {
            assertTrue(AppRun.until(() -> renderThreads() == 0));
            label.surfaceCreated(surface);
            assertTrue(AppRun.until(() -> renderThreads() == 1));
            Thread.sleep(100);
            assertEquals(1, renderThreads());
        } finally {
            label.surfaceDestroyed(surface);
        }
    }

    private static long renderThreads() {
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack).anyMatch(frame ->
                frame.getClassName().equals(CustomTextViewWithBackgroundAndPosition.class.getName()) && frame.getMethodName().equals("run"))).count();
    }
}
