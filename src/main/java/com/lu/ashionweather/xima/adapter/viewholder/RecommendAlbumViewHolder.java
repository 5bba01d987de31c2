/*
 * Binds one item_audio_row view to any of five data types, picking a cover URL, title and detail
 * text for each and passing them to a shared display step. Collect and announcer rows also show a
 * label that reflects the collected or followed flag; other types keep the label hidden. The
 * public views let callers change a row further after binding.
 */
package com.lu.ashionweather.xima.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.amListen.bean.CollectBean;
import com.lu.ashionweather.audio.amListen.bean.HistoryBean;
import com.lu.ashionweather.audio.amListen.bean.RecordBean;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.bean.AnnouncerWholeBean;
import com.lu.news.adapter.BaseVHStyle;
import com.lu.view.practicalRecyclerview.ItemType;

/**
 * A row of the audio lists: cover, title, a line of detail and an action label. It shows albums
 * and also the history, collect, follow and "recently updated" rows of "my listening".
 */
public class RecommendAlbumViewHolder extends BaseVHStyle {
    public final ImageView cover;
    public final TextView title;
    public final TextView desc;
    public final TextView action;

    public RecommendAlbumViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_audio_row);
        cover = (ImageView) findView(R.id.iv_audio_row_cover);
        title = (TextView) findView(R.id.tv_audio_row_title);
        desc = (TextView) findView(R.id.tv_audio_row_desc);
        action = (TextView) findView(R.id.tv_audio_row_action);
    }

    @Override
    public void setData(ItemType data) {
        // Hidden first because holders are recycled: an album row bound after a collect row would
        // otherwise keep the old label.
        action.setVisibility(View.GONE);
        // An item of none of these types changes nothing but the label, leaving the previous row's
        // text and cover in place.
        if (data instanceof Album) {
            Album album = (Album) data;
            show(album.getCoverUrlMiddle(), album.getAlbumTitle(), album.getRecommend_reason());
        } else if (data instanceof CollectBean) {
            CollectBean bean = (CollectBean) data;
            // Items marked no longer sold show a fixed string in place of their recommend reason.
            show(bean.imageUrl, bean.title, bean.noLongerSold ? itemView.getContext().getString(R.string.no_long_sold_desc) : bean.recommend_reason);
            showAction(itemView.getContext().getString(bean.isCollect ? R.string.collected : R.string.collect));
        } else if (data instanceof HistoryBean) {
            HistoryBean bean = (HistoryBean) data;
            show(bean.imageUrl, bean.albumTitle, bean.trackTitle);
        } else if (data instanceof AnnouncerWholeBean) {
            AnnouncerWholeBean bean = (AnnouncerWholeBean) data;
            show(bean.getAvatar_url(), bean.getNickname(), bean.getVsignature());
            showAction(itemView.getContext().getString(bean.isFollow() ? R.string.followed : R.string.follow));
        } else if (data instanceof RecordBean) {
            RecordBean bean = (RecordBean) data;
            show(bean.last_up_track_cover_path, bean.albumTitle, bean.last_up_track_title);
        }
    }

    private void show(String imageUrl, String titleText, String descText) {
        title.setText(titleText);
        desc.setText(descText);
        // An empty detail collapses its line instead of leaving a blank gap.
        desc.setVisibility(TextUtils.isEmpty(descText) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(imageUrl)) {
            // Glide ties the load to the cover view; RoundedCorners takes its radius in pixels.
            Glide.with(cover).load(imageUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(8))).into(cover);
        } else {
            // Without an image URL, the default picture replaces whatever a previous bind showed.
            cover.setImageResource(R.drawable.audio_default_pic);
        }
    }

    /**
     * Public so callers can show a label on row types that setData leaves without one.
     */
    public void showAction(String text) {
        action.setText(text);
        action.setVisibility(View.VISIBLE);
    }
}
