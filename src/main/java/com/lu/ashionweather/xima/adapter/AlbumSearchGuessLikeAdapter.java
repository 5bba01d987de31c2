/*
 * Keeps a growing list of albums and shows each as a RecommendAlbumViewHolder row. Callers append
 * pages with addAlbumList, which refreshes the whole list, and a tap reports the row position and
 * its album to the OnAlbumClick set beforehand.
 */
package com.lu.ashionweather.xima.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.xima.adapter.viewholder.RecommendAlbumViewHolder;
import com.lu.ashionweather.xima.listener.OnAlbumClick;
import com.lu.ashionweather.xima.net.bean.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * Albums offered on the search page before anything is searched ("guess you like"). Also the
 * album lists of the announcer and play pages.
 */
public class AlbumSearchGuessLikeAdapter extends RecyclerView.Adapter<RecommendAlbumViewHolder> {
    /**
     * Only ever appended to here and never cleared or replaced, so getAlbumList always returns
     * this same live list.
     */
    private final List<Album> albumList = new ArrayList<>();
    private OnAlbumClick onAlbumClick;

    public void setOnAlbumClick(OnAlbumClick onAlbumClick) {
        this.onAlbumClick = onAlbumClick;
    }

    public List<Album> getAlbumList() {
        return albumList;
    }

    /**
     * A null page is ignored; an empty one still triggers a full refresh.
     */
    public void addAlbumList(List<Album> albums) {
        if (albums != null) {
            albumList.addAll(albums);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecommendAlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecommendAlbumViewHolder holder = new RecommendAlbumViewHolder(parent);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because the holder may since have been rebound to
            // another row; -1 (during a removal) and out-of-range indexes are dropped.
            int position = holder.getAdapterPosition();
            if (onAlbumClick != null && position >= 0 && position < albumList.size()) {
                onAlbumClick.onClick(position, albumList.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendAlbumViewHolder holder, int position) {
        holder.setData(albumList.get(position));
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
