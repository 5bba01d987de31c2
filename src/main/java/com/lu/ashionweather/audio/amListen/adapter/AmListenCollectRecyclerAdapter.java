/*
 * Binds collected album rows to the shared album row holder; a tap on the row goes to
 * itemClickListener and a tap on its action label to collectTvClickListener, both with the item
 * first and the position second.
 */
package com.lu.ashionweather.audio.amListen.adapter;

import android.view.ViewGroup;

import com.lu.ashionweather.audio.amListen.bean.CollectBean;
import com.lu.ashionweather.xima.adapter.viewholder.RecommendAlbumViewHolder;
import com.lu.view.practicalRecyclerview.AbstractAdapter;

/**
 * The collected albums, each with its collect label.
 */
public class AmListenCollectRecyclerAdapter extends AbstractAdapter<CollectBean, RecommendAlbumViewHolder> {
    private ItemClickListener<CollectBean> collectTvClickListener;
    private ItemClickListener<CollectBean> itemClickListener;

    public void setCollectTvClickListener(ItemClickListener<CollectBean> listener) {
        this.collectTvClickListener = listener;
    }

    public void setItemClickListener(ItemClickListener<CollectBean> listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected RecommendAlbumViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
        RecommendAlbumViewHolder holder = new RecommendAlbumViewHolder(parent);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time so it matches the row's current place; a row being removed reports
            // -1 and is ignored by the check.
            int position = holder.getAdapterPosition();
            if (itemClickListener != null && position >= 0 && position < getDataSize()) {
                itemClickListener.onItemClick(get(position), position);
            }
        });
        // The action label is the collect control; its listener gets the same bean and position as
        // the row listener.
        holder.action.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (collectTvClickListener != null && position >= 0 && position < getDataSize()) {
                collectTvClickListener.onItemClick(get(position), position);
            }
        });
        return holder;
    }

    @Override
    protected void onNewBindViewHolder(RecommendAlbumViewHolder holder, int position) {
        holder.setData(get(position));
    }
}
