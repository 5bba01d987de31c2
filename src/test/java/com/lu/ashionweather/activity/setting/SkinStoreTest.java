/*
 * Drives the widget skin store under Robolectric against the rule's local server. It waits for the
 * skin list to load, taps a skin row, and checks both the intent that was sent and the detail page
 * built from it. The same list is then tapped for the default skin, and for a skin and the
 * calendar item after pin support is switched on in the shadow widget manager. The last two taps
 * therefore depend on that flag being set first. The store activity and its list view are reused
 * for every step, and each page is read back through AppRun helpers.
 */
package com.lu.ashionweather.activity.setting;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WallpaperShadow;
import com.lu.ashionweather.widgetskin.bean.SkinWidgetSettingInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.lu.ashionweather.audio.AudioHomeTest.waitFor;
import static com.lu.ashionweather.xima.activity.AlbumAndSearchTest.itemWith;
import static com.lu.ashionweather.xima.activity.AlbumAndSearchTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The skin store lists the server's widget skins and opens one's detail screen, the default skin's four widget previews, skin list and the calendar skin. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w411dp-h891dp", shadows = WallpaperShadow.class)
public class SkinStoreTest {

    /**
     * JUnit starts and stops this rule around each test. The skin rows come from what it serves,
     * so the first wait only ends once it has served a 清新蓝 skin.
     */
    @Rule
    public final AppRun.Server server = new AppRun.Server();

    @Test
    public void listsTheServersSkinsAndOpensOne() throws Exception {
        Activity store = Robolectric.buildActivity(WidgetSkinActivity.class).setup().get();
        View list = store.findViewById(R.id.rcv_acWidgetSkin);
        // The list fills asynchronously, so waitFor polls for the row. The assertion after it
        // repeats the check so that, if the wait gives up, the failure message carries the list's
        // texts.
        waitFor(() -> texts(list).contains("清新蓝"));
        assertTrue(texts(list), texts(list).contains("清新蓝"));
        assertTrue(((ImageView) store.findViewById(R.id.btn_back)).getDrawable() != null);
        itemWith(list, "清新蓝").findViewById(R.id.ll_out_item_acSkin).performClick();

        // peekNextStartedActivity leaves the intent queued, so AppRun.next below can still take
        // the same start.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(SkinDetailActivity.class.getName(), next.getComponent().getClassName());
        // The whole skin object travels as a Serializable extra under this key, and its title must
        // survive the trip.
        assertEquals("清新蓝", ((SkinWidgetSettingInfo) next.getSerializableExtra("skinWidgetSettingInfo")).getTitle());

        Activity detail = AppRun.next();
        assertEquals("清新蓝", AppRun.text(detail, R.id.tv_title));
        ViewGroup previews = detail.findViewById(R.id.ll_pic_acSkinDetail);
        // This skin has two previews, against the four counted for the default skin below.
        assertEquals(2, previews.getChildCount());
        assertTrue(previews.getChildAt(0) instanceof ImageView);
        // The default skin's page previews all four weather widgets (4x2, 4x1, 5x2, 5x1) from their own layouts.
        AppRun.tap(itemWith(list, store.getString(R.string.default_skin_str)).findViewById(R.id.ll_out_item_acSkin));
        assertEquals(4, ((ViewGroup) AppRun.next().findViewById(R.id.ll_pic_acSkinDetail)).getChildCount());

        // Where the launcher pins widgets, a skin opens its widget's list and the calendar item its own page.
        shadowOf(AppWidgetManager.getInstance(store)).setRequestPinAppWidgetSupported(true);
        // With pinning supported, the same row no longer leads to the preview page but to a page
        // listing the skin's widgets, two rows here.
        AppRun.tap(itemWith(list, "清新蓝").findViewById(R.id.ll_out_item_acSkin));
        Activity skins = AppRun.next();
        assertEquals("清新蓝", AppRun.text(skins, R.id.tv_title));
        assertTrue(((ImageView) skins.findViewById(R.id.btn_back)).getDrawable() != null);
        // getChildCount counts only laid-out rows, so this relies on both rows fitting the
        // configured 891dp-tall screen.
        assertEquals(2, ((RecyclerView) skins.findViewById(R.id.rv_acSkin)).getChildCount());
        // Each row names its skin's size in the server's words, not the size code (4_1).
        assertTrue(texts(skins.findViewById(R.id.rv_acSkin)), texts(skins.findViewById(R.id.rv_acSkin)).contains("清新蓝|清新蓝，4×1插件|"));
        AppRun.tap(itemWith(list, store.getString(R.string.calendar_skin_str)).findViewById(R.id.ll_out_item_acSkin));
        Activity calendar = AppRun.next();
        assertEquals("日历", AppRun.text(calendar, R.id.tv_title));
        // The calendar page's add button appends its fixed 5x4 size to the shared add_to_desktop
        // string.
        assertEquals(store.getString(R.string.add_to_desktop) + "(5x4)", AppRun.text(calendar, R.id.tv_add_acCalendarSkinDetail));
    }
}
