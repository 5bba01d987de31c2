/*
 * Builds what is shared and hands it to the system share sheet. Screenshots are drawn from the
 * activity's decor view into a bitmap, optionally cut at the bottom or extended with an app-name
 * strip. The bitmap is written as a PNG to the cache and passed on through FileProvider. Wherever
 * a picture cannot be made or written, the same text is shared instead, and every share ends in
 * startChooser.
 */
package com.lu.ashionweather.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.share.ShareBgEntity;
import com.lu.utils.DeviceUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Sharing: a screenshot of the current screen (with the share text), plain text, or a link,
 * through the system's share sheet.
 */
public class SharUtils {

    /**
     * The share text that names the app.
     */
    public static String createShareAppWord() {
        Context context = BaseApplication.getContext();
        return context.getString(R.string.core_share_app_word, Utils.getShareAppName());
    }

    /**
     * Height in pixels cut from the bottom of a screenshot (the bottom bar).
     */
    public static int getBottomCutHeight() {
        // 50 dp in pixels, for passing as bottomCutHeight.
        return DeviceUtil.dip2px(50);
    }

    /**
     * The clear background of the current city's weather scene, drawn under share pictures.
     */
    public static ShareBgEntity getShareClearBgEntity() {
        ShareBgEntity entity = new ShareBgEntity();
        // The background id comes from the weather type of the current page's city.
        entity.bgId = DynamicViewUtils.getDefaultClearBgId(DynamicViewUtils.getBgWeatherType(AppConstant.StaticVariable.currentCityIndex));
        return entity;
    }

    public static void shareImage(Activity activity, String text, String umengEvent) {
        shareImage(activity, text, umengEvent, 0);
    }

    /**
     * Shares a screenshot of the activity, less bottomCutHeight pixels at the bottom.
     */
    public static void shareImage(Activity activity, String text, String umengEvent, int bottomCutHeight) {
        Bitmap shot = screenshot(activity, bottomCutHeight);
        // When the window is not laid out yet, no screenshot exists and only the text is shared.
        if (shot == null) {
            shareText(activity, text);
            return;
        }
        shareBitmap(activity, shot, text, umengEvent);
    }

    /**
     * Shares a screenshot with a strip under it naming the app, in the given text and background
     * colours.
     */
    public static void shareImageWithCodeBackgroundColor(Activity activity, String text, String umengEvent,
                                                         int codeColor, int codeBackgroundColor) {
        Bitmap shot = screenshot(activity, 0);
        if (shot == null) {
            shareText(activity, text);
            return;
        }
        int strip = DeviceUtil.dip2px(activity, 56);
        Bitmap result = Bitmap.createBitmap(shot.getWidth(), shot.getHeight() + strip, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(shot, 0, 0, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(codeBackgroundColor);
        canvas.drawRect(0, shot.getHeight(), shot.getWidth(), result.getHeight(), paint);
        paint.setColor(codeColor);
        paint.setTextSize(DeviceUtil.sp2px(activity, 14));
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits at the strip's middle plus a third of the text size, which roughly
        // centres the glyphs. For example, with a 168 px strip and 42 px text on a 1000 px shot,
        // the baseline is at 1000 + 84 + 14 = 1098.
        canvas.drawText(Utils.getShareAppName(), shot.getWidth() / 2f, shot.getHeight() + strip / 2f + paint.getTextSize() / 3, paint);
        // The screenshot is recycled once it has been copied into result, which is the bitmap that
        // gets shared.
        shot.recycle();
        shareBitmap(activity, result, text, umengEvent);
    }

    public static void shareText(Activity activity, String text) {
        if (activity == null) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Empty or null text falls back to the app share wording.
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(text) ? createShareAppWord() : text);
        startChooser(activity, intent);
    }

    /**
     * Shares a link with its title and description; typeId names the share entry for the
     * analytics.
     */
    public static void shareUrlByUm(Activity activity, String url, String title, String description, int typeId) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(title)) sb.append(title).append('\n');
        if (!TextUtils.isEmpty(description)) sb.append(description).append('\n');
        // Title and description each take their own line when present, followed by the url. A null
        // url adds nothing.
        sb.append(url == null ? "" : url);
        UmengUtils.onEvent(activity, "share_url", "type", String.valueOf(typeId));
        shareText(activity, sb.toString());
    }

    private static Bitmap screenshot(Activity activity, int bottomCutHeight) {
        if (activity == null) return null;
        View view = activity.getWindow().getDecorView();
        int width = view.getWidth();
        // A negative cut counts as 0. The view draws at full height, and rows beyond the bitmap
        // are dropped, which removes the bottom strip. For example, 2340 px with a cut of 150
        // gives 2190.
        int height = view.getHeight() - Math.max(0, bottomCutHeight);
        if (width <= 0 || height <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private static void shareBitmap(Activity activity, Bitmap bitmap, String text, String umengEvent) {
        try {
            File dir = new File(activity.getCacheDir(), "share");
            if (!dir.exists()) dir.mkdirs();
            // A time-stamped name gives each share its own file, so an earlier picture that a
            // receiving app may still be reading is not overwritten.
            File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The authority must match a FileProvider declared for the package whose paths cover
            // cache/share. Otherwise getUriForFile throws, and only the text is shared.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            if (!TextUtils.isEmpty(text)) intent.putExtra(Intent.EXTRA_TEXT, text);
            // Lets the chosen app read the file through the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (!TextUtils.isEmpty(umengEvent)) UmengUtils.onEvent(activity, umengEvent);
            startChooser(activity, intent);
        } catch (Exception e) {
            shareText(activity, text);
        }
    }

    private static void startChooser(Activity activity, Intent intent) {
        try {
            // Failures to start the chooser are dropped, so they do not reach the caller.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.core_share_title)));
        } catch (Exception ignored) {
        }
    }
}
