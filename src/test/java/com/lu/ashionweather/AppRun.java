package com.lu.ashionweather;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.activity.StartActivity;
import com.lu.ashionweather.activity.guide.GuideTextActivity;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.autoupdate.utils.ThreadPool;
import com.lu.dialog.FirstTypeDialog;
import com.lu.recommendapp.utils.ClickUtils;
import com.lu.server.ReplacementServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs the app the way a user does, from StartActivity, against the replacement server. */
public class AppRun {

    /**
     * Starts the replacement server with the sample data and points the app at it. The app keeps
     * its cities, its tap throttles and its widget painter process-wide, which outlives one test's
     * application: they start empty, as in a new process.
     */
    public static void startServer() throws Exception {
        Utils.getCityList().clear();
        Utils.getWeatherInfoMap().clear();
        AppConstant.StaticVariable.appWidgetUtils = null;
        reset(ClickUtils.class, "lastClickTime", 0L);
        reset(FastClickUtil.class, "lastView", null);
        ReplacementServer.start(new File("stubs/com/lu/server/sample-data.json"));
        ReplacementServer.writePrefs(RuntimeEnvironment.getApplication());
    }

    /** A test class's rule: the server started as startServer() starts it before each test, and stopped after. */
    public static class Server extends ExternalResource {
        @Override
        protected void before() throws Exception {
            startServer();
        }

        @Override
        protected void after() {
            ReplacementServer.stop();
        }
    }

    private static void reset(Class<?> owner, String field, Object value) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs background work and the main looper until the condition holds (at most 15 s of looper time, about 5 s real). */
    public static boolean until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150; i++) {
            if (condition.call()) return true;
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        return condition.call();
    }

    /**
     * Makes a view while every thread of the app's pool is held, so the work it hands the pool
     * waits; tells whether the view is drawn again once that work has run.
     */
    public static boolean redrawnAfterItsPoolWork(Callable<View> make) throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPool.get();
        CountDownLatch busy = new CountDownLatch(1);
        try {
            for (int i = 0; i < pool.getMaximumPoolSize(); i++) {
                pool.execute(() -> { try { busy.await(); } catch (InterruptedException e) { } });
            }
            View view = make.call();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(view).clearWasInvalidated();
            busy.countDown();
            until(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
            return shadowOf(view).wasInvalidated();
        } finally {
            busy.countDown();
        }
    }

    /** Starts the activity that the app last asked to start, or null. */
    public static Activity next() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The first start: StartActivity with location granted, the agreement accepted, then the
     * first-run text-size guide, passed with its preselected size: returns the add-city page it opens
     * (or, with a city stored already, the main screen that opens without the guide).
     */
    public static Activity start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(StartActivity.class).setup();
        until(() -> ShadowDialog.getLatestDialog() instanceof FirstTypeDialog);
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.core_dialog_right).performClick();
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity guide = next();
        if (!(guide instanceof GuideTextActivity)) return guide; // a city is stored already: no guide
        tap(guide.findViewById(R.id.enter_weather_layout));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), guide.getString(R.string.label_know)));
        return next();
    }

    /** The first start through the add-city page: taps the hot city of that name and opens the main screen. */
    public static Activity openMain(String city) throws Exception {
        return pickHotCity(start(), city);
    }

    /** On the add-city page: taps the hot city of that name and opens the screen the app opens next. */
    public static Activity pickHotCity(Activity addCity, String city) throws Exception {
        RecyclerView grid = addCity.findViewById(R.id.rcv_city);
        View cell = find(grid, city);
        if (cell == null) throw new AssertionError("no hot city " + city);
        tap(cell);
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next();
    }

    /** Taps the view a second after the last step, as a user does: the app drops taps within 800 ms of the last one. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        view.performClick();
    }

    /** A second after the last step, taps the row or button under the view that shows this word; it must be at least 40dp high, as a finger needs. */
    public static void tapWord(View under, String word) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        View row = find(under, word);
        if (row == null) throw new AssertionError("no " + word + " in " + texts(under));
        while (!row.isClickable()) row = (View) row.getParent();
        if (row.getHeight() < 40 * row.getResources().getDisplayMetrics().density) throw new AssertionError(word + " is " + row.getHeight() + " px high");
        row.performClick();
    }

    /** A second after the last step, taps the list row under the view that shows the text as a finger does, so the list's item-touch listener sees it. */
    public static void tapRow(View under, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        View row = find(under, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        ViewGroup list = (ViewGroup) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** What the speech engine speaks once Android's TextToSpeech reports it is ready. */
    public static String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getLastSpokenText();
    }

    /** The text of the activity's TextView with that id, "" while it isn't there. */
    public static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** The first visible TextView under the view that shows exactly this text. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** All the visible text under the view, separated by " | ". */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() > 0 ? text + " | " : "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
