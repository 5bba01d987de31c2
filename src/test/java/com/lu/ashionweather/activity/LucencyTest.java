/*
 * Logs a member in by SMS, gives a 4x1 widget a skin from the skin store and fills the skin's
 * photo slot with a picked and cropped picture, checked by the slot's middle pixel. After the user
 * logs out, the skin shows as expired with a video offer; dismissing the ad dialog brings the skin
 * and the photo back. Widget views come from WidgetEditStyleTest.addWidget and redraw, and each
 * step waits with AppRun.until for the asynchronous widget updates.
 */
package com.lu.ashionweather.activity;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import adstandin.PlainAd;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WallpaperShadow;
import com.lu.ashionweather.activity.setting.WidgetSkinActivity;
import com.lu.ashionweather.associator.LoginVerificationCodeActivity;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.widgetskin.SkinUtils;
import com.lu.server.ReplacementServer;
import com.lu.utils.SharedPreferenceUtils_Pref;
import com.lu.weather.receiver.AppWidgetProvider_4x1;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static com.lu.ashionweather.xima.activity.AlbumAndSearchTest.itemWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A photo of the user's own in a skinned widget's slot; the expired skin's reward video. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w411dp-h891dp", shadows = WallpaperShadow.class)
public class LucencyTest {
    /**
     * A number of its own, used for the user this test seeds.
     */
    private static final String PHONE = "13800000002";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        ReplacementServer.stop();
    }

    /** The picture in the skin's photo slot of the widget, or null where the widget shows no skin. */
    private static Bitmap photo(View widget) {
        // Child 1 of fram_basic holds the skin's photo slot; null is returned when there is no
        // slot, no image in it, or no bitmap drawable.
        ViewGroup slot = (ViewGroup) ((ViewGroup) widget.findViewById(R.id.fram_basic)).getChildAt(1);
        ImageView photo = slot == null ? null : slot.findViewById(R.id.iv_add_remote);
        return photo == null || !(photo.getDrawable() instanceof BitmapDrawable) ? null : ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }

    private static int middle(Bitmap bitmap) {
        // Reads the centre pixel; for the 40 by 40 picture used below that is pixel (20, 20).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void photoGoesIntoTheSkinsSlotAndAnExpiredSkinComesBackAfterTheVideo() throws Exception {
        AppRun.startServer();
        JsonObject user = new JsonObject();
        user.addProperty("userId", 1000);
        user.addProperty("telphone", PHONE);
        user.addProperty("vipStatus", 0);
        JsonArray users = new JsonArray();
        users.add(user);
        ReplacementServer.data().add("users", users);
        // The user is seeded as a non-member and then made one on the server, so the login below
        // yields VIP.
        ReplacementServer.setVip("1000", 30);
        Activity main = AppRun.openMain("北京");
        SharedPreferenceUtils_Pref.saveString(app, LoginUtils.LAST_LOGIN_PHONE, PHONE);
        LoginUtils.toLoginFromAssociatorActivity(main, null, "我_会员中心", null);
        AppRun.until(() -> ReplacementServer.codeFor(PHONE) != null && shadowOf(app).peekNextStartedActivity() != null);
        Activity login = Robolectric.buildActivity(LoginVerificationCodeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((TextView) login.findViewById(R.id.custom_verification_code)).setText(ReplacementServer.codeFor(PHONE));
        // The same SMS path as AccountTest.loginBySms, ending when the user is a member.
        AppRun.until(UserInfo::IS_VALID_VIP);

        // A member's 4x1 widget wears the skin 清新蓝, from the skin store.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The widget id shared by addWidget, the update intent and every redraw below.
        int id = 5;
        WidgetEditStyleTest.addWidget(widgets, id, AppWidgetProvider_4x1.class, new AppWidgetProviderInfo());
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id});
        // The update broadcast draws the widget before the skin store opens.
        new AppWidgetProvider_4x1().onReceive(app, update);
        Activity store = Robolectric.buildActivity(WidgetSkinActivity.class).setup().get();
        View list = store.findViewById(R.id.rcv_acWidgetSkin);
        AppRun.until(() -> itemWith(list, "清新蓝") != null);
        AppRun.tap(itemWith(list, "清新蓝").findViewById(R.id.tv_tag_acskin));
        AppRun.until(SkinUtils::is4X1UseSkin);
        View widget = WidgetEditStyleTest.redraw(widgets, id);
        // Before any user picture the slot's middle is not red, so a red middle later can only
        // come from the picked picture.
        assertNotEquals(Color.RED, middle(photo(widget)));

        // A tap on the photo slot opens the gallery; the picked picture, cropped, fills the slot.
        shadowOf(app).clearNextStartedActivities();
        ((ViewGroup) ((ViewGroup) widget.findViewById(R.id.fram_basic)).getChildAt(1)).findViewById(R.id.iv_add_remote).performClick();
        LucencyActivity lucency = Robolectric.buildActivity(LucencyActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(lucency).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/77");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registered before the results arrive, so the app can read the picture's PNG bytes from
        // its content uri.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(lucency).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        ShadowActivity.IntentForResult crop = shadowOf(lucency).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result returns the same uri, whose bytes are the red picture.
        shadowOf(lucency).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(lucency.isFinishing());
        // The widget updates asynchronously, so redraws are polled until the slot turns red.
        AppRun.until(() -> Color.RED == middle(photo(WidgetEditStyleTest.redraw(widgets, id))));
        assertEquals(Color.RED, middle(photo(widgets.getViewFor(id))));

        // No longer a member: the skin has expired; the widget offers a video, which brings it back.
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        AppRun.tap(security.findViewById(R.id.tv_logout));
        // The left button of the confirm dialog logs the user out.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_left));
        AppRun.until(() -> !UserInfo.IS_VALID_VIP());
        // A fresh update redraws the widget for a non-member, which shows the video offer and no
        // photo.
        new AppWidgetProvider_4x1().onReceive(app, update);
        AppRun.until(() -> WidgetEditStyleTest.redraw(widgets, id).findViewById(R.id.tv_load_top).getVisibility() == View.VISIBLE);
        assertNull(photo(widgets.getViewFor(id)));
        shadowOf(app).clearNextStartedActivities();
        widgets.getViewFor(id).findViewById(R.id.tv_load_top).performClick();
        LucencyActivity video = Robolectric.buildActivity(LucencyActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits for the ad dialog the video page shows.
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(PlainAd.TITLE));
        // Dismissing the ad counts as having watched it: the page finishes and the skin returns
        // with the same red photo and no offer.
        ShadowDialog.getLatestDialog().dismiss();
        AppRun.until(video::isFinishing);
        AppRun.until(() -> photo(WidgetEditStyleTest.redraw(widgets, id)) != null);
        assertEquals(Color.RED, middle(photo(widgets.getViewFor(id))));
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.tv_load_top).getVisibility());
    }
}
