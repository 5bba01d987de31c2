/*
 * Robolectric tests of the widget style settings page. Each test registers a provider under id 3
 * on the shadow AppWidgetManager and sends it an update broadcast so it draws. It then opens the
 * settings page for the weather widget and picks red. WidgetEditStyleTest's helpers add the widget
 * and read it back as a view, and AppRun starts the replacement server, opens the main page for a
 * city and taps views. The tests check the redrawn desktop widget, the preview banner, or the save
 * prompt shown on leaving; the server is stopped after each test.
 */
package com.lu.ashionweather.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WallpaperShadow;
import com.lu.ashionweather.utils.AppWidgetUtils;
import com.lu.server.ReplacementServer;
import com.lu.weather.receiver.AppWidgetProvider_4x1;
import com.lu.weather.receiver.AppWidgetProvider_5x2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The widget settings page restyles the widgets already on the desktop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w411dp-h891dp", shadows = WallpaperShadow.class)
public class WidgetSetTest {
    /**
     * Application context used for the widget manager, the providers' broadcasts, the settings
     * page start and the stored style reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        // Runs after every test, failing ones included, so a server started by one test does not
        // carry into the next.
        ReplacementServer.stop();
    }

    @Test
    public void newColourAndAlphaReachTheInstalledWidget() throws Exception {
        // The server and the main page opened for 北京 come before the widget exists; the preview
        // banner below is expected to name that city.
        AppRun.startServer();
        AppRun.openMain("北京");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Any id works if the same one is added, updated and redrawn; redOnSettingsPage uses 3
        // too.
        int id = 3;
        WidgetEditStyleTest.addWidget(widgets, id, AppWidgetProvider_4x1.class, new AppWidgetProviderInfo());
        // ACTION_APPWIDGET_UPDATE with the id list makes the provider draw id 3 before it is first
        // read back.
        new AppWidgetProvider_4x1().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        View widget = WidgetEditStyleTest.redraw(widgets, id);
        // The starting colour must differ from red, so the equality after 确定 shows the change came
        // from the settings page.
        assertNotEquals(WidgetEditStyleActivity.REDTXTCOLOR, ((TextView) widget.findViewById(R.id.tv_currentcity)).getCurrentTextColor());

        WidgetSetActivity.startWidgetSetActivity(app, WidgetSetActivity.WeatherWidget);
        Activity set = AppRun.next();
        // Red and a seekbar progress of 80 are picked here; the widget is read again only after
        // 确定, and the third test shows that leaving without saving keeps the old colour.
        AppRun.tap(set.findViewById(R.id.btn_red));
        ((SeekBar) set.findViewById(R.id.seekbar)).setProgress(80);
        // AppRun.texts joins the visible texts with " | ", so this checks the two option labels
        // appear next to each other in this order.
        assertTrue(AppRun.texts(set.getWindow().getDecorView()).contains("文字颜色 | 背景透明度 | "));
        assertTrue(AppRun.texts(set.findViewById(R.id.banner)).contains("北京"));
        AppRun.tapWord(set.getWindow().getDecorView(), "确定");

        widget = WidgetEditStyleTest.redraw(widgets, id);
        assertEquals(WidgetEditStyleActivity.REDTXTCOLOR, ((TextView) widget.findViewById(R.id.tv_currentcity)).getCurrentTextColor());
        // The assertion expects progress 80 to give alpha 0xCC (204, which is exactly 80% of 255)
        // over a black background.
        assertEquals(0xCC000000, ((ColorDrawable) widget.findViewById(R.id.widget_container).getBackground()).getColor());
    }

    /** The 5x2's own ids (tv_city, ...) take the picked colour in the preview, as on the desktop after 确定. */
    @Test
    public void fiveByTwoPreviewTakesTheNewColour() throws Exception {
        // The 5x2 layout uses its own ids, so the city is looked up as tv_city inside the preview
        // banner rather than as tv_currentcity.
        Activity set = redOnSettingsPage(new AppWidgetProvider_5x2());
        TextView city = set.findViewById(R.id.banner).findViewById(R.id.tv_city);
        assertEquals("北京", city.getText().toString());
        assertEquals(WidgetEditStyleActivity.REDTXTCOLOR, city.getCurrentTextColor());
    }

    /** Leaving with changes asks whether to save; "don't save" leaves the widget's style as it was. */
    @Test
    public void leavingWithChangesAsksAndCanDropThem() throws Exception {
        Activity set = redOnSettingsPage(new AppWidgetProvider_4x1());
        AppRun.tap(set.findViewById(R.id.btn_back));

        // ShadowDialog.getLatestDialog returns the most recently shown dialog, here the save
        // prompt raised by the back button.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(ask.getWindow().getDecorView()).contains(app.getString(R.string.widget_set_save_tips)));
        AppRun.tap(AppRun.find(ask.getWindow().getDecorView(), app.getString(R.string.widget_set_not_save)));
        // Choosing not to save closes the page at once.
        assertTrue(set.isFinishing());
        // The text colour stored under KEY_41 is still the default, so the red pick was never
        // written.
        assertEquals(WidgetEditStyleActivity.DEFAULTTXTCOLOR, AppWidgetUtils.getWidgetTextColor(app, "KEY_41"));
    }

    /** With that widget put on the desktop (id 3): its settings page, 红 tapped. */
    private Activity redOnSettingsPage(AppWidgetProvider provider) throws Exception {
        AppRun.startServer();
        AppRun.openMain("北京");
        // addWidget registers the provider by class, while onReceive is called on the given
        // instance, so any AppWidgetProvider subclass can be passed in.
        WidgetEditStyleTest.addWidget(shadowOf(AppWidgetManager.getInstance(app)), 3, provider.getClass(), new AppWidgetProviderInfo());
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{3}));
        WidgetSetActivity.startWidgetSetActivity(app, WidgetSetActivity.WeatherWidget);
        Activity set = AppRun.next();
        AppRun.tap(set.findViewById(R.id.btn_red));
        return set;
    }
}
