/*
 * Shares a link text or a composed screenshot, choosing the route from the platform: none opens
 * the system chooser, SMS opens the messaging app, a non-Activity context or uninstalled app gives
 * a toast, and the rest use Umeng ShareAction. For image shares saveImage draws the screenshot
 * over a background with the QR code below and inserts it into the gallery, falling back to text
 * when that gives nothing. setImageShareMessage must come before an image share for the QR code,
 * background and cut to apply.
 */
package com.lu.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.lu.AppConstant;
import com.lu.ashionweather.R;
import com.lu.autoupdate.utils.UmengUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Shares a link or the screenshot (AppConstant.StaticVairable.shareBitmapTemp) to a platform
 * through Umeng share; SMS and "more" (no platform) go through the system's own share paths.
 */
public class YmShareUtils {
    /** sharType 1: the screenshot image; any other: a link. */
    public static final int SHARE_IMAGE = 1;
    private final Context context;
    private final String appName;
    private final int appLogo;
    private final String umEvent;
    private QrCodeEntity qrCodeEntity;
    private ShareBgEntity shareBgEntity;
    /**
     * Pixels taken off the screenshot's height before the QR code's height is added.
     */
    private int bottomCutHeight;

    public YmShareUtils(Context context, String appName, int appLogo, String umEvent) {
        this.context = context;
        this.appName = appName;
        this.appLogo = appLogo;
        this.umEvent = umEvent;
    }

    /** The screenshot is shared on the background, with the QR code below it. */
    public void setImageShareMessage(QrCodeEntity qrCodeEntity, ShareBgEntity shareBgEntity, int bottomCutHeight) {
        this.qrCodeEntity = qrCodeEntity;
        this.shareBgEntity = shareBgEntity;
        this.bottomCutHeight = bottomCutHeight;
    }

    /** Shares through the system share sheet. */
    public void shareUrlByUm(String url, String title, int sharType) {
        shareUrlByUm(url, title, sharType, null);
    }

    public void shareUrlByUm(String url, String title, int sharType, SHARE_MEDIA platform) {
        if (!TextUtils.isEmpty(umEvent)) {
            // The event fires on every attempt, even one that later fails or is refused.
            UmengUtils.onEvent(context, umEvent);
        }
        // Title, or appName when the title is empty, then a space and the url if any; e.g. title
        // "News" and url "u" give "News u".
        String text = (TextUtils.isEmpty(title) ? appName : title) + (TextUtils.isEmpty(url) ? "" : " " + url);
        if (platform == null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri image = sharType == SHARE_IMAGE ? saveImage() : null;
            // When composing the image gives null, the share falls back to plain text instead of
            // sending nothing.
            if (image != null) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, image);
            } else {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
            startActivity(Intent.createChooser(intent, context.getString(R.string.share_to)));
        } else if (platform == SHARE_MEDIA.SMS) {
            // smsto: with no number opens the messaging app for the user to pick a recipient; SMS
            // always sends the text, never the image.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            intent.putExtra("sms_body", text);
            startActivity(intent);
        } else if (!(context instanceof Activity) || !UMShareAPI.get(context).isInstall((Activity) context, platform)) {
            // QQ and QZONE get the QQ message; every other platform gets the wx message.
            boolean qq = platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE;
            Toast.makeText(context, qq ? R.string.qq_not_installed : R.string.wx_not_installed, Toast.LENGTH_SHORT).show();
        } else {
            Uri image = sharType == SHARE_IMAGE ? saveImage() : null;
            ShareAction share = new ShareAction((Activity) context).setPlatform(platform);
            (image != null ? share.withMedia(new UMImage(context, image.toString())) : share.withText(text)).share();
        }
    }

    private void startActivity(Intent intent) {
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start, such as no app handling the intent, becomes this toast instead
            // of a crash.
            Toast.makeText(context, R.string.share_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /** The screenshot on its background with the QR code under it, saved to the gallery. */
    private Uri saveImage() {
        Bitmap shot = AppConstant.StaticVairable.shareBitmapTemp;
        if (shot == null) {
            return null;
        }
        Bitmap qr = null;
        if (qrCodeEntity != null) {
            qr = !TextUtils.isEmpty(qrCodeEntity.qrCodePath) ? BitmapFactory.decodeFile(qrCodeEntity.qrCodePath)
                    : BitmapFactory.decodeResource(context.getResources(), qrCodeEntity.qrCodeId);
        }
        // At least 1 pixel of screenshot, plus the QR height; e.g. shot 1920, cut 200, QR 300
        // gives 1720 + 300 = 2020.
        int height = Math.max(1, shot.getHeight() - bottomCutHeight) + (qr == null ? 0 : qr.getHeight());
        Bitmap out = Bitmap.createBitmap(shot.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Bitmap bg = ShareBgEntity.loadBitmap(shareBgEntity, context);
        if (bg != null) {
            // The background is stretched to the whole output, ignoring its aspect ratio.
            canvas.drawBitmap(Bitmap.createScaledBitmap(bg, out.getWidth(), out.getHeight(), true), 0, 0, null);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        // Drawn full size from the top; rows past the output height are clipped, and the QR code
        // is drawn over the screenshot where they overlap.
        canvas.drawBitmap(shot, 0, 0, null);
        if (qr != null) {
            // Centred across and flush with the bottom edge, e.g. width 1080 and QR 300 give x =
            // 390.
            canvas.drawBitmap(qr, (out.getWidth() - qr.getWidth()) / 2f, height - qr.getHeight(), null);
        }
        try {
            // Writes to the shared gallery; a null result or an exception both give null, so the
            // caller shares text.
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), out, appName, appName);
            return uri == null ? null : Uri.parse(uri);
        } catch (Exception e) {
            return null;
        }
    }
}
