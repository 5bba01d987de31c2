/*
 * Shows an album's tracks, passing each one with the current order and the album total to its row
 * holder, which works out the displayed number. Taps report only the row position to OnTrackClick.
 */
package com.lu.ashionweather.xima.adapter;

import android.view.ViewGroup;

import com.lu.ashionweather.xima.adapter.viewholder.XiMaTrackListViewStyle;
import com.lu.ashionweather.xima.listener.OnTrackClick;
import com.lu.ashionweather.xima.net.bean.Track;
import com.lu.view.practicalRecyclerview.AbstractAdapter;

/**
 * The tracks of an album page; numbering follows the order and the album's track count.
 */
public class XiMaTrackListAdapter extends AbstractAdapter<Track, XiMaTrackListViewStyle> {
    private boolean isAsc;
    private final boolean isPlayDetail;
    /**
     * Album-wide track count, not the number of loaded rows; it is 0 until set.
     */
    private int totalCount;
    private OnTrackClick onTrackClick;

    public XiMaTrackListAdapter(boolean isAsc, boolean isPlayDetail) {
        this.isAsc = isAsc;
        this.isPlayDetail = isPlayDetail;
    }

    public void setOnTrackClick(OnTrackClick onTrackClick) {
        this.onTrackClick = onTrackClick;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Neither this nor setTotalCount refreshes the list, so visible rows keep their old numbers
     * until they are rebound.
     */
    public void setAsc(boolean asc) {
        this.isAsc = asc;
    }

    @Override
    protected XiMaTrackListViewStyle onNewCreateViewHolder(ViewGroup parent, int viewType) {
        XiMaTrackListViewStyle holder = new XiMaTrackListViewStyle(parent);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // Bounds-checked because a holder may be tapped mid-removal, when its adapter position
            // is -1.
            if (onTrackClick != null && position >= 0 && position < getDataSize()) {
                onTrackClick.onClick(position);
            }
        });
        return holder;
    }

    @Override
    protected void onNewBindViewHolder(XiMaTrackListViewStyle holder, int position) {
        holder.setTrackData(get(position), isAsc, totalCount);
    }
}
