/*
 * Binds announcer rows to the shared album row holder and routes taps to two listeners: the whole
 * row to onAnnouncerClick, the action label to onAnnouncerFollowClick, each with the row's
 * position and bean.
 */
package com.lu.ashionweather.audio.amListen.adapter;

import android.view.ViewGroup;

import com.lu.ashionweather.xima.adapter.viewholder.RecommendAlbumViewHolder;
import com.lu.ashionweather.xima.net.bean.AnnouncerWholeBean;
import com.lu.view.practicalRecyclerview.AbstractAdapter;

/**
 * The followed announcers, each with its follow label.
 */
public class AmListenAnnouncerAdapter extends AbstractAdapter<AnnouncerWholeBean, RecommendAlbumViewHolder> {
    private OnAnnouncerClick onAnnouncerClick;
    private OnAnnouncerClick onAnnouncerFollowClick;

    public interface OnAnnouncerClick {
        void onClick(int position, AnnouncerWholeBean bean);
    }

    public void setOnAnnouncerClick(OnAnnouncerClick listener) {
        this.onAnnouncerClick = listener;
    }

    public void setOnAnnouncerFollowClick(OnAnnouncerClick listener) {
        this.onAnnouncerFollowClick = listener;
    }

    @Override
    protected RecommendAlbumViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
        RecommendAlbumViewHolder holder = new RecommendAlbumViewHolder(parent);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not captured at creation, so it follows later
            // inserts and removals; it is -1 while the row is being removed, which the bounds
            // check below rejects.
            int position = holder.getAdapterPosition();
            if (onAnnouncerClick != null && position >= 0 && position < getDataSize()) {
                onAnnouncerClick.onClick(position, get(position));
            }
        });
        // The action label acts as the follow button; a listener left null makes it do nothing.
        holder.action.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onAnnouncerFollowClick != null && position >= 0 && position < getDataSize()) {
                onAnnouncerFollowClick.onClick(position, get(position));
            }
        });
        return holder;
    }

    @Override
    protected void onNewBindViewHolder(RecommendAlbumViewHolder holder, int position) {
        holder.setData(get(position));
    }
}
