/*
 * Robolectric tests that create app widgets with ShadowAppWidgetManager, drive their update, and
 * check the views the widget manager holds for them. Before each test a city id is saved to the
 * city list, and the weather test then expects the widgets to name 杭州. For the weather widgets,
 * update() runs the NotificationService the widget started and pumps the main looper until the
 * city appears. It then lays the view out at a fixed size and checks that the listed views do not
 * overlap. The calendar tests call the provider's onReceive directly with an update intent and
 * read the widget's view right after.
 */
package com.lu.weather.receiver;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.service.NotificationService;
import com.lu.ashionweather.utils.Utils;
import com.valletix.calendar.newIcon.CalendarAppWidgetProvider_1x1;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weather and calendar widgets, updated as the launcher updates them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WeatherWidgetTest {
    /**
     * The Robolectric application; shadowOf(app) reads back the services the widgets started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final AppRun.Server server = new AppRun.Server();

    @Before
    public void saveCity() {
        // Runs before every test, so each widget update finds this city saved; the weather
        // assertions expect it shown as 杭州.
        Utils.getCityList().add("101210101");
        Utils.saveCityList();
    }

    /** Runs the service the widget started, and the main looper, until the widget shows the city. */
    private View update(ShadowAppWidgetManager widgets, int id) throws Exception {
        // getNextStartedService takes the oldest started-service intent off the queue, so each
        // call consumes one. A widget that started no service gives null, and the test fails on
        // the next line.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // Runs the service's onCreate and then onStartCommand with flags 0 and start id 1, as the
        // system would for the intent the widget sent.
        Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
        // Polls for at most 100 rounds: a 50 ms real sleep lets work off the main thread finish,
        // and idleFor runs main-thread tasks due in the next 50 ms, about 5 s in all. A timeout
        // does not fail here; the caller's assertions do.
        for (int i = 0; i < 100 && !"杭州".equals(text(widgets.getViewFor(id), R.id.tv_currentcity)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        return widgets.getViewFor(id);
    }

    /**
     * Gives null when the view has no such id, so the poll keeps waiting and an assertion fails
     * with a message instead of throwing.
     */
    private static String text(View view, int id) {
        TextView t = view.findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    /** Lays the widget out at a launcher's size (dp, which are px here): the views lie inside it and none over another. */
    private static void assertNoOverlap(View widget, int width, int height, int... ids) {
        // EXACTLY specs force the root to exactly width by height, the way a launcher gives a
        // widget its cell size; layout then places every child.
        widget.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, width, height);
        List<Rect> boxes = new ArrayList<>();
        for (int id : ids) {
            View view = widget.findViewById(id);
            // Starts from the view's own size at the origin. Each ancestor's left and top are then
            // added up to the root, which gives the view's box in widget coordinates. For example,
            // a view at left 10 inside a parent at left 20 ends up at x 30.
            Rect box = new Rect(0, 0, view.getWidth(), view.getHeight());
            for (View v = view; v != widget; v = (View) v.getParent()) box.offset(v.getLeft(), v.getTop());
            // Only the right and bottom edges are checked against the widget size.
            assertTrue(box + " outside " + width + "x" + height, box.bottom <= height && box.right <= width);
            // Each box is compared only with the boxes added before it, so every pair among ids is
            // checked once. Rect.intersects uses strict comparisons, so boxes that only share an
            // edge, such as x 0–50 and x 50–100, pass.
            for (Rect other : boxes) assertFalse(box + " over " + other, Rect.intersects(box, other));
            boxes.add(box);
        }
    }

    /**
     * NATIVE graphics makes text measure with real fonts, so the overlap check sees realistic view
     * sizes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void everySizeShowsTheDefaultCitysWeather() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(app));
        // createWidget inflates the layout and calls the provider's onUpdate, which is expected to
        // start NotificationService for update() to run.
        int id41 = widgets.createWidget(AppWidgetProvider_4x1.class, R.layout.appwidget_zhcn_new_4x1);
        View v41 = update(widgets, id41);
        assertEquals("杭州", text(v41, R.id.tv_currentcity));
        assertTrue(text(v41, R.id.tv_currenttem).endsWith("°"));
        assertNoOverlap(v41, 395, 90, R.id.ll_city, R.id.tv_check_weather, R.id.iv_arrow, R.id.tv_lappwidget_lunar_calendar, R.id.iv_voice,
                R.id.iv_refresh, R.id.tv_currenttem, R.id.iv_current_pic, R.id.tv_tem_range, R.id.ll_aqi);

        // Each widget is created and then updated in turn, because update() takes the next started
        // service. If the 4x1's intent had not been consumed first, this update would read the
        // wrong one.
        int id52 = widgets.createWidget(AppWidgetProvider_5x2.class, R.layout.appwidget_zhcn_new_5x2);
        View v52 = update(widgets, id52);
        assertEquals("杭州", text(v52, R.id.tv_city));
        // The first forecast day reads 今天 because the class runs under the zh-rCN qualifiers.
        assertEquals("今天", text(v52, R.id.tv_week_1));
        assertNoOverlap(v52, 395, 180, R.id.ll_city, R.id.tv_check_weather, R.id.iv_arrow, R.id.iv_voice, R.id.iv_refresh,
                R.id.tv_current_tem, R.id.iv_current_pic, R.id.tv_currentweather, R.id.tv_tem_range, R.id.ll_aqi, R.id.ll_bottom);
    }

    @Test
    public void calendarWidgetShowsThisMonth() {
        ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(AppWidgetProviderCalendar.class, R.layout.appwidget_calendar_45);
        // AppWidgetProvider.onReceive turns ACTION_APPWIDGET_UPDATE with EXTRA_APPWIDGET_IDS into
        // onUpdate for those ids. The view is read with no looper pumping, so this relies on the
        // provider updating during the call.
        new AppWidgetProviderCalendar().onReceive(app, new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; for example, March 2025 is expected as
        // 2025年3月.
        assertEquals(now.get(java.util.Calendar.YEAR) + "年" + (now.get(java.util.Calendar.MONTH) + 1) + "月",
                text(widgets.getViewFor(id), R.id.tv_year_month));
    }

    /** Robolectric drops an update sent by provider name; a launcher applies it to each of the provider's widgets. */
    @Implements(android.appwidget.AppWidgetManager.class)
    public static class UpdateByProvider extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(android.content.ComponentName provider, android.widget.RemoteViews views) {
            // getAppWidgetIds returns the ids of the provider's widgets, and the update goes to
            // all of them; a provider with no widgets gets an empty array and nothing changes.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    @Config(shadows = UpdateByProvider.class)
    public void calendarIconKeepsItsBackgroundAfterAnUpdate() {
        ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(app));
        widgets.setAlwaysRecreateViewsDuringUpdate(true); // each update drawn afresh, as after a launcher restart
        int id = widgets.createWidget(CalendarAppWidgetProvider_1x1.class, R.layout.calendar_appwidget_1x1);
        new CalendarAppWidgetProvider_1x1().onReceive(app, new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // Because the views are recreated on every update, the drawable must come from the layout
        // or from the RemoteViews just sent, not from an earlier update.
        assertNotNull(((ImageView) widgets.getViewFor(id).findViewById(R.id.iv_data_bg)).getDrawable());
    }
}
