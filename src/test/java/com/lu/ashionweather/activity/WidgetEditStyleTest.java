/*
 * Sets up widgets as a launcher would, then drives their configure activity. addWidget reads a
 * provider's widget meta-data XML and binds an id with that info in ShadowAppWidgetManager. The
 * configure activity is then built with the configure intent for that id. Its result starts as
 * cancelled and becomes OK, carrying the id, only when the widget is added. redraw runs the
 * NotificationService starts the app queued, so the bound widget's view appears in the chosen
 * style. Each test opens the main screen first, so a city exists for the preview and the widget to
 * show.
 */
package com.lu.ashionweather.activity;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WallpaperShadow;
import com.lu.ashionweather.service.NotificationService;
import com.lu.server.ReplacementServer;
import com.lu.weather.receiver.AppWidgetProvider_4x1;
import com.lu.weather.receiver.AppWidgetProvider_5x2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new widget (the 5x2, whose preview has its own ids) is set up by its configure screen, and then draws in the chosen style. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w411dp-h891dp", shadows = WallpaperShadow.class)
public class WidgetEditStyleTest {
    /**
     * Namespace of the android: attributes in the provider XML, which the namespace-aware lookups
     * in addWidget need.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /**
     * Application context shared by the tests for the widget manager, package manager and string
     * resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    /** Adds a widget under that id as a launcher does: reads the provider's XML and binds it. */
    static void addWidget(ShadowAppWidgetManager widgets, int id, Class<? extends android.appwidget.AppWidgetProvider> provider,
                          AppWidgetProviderInfo info) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // GET_META_DATA is needed for the receiver's meta-data to be loaded; without it,
        // loadXmlMetaData finds no provider XML.
        ActivityInfo receiver = pm.getReceiverInfo(new ComponentName(RuntimeEnvironment.getApplication(), provider), PackageManager.GET_META_DATA);
        XmlResourceParser xml = receiver.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        while (xml.getEventType() != XmlPullParser.START_TAG) xml.next();
        info.providerInfo = receiver;
        info.provider = new ComponentName(receiver.packageName, receiver.name);
        // Falls back to 0 when the XML has no initial layout attribute.
        info.initialLayout = xml.getAttributeResourceValue(ANDROID, "initialLayout", 0);
        String configure = xml.getAttributeValue(ANDROID, "configure");
        // The configure activity is optional and set only when present; its value is taken as a
        // class name within the receiver's package.
        if (configure != null) info.configure = new ComponentName(receiver.packageName, configure);
        widgets.addBoundWidget(id, info);
    }

    /** Runs the NotificationServices the app started, which redraw the widgets, until the widget shows. */
    static View redraw(ShadowAppWidgetManager widgets, int id) throws Exception {
        Intent started;
        // Drains every queued service start; starts of services other than NotificationService are
        // discarded without running.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (NotificationService.class.getName().equals(started.getComponent().getClassName())) {
                // Creates the service with the queued intent and delivers one start with no flags
                // and start id 1.
                Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
            }
        }
        // The widget's view exists only once a service run has pushed it to the manager, so the
        // test waits for it.
        AppRun.until(() -> widgets.getViewFor(id) != null);
        return widgets.getViewFor(id);
    }

    @Test
    public void configuresANewWidgetAndItDrawsInTheChosenStyle() throws Exception {
        AppRun.startServer();
        AppRun.openMain("北京");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        // Any id works, as long as the binding, the intent extra and the expected result all use
        // the same one.
        int id = 7;
        addWidget(widgets, id, AppWidgetProvider_5x2.class, info);
        assertEquals(WidgetEditStyleActivity.class.getName(), info.configure.getClassName());
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(app.getPackageName());
        // The manifest must make the configure activity the first match for the configure action
        // within the package.
        assertEquals(info.configure.getClassName(), app.getPackageManager().queryIntentActivities(configure, 0).get(0).activityInfo.name);

        Activity edit = Robolectric.buildActivity(WidgetEditStyleActivity.class,
                configure.setComponent(info.configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        // Before anything is chosen the result is cancelled, so leaving the screen at this point
        // would not add the widget.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        AppRun.until(() -> edit.findViewById(R.id.btn_plugin_set) != null);
        assertTrue(AppRun.texts(edit.findViewById(R.id.banner_layout_widget)).contains("北京"));
        AppRun.tapWord(edit.getWindow().getDecorView(), "文字颜色");
        AppRun.until(() -> edit.findViewById(R.id.btn_golden) != null);
        AppRun.tap(edit.findViewById(R.id.btn_golden));
        ((SeekBar) edit.findViewById(R.id.seekbar)).setProgress(20);
        View preview = edit.findViewById(R.id.banner_layout_widget);
        assertEquals(WidgetEditStyleActivity.GOLDENTXTCOLOR, ((TextView) preview.findViewById(R.id.tv_city)).getCurrentTextColor());
        assertEquals(0x33000000, ((ColorDrawable) preview.findViewById(R.id.widget_container).getBackground()).getColor());
        AppRun.tapWord(edit.getWindow().getDecorView(), "确定");
        AppRun.until(() -> true);
        // After confirming, the colour row shows the name of the chosen colour.
        assertEquals("金色", AppRun.text(edit, R.id.tv_color));
        AppRun.tapWord(edit.getWindow().getDecorView(), edit.getString(R.string.add_to_desktop));

        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The result hands the same widget id back, as the configure protocol expects.
        assertEquals(id, shadowOf(edit).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        View widget = redraw(widgets, id);
        // The drawn widget must repeat the preview's text colour and background, so the choice
        // reached the widget, not just the preview.
        assertEquals(WidgetEditStyleActivity.GOLDENTXTCOLOR, ((TextView) widget.findViewById(R.id.tv_city)).getCurrentTextColor());
        assertEquals(0x33000000, ((ColorDrawable) widget.findViewById(R.id.widget_container).getBackground()).getColor());
    }

    /** A server skin not yet downloaded isn't put on a new widget: a non-member is told to join. */
    @Test
    public void aServerSkinIsNotAppliedOnTheConfigureScreen() throws Exception {
        AppRun.startServer();
        AppRun.openMain("北京");
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        // A different widget id from the other test, bound to the 4x1 provider.
        addWidget(shadowOf(AppWidgetManager.getInstance(app)), 8, AppWidgetProvider_4x1.class, info);
        Activity edit = Robolectric.buildActivity(WidgetEditStyleActivity.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(info.configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 8)).setup().get();
        // The banner's first child is the pager of style pages, whose adapter fills in later.
        ViewPager pages = (ViewPager) ((ViewGroup) edit.findViewById(R.id.banner_layout_widget)).getChildAt(0);
        AppRun.until(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 1);
        // Page 1 is a page past the first one, the style that adding is tried with.
        pages.setCurrentItem(1);
        AppRun.tapWord(edit.getWindow().getDecorView(), edit.getString(R.string.add_to_desktop));

        assertEquals(app.getString(R.string.open_member_for_use), ShadowToast.getTextOfLatestToast());
        // Besides the membership toast, the screen stays open and the result stays cancelled, so
        // no widget is added with that style.
        assertFalse(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }
}
