/*
 * Builds one plain centred TextView cell for each page of an album's tracks and labels it with the
 * page's first and last track numbers. setAsc flips the labels in place, and a tap passes the
 * cell's page index to OnTrackOrderClick.
 */
package com.lu.ashionweather.xima.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.xima.listener.OnTrackOrderClick;

/**
 * The page picker of an album's track list: one cell a page of 20 tracks, labelled with its track
 * numbers, e.g. "1~20", "21~40" (from the last track backwards when the order is descending).
 */
public class TracksOrderGridAdapter extends RecyclerView.Adapter<TracksOrderGridAdapter.ViewHolder> {
    private static final int PAGE_SIZE = 20;
    /**
     * Cell count, supplied by the caller; the labels assume it matches totalCount split into pages
     * of 20.
     */
    private final int totalPage;
    private final int totalCount;
    private boolean asc;
    private OnTrackOrderClick onTrackClick;

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    public TracksOrderGridAdapter(int totalPage, int totalCount, boolean asc) {
        this.totalPage = totalPage;
        this.totalCount = totalCount;
        this.asc = asc;
    }

    public void setOnTrackClick(OnTrackOrderClick onTrackClick) {
        this.onTrackClick = onTrackClick;
    }

    public void setAsc(boolean asc) {
        this.asc = asc;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, unlike the minimum height, which is scaled from 48 dp.
        text.setPadding(0, 24, 0, 24);
        text.setMinHeight((int) (48 * parent.getResources().getDisplayMetrics().density)); // a finger's height
        ViewHolder holder = new ViewHolder(text);
        text.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onTrackClick != null && position >= 0) {
                onTrackClick.onClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Worked case with totalCount 45: position 2 gives first 41 and last min(60, 45) = 45, so
        // the label is "41~45".
        int first = position * PAGE_SIZE + 1;
        int last = Math.min((position + 1) * PAGE_SIZE, totalCount);
        // Descending order mirrors both ends as totalCount - n + 1: with 45 tracks, position 0
        // gives "45~26" and position 2 gives "5~1".
        if (!asc) {
            first = totalCount - first + 1;
            last = totalCount - last + 1;
        }
        holder.text.setText(first + "~" + last);
    }

    @Override
    public int getItemCount() {
        return totalPage;
    }
}
