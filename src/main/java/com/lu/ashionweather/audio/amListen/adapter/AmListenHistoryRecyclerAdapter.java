/*
 * Binds history rows to the shared album row holder and switches between play and edit modes.
 * enableEdit sets the mode and each bean's check layout, the click handler either toggles a bean's
 * checked flag or forwards the tap, and binding shows a check mark or the play progress.
 */
package com.lu.ashionweather.audio.amListen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lu.ashionweather.audio.amListen.bean.HistoryBean;
import com.lu.ashionweather.xima.adapter.viewholder.RecommendAlbumViewHolder;
import com.lu.view.practicalRecyclerview.AbstractAdapter;

/**
 * The listening history. In edit mode a tap checks or unchecks a row instead of playing it.
 */
public class AmListenHistoryRecyclerAdapter extends AbstractAdapter<HistoryBean, RecommendAlbumViewHolder> {
    private final Context context;
    private boolean editable;
    private ItemClickListener<HistoryBean> normalItemClickListener;
    private ItemClickListener<HistoryBean> editableItemClickListener;

    public AmListenHistoryRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void enableEdit(Boolean enable) {
        // A null argument counts as leaving edit mode.
        editable = enable != null && enable;
        for (HistoryBean bean : getData()) {
            bean.showCheckLayout = editable;
            // Leaving edit mode clears every check, so the next edit session starts with nothing
            // selected.
            if (!editable) {
                bean.checked = false;
            }
        }
        notifyDataChanged();
    }

    public void setNormalItemClickListener(ItemClickListener<HistoryBean> listener) {
        this.normalItemClickListener = listener;
    }

    public void setEditableItemClickListener(ItemClickListener<HistoryBean> listener) {
        this.editableItemClickListener = listener;
    }

    @Override
    protected RecommendAlbumViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
        RecommendAlbumViewHolder holder = new RecommendAlbumViewHolder(parent);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position < 0 || position >= getDataSize()) {
                return;
            }
            HistoryBean item = get(position);
            if (editable) {
                item.checked = !item.checked;
                // The row is rebound so its check mark follows the new flag before the listener
                // sees the toggled item.
                notifyItemChanged(position);
                if (editableItemClickListener != null) editableItemClickListener.onItemClick(item, position);
            } else if (normalItemClickListener != null) {
                normalItemClickListener.onItemClick(item, position);
            }
        });
        return holder;
    }

    @Override
    protected void onNewBindViewHolder(RecommendAlbumViewHolder holder, int position) {
        HistoryBean item = get(position);
        holder.setData(item);
        if (editable) {
            holder.showAction(item.checked ? "☑" : "☐");
        } else if (item.duration > 0) {
            // Progress is spendTime as a percent of duration, capped at 100: spendTime 90 and
            // duration 180 give 50%, and a spendTime past the duration still shows 100%.
            holder.showAction(Math.min(100, item.spendTime * 100 / Math.max(1, item.duration)) + "%");
        } else {
            // A row with no known duration hides the progress label.
            holder.action.setVisibility(View.GONE);
        }
    }
}
