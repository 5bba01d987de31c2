/*
 * Stands in for the Umeng share SDK's share request (com.umeng.socialize.ShareAction): share()
 * opens the platform's app (UMShareAPI.packageOf) with the text or the picture, as Android sends.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(UMShareAPI.packageOf(platform));
        if (image != null) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(image.toUrl()));
        } else {
            intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        }
        // If the platform's app is missing, startActivity throws ActivityNotFoundException,
        // whereas Umeng's share reports a failure to its share listener.
        activity.startActivity(intent);
    }
}
