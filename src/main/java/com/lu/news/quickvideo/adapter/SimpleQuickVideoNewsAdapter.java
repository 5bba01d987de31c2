package com.lu.news.quickvideo.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lu.news.R;
import com.lu.news.adapter.BaseVHStyle;
import com.lu.news.ads.adapter.quickvideoitem.AdQuickVideoVHStyleBigPic;
import com.lu.news.quickvideo.bean.VideoInfoEntity;
import com.lu.news.quickvideo.utils.VideoUtils;
import com.lu.news.utils.Utils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.view.practicalRecyclerview.AbstractAdapter;
import com.lu.view.practicalRecyclerview.ItemType;

/** The short-video list: video rows (cover, length, title, author, plays) and big-picture ad rows. */
public class SimpleQuickVideoNewsAdapter extends AbstractAdapter<ItemType, BaseVHStyle> {
    private Activity activity;
    private String appName;
    private String fromTag;
    private boolean isShortCutStart;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setFromTag(String fromTag) {
        this.fromTag = fromTag;
    }

    public void setShortCutStart(boolean shortCutStart) {
        isShortCutStart = shortCutStart;
    }

    /** Adds a row; the list is redrawn only when notify is set (callers batch rows, then notify). */
    public void add(ItemType item, boolean notify) {
        getData().add(item);
        if (notify) {
            notifyDataChanged();
        }
    }

    /** A failed first load: the list shows its retry view. */
    public void showError() {
        showNoNetView();
    }

    @Override
    protected BaseVHStyle onNewCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VideoInfoEntity.AD_STYLE_BIG_PIC || viewType == VideoInfoEntity.AD_STYLE_SMALL_PIC) {
            AdQuickVideoVHStyleBigPic holder = new AdQuickVideoVHStyleBigPic(parent, activity, fromTag, isShortCutStart);
            holder.setAppName(appName);
            return holder;
        }
        return new VideoHolder(parent);
    }

    @Override
    protected void onNewBindViewHolder(BaseVHStyle holder, int position) {
        holder.setData(get(position));
    }

    static class VideoHolder extends BaseVHStyle {
        final ImageView ivCover;
        final TextView tvDuration;
        final TextView tvTitle;
        final TextView tvAuthor;
        final TextView tvPlayCount;

        VideoHolder(ViewGroup parent) {
            super(parent, R.layout.news_item_quick_video);
            ivCover = findView(R.id.news_video_cover);
            tvDuration = findView(R.id.news_video_duration);
            tvTitle = findView(R.id.news_video_title);
            tvAuthor = findView(R.id.news_video_author);
            tvPlayCount = findView(R.id.news_video_play_count);
        }

        @Override
        public void setData(ItemType data) {
            VideoInfoEntity video = (VideoInfoEntity) data;
            tvTitle.setText(video.getTitle());
            tvDuration.setText(Utils.parseSecondsToTimeDes(video.getDuration()));
            tvAuthor.setText(video.getAuthor() != null ? video.getAuthor().getName() : "");
            tvPlayCount.setText(video.getPlayCnt() > 0 ? VideoUtils.changePlayNum(itemView.getContext(), video.getPlayCnt()) : "");
            if (!TextUtils.isEmpty(video.getCover())) {
                Glide.with(ivCover.getContext()).load(video.getCover()).placeholder(R.drawable.loading_uc_news_big_default).into(ivCover);
            } else {
                ivCover.setImageResource(R.drawable.loading_uc_news_big_default);
            }
            ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_aa_ff_32, tvAuthor, tvPlayCount);
        }
    }
}
