/*
 * Uses one holder type for every row, whatever its view type. Clicks are routed by the row item's
 * class when they happen: a row tap goes to the announcer listener for announcers and to the
 * search listener otherwise, and the action button goes to the collection or follow listener. A
 * listener left unset makes its click do nothing.
 */
package com.lu.ashionweather.xima.adapter;

import android.view.ViewGroup;

import com.lu.ashionweather.audio.amListen.adapter.AmListenAnnouncerAdapter;
import com.lu.ashionweather.audio.amListen.adapter.ItemClickListener;
import com.lu.ashionweather.audio.amListen.bean.CollectBean;
import com.lu.ashionweather.xima.adapter.viewholder.RecommendAlbumViewHolder;
import com.lu.ashionweather.xima.listener.OnTrackClick;
import com.lu.ashionweather.xima.net.bean.AnnouncerWholeBean;
import com.lu.news.adapter.BaseVHStyle;
import com.lu.view.practicalRecyclerview.AbstractAdapter;
import com.lu.view.practicalRecyclerview.ItemType;

/**
 * Results of the audio search: albums found on the server (type 2), or the matching rows of the
 * history (3), the collection (4) or the followed announcers (5).
 */
public class AlbumSearchAdapter extends AbstractAdapter<ItemType, BaseVHStyle> {
    /**
     * Never null; setStrSearch stores null as an empty string.
     */
    private String strSearch = "";
    private OnTrackClick onSearchClick;
    private ItemClickListener<CollectBean> collectTvClickListener;
    private AmListenAnnouncerAdapter.OnAnnouncerClick onAnnouncerClick;
    private AmListenAnnouncerAdapter.OnAnnouncerClick onAnnouncerFollowClick;

    /**
     * The text searched for.
     */
    public void setStrSearch(String strSearch) {
        this.strSearch = strSearch == null ? "" : strSearch;
    }

    public void setOnSearchClick(OnTrackClick onSearchClick) {
        this.onSearchClick = onSearchClick;
    }

    public void setCollectTvClickListener(ItemClickListener<CollectBean> listener) {
        this.collectTvClickListener = listener;
    }

    public void setOnAnnouncerClick(AmListenAnnouncerAdapter.OnAnnouncerClick listener) {
        this.onAnnouncerClick = listener;
    }

    public void setOnAnnouncerFollowClick(AmListenAnnouncerAdapter.OnAnnouncerClick listener) {
        this.onAnnouncerFollowClick = listener;
    }

    @Override
    protected BaseVHStyle onNewCreateViewHolder(ViewGroup parent, int viewType) {
        RecommendAlbumViewHolder holder = new RecommendAlbumViewHolder(parent);
        holder.itemView.setOnClickListener(v -> {
            // getAdapterPosition is -1 while the holder is detached or awaiting layout. Together
            // with the size check, this drops taps on rows that are gone.
            int position = holder.getAdapterPosition();
            if (position < 0 || position >= getDataSize()) {
                return;
            }
            ItemType item = get(position);
            if (item instanceof AnnouncerWholeBean) {
                if (onAnnouncerClick != null) onAnnouncerClick.onClick(position, (AnnouncerWholeBean) item);
            } else if (onSearchClick != null) {
                // Gets only the position; the listener has to look up the item itself.
                onSearchClick.onClick(position);
            }
        });
        holder.action.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position < 0 || position >= getDataSize()) {
                return;
            }
            // Other item classes have no action, so the button does nothing for them.
            ItemType item = get(position);
            if (item instanceof CollectBean && collectTvClickListener != null) {
                collectTvClickListener.onItemClick((CollectBean) item, position);
            } else if (item instanceof AnnouncerWholeBean && onAnnouncerFollowClick != null) {
                onAnnouncerFollowClick.onClick(position, (AnnouncerWholeBean) item);
            }
        });
        return holder;
    }

    @Override
    protected void onNewBindViewHolder(BaseVHStyle holder, int position) {
        // Passes the item as is; the holder decides how each item class is shown.
        holder.setData(get(position));
    }
}
