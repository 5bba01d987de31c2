package com.lu.news.quickvideo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lu.news.R;
import com.lu.news.entity.NewsMessage;
import com.lu.view.practicalRecyclerview.SectionItem;

/** Title of the playing video above its recommended videos. */
public class VideoPlayHeadItem implements SectionItem {
    private NewsMessage newsMessage;
    private TextView titleView;

    public void setNewsMessage(NewsMessage newsMessage) {
        this.newsMessage = newsMessage;
        onBind();
    }

    @Override
    public View createView(ViewGroup root) {
        View view = LayoutInflater.from(root.getContext()).inflate(R.layout.news_head_video_play, root, false);
        titleView = view.findViewById(R.id.news_video_play_title);
        return view;
    }

    @Override
    public void onBind() {
        if (titleView != null && newsMessage != null) {
            titleView.setText(newsMessage.title);
        }
    }
}
