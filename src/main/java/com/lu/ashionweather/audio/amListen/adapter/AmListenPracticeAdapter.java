/*
 * Holds its own list of RecordBean rows and binds each, header or track, to the shared album row
 * holder. addAll appends and redraws, taps go to one listener, and headers neither react to taps
 * nor show a date.
 */
package com.lu.ashionweather.audio.amListen.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.audio.amListen.bean.RecordBean;
import com.lu.ashionweather.xima.adapter.viewholder.RecommendAlbumViewHolder;
import com.lu.ashionweather.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Newly updated tracks: of the albums in "my listening", and of an announcer. A header row
 * (RecordBean.header) carries only a title.
 */
public class AmListenPracticeAdapter extends RecyclerView.Adapter<RecommendAlbumViewHolder> {
    private final Context context;
    private final List<RecordBean> data = new ArrayList<>();
    private ItemClickListener<RecordBean> onItemClickListener;

    public AmListenPracticeAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener<RecordBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getDataSize() {
        return data.size();
    }

    public void clear() {
        // Empties the rows without notifying the list; a following addAll redraws it.
        data.clear();
    }

    public void addAll(List<RecordBean> list) {
        // A null list changes nothing and does not notify.
        if (list != null) {
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the bean, though every type gets the same holder.
        return data.get(position).itemType();
    }

    @NonNull
    @Override
    public RecommendAlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecommendAlbumViewHolder holder = new RecommendAlbumViewHolder(parent);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // Header rows are skipped, so the listener only ever gets track rows.
            if (onItemClickListener != null && position >= 0 && position < data.size() && !data.get(position).header) {
                onItemClickListener.onItemClick(data.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendAlbumViewHolder holder, int position) {
        RecordBean bean = data.get(position);
        holder.setData(bean);
        if (bean.header) {
            holder.title.setText("最近更新");
        } else if (bean.last_up_track_at > 0) {
            holder.showAction(DateUtils.formatDateyyyyMMdd(new Date(bean.last_up_track_at)));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
