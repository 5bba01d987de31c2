/*
 * Shows an AlbumAd in the same row layout as albums, with the ad's media title and picture, plus a
 * close label that hides the row and marks the ad closed.
 */
package com.lu.ashionweather.xima.adapter.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.ad.AlbumAd;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.news.adapter.BaseVHStyle;
import com.lu.view.practicalRecyclerview.ItemType;

/**
 * An ad row of the audio lists (AlbumAd): the ad's picture and title, and a label to close it.
 */
public class XiMaChannelBigPicAdViewHolder extends BaseVHStyle {
    protected final Activity activity;
    private final ImageView cover;
    private final TextView title;
    private final TextView action;

    public XiMaChannelBigPicAdViewHolder(ViewGroup parent, Activity activity) {
        super(parent, R.layout.item_audio_row);
        this.activity = activity;
        cover = (ImageView) findView(R.id.iv_audio_row_cover);
        title = (TextView) findView(R.id.tv_audio_row_title);
        action = (TextView) findView(R.id.tv_audio_row_action);
        // Hidden once here because setData never fills the detail line.
        findView(R.id.tv_audio_row_desc).setVisibility(View.GONE);
    }

    @Override
    public void setData(ItemType data) {
        // Other data leaves the row as it was.
        if (!(data instanceof AlbumAd)) {
            return;
        }
        AlbumAd ad = (AlbumAd) data;
        // The closed flag lives on the ad item, so the row stays hidden when the item is bound
        // again after recycling.
        itemView.setVisibility(ad.isClose() ? View.GONE : View.VISIBLE);
        MediaInfo info = ad.getAdBean().mediaInfo;
        // A fixed fallback title is shown when there is no media info or its title is empty.
        title.setText(info != null && !TextUtils.isEmpty(info.getTitle()) ? info.getTitle() : "广告");
        if (info != null && !TextUtils.isEmpty(info.getBase_img())) {
            Glide.with(cover).load(info.getBase_img()).into(cover);
        } else {
            cover.setImageResource(R.drawable.audio_default_pic);
        }
        action.setText(R.string.close);
        action.setVisibility(View.VISIBLE);
        // Set on every bind so that a recycled holder closes the ad it now shows, not an earlier
        // one.
        action.setOnClickListener(v -> {
            ad.setClose(true);
            itemView.setVisibility(View.GONE);
        });
    }
}
