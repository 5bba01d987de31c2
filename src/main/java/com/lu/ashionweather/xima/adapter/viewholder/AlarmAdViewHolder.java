package com.lu.ashionweather.xima.adapter.viewholder;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The ad row of the weather alert list; it shows an AlbumAd like the audio lists do.
 */
public class AlarmAdViewHolder extends XiMaChannelBigPicAdViewHolder {
    public AlarmAdViewHolder(ViewGroup parent, Activity activity) {
        super(parent, activity);
    }
}
