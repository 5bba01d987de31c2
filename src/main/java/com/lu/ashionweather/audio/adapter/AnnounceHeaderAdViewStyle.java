/*
 * Wraps an ad bean in a centered TextView that a carousel page can show; the text is filled only
 * when setAdToView is called.
 */
package com.lu.ashionweather.audio.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.lu.figerflyads.bean.ReforceAdBean;

/**
 * A page of the banner carousel that shows an ad instead of a banner.
 */
public class AnnounceHeaderAdViewStyle {
    /**
     * Created in the constructor, so it exists before setAdToView fills it.
     */
    public final TextView itemView;
    private final ReforceAdBean adBean;

    public AnnounceHeaderAdViewStyle(Context context, ReforceAdBean adBean) {
        // adBean may be null; setAdToView checks it before reading the title.
        this.adBean = adBean;
        itemView = new TextView(context);
        itemView.setGravity(Gravity.CENTER);
    }

    /**
     * Shows the ad's title on the page, or a plain label when the ad has none.
     */
    public void setAdToView() {
        itemView.setText(adBean != null && adBean.mediaInfo != null ? adBean.mediaInfo.getTitle() : "广告");
    }
}
