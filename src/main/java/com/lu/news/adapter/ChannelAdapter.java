/*
 * RecyclerView adapter over a channel list that the caller owns and can reach through getList.
 * Each bind sets the name, its read-mode text colour and the delete icon. setEditAble switches
 * edit mode and rebinds every row. Icon tags hold positions from the last bind, so after the list
 * changes the caller rebinds with notifyDataSetChangedAdapter to renew them.
 */
package com.lu.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.news.R;
import com.lu.news.uc.bean.ChannelItemEntity;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;

import java.util.List;

/**
 * Grid of channel names. In edit mode each channel but a "special" first one shows a delete icon
 * whose tag is its position; clicks on it go to the delete listener.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelHolder> {
    private final int layoutId;
    private List<ChannelItemEntity> list;
    /**
     * When true, position 0 never shows a delete icon.
     */
    private boolean firstSpecial;
    private boolean editDelete;
    private View.OnClickListener onClickDeleteListener;

    public ChannelAdapter(int layoutId, List<ChannelItemEntity> list) {
        this.layoutId = layoutId;
        this.list = list;
    }

    public List<ChannelItemEntity> getList() {
        return list;
    }

    /**
     * Does not rebind; the change shows on the next bind.
     */
    public void setFirstSpecial(boolean firstSpecial) {
        this.firstSpecial = firstSpecial;
    }

    public boolean isEditDelete() {
        return editDelete;
    }

    public void setEditAble(boolean editAble) {
        this.editDelete = editAble;
        notifyDataSetChanged();
    }

    public void setOnClickDeleteListener(View.OnClickListener listener) {
        this.onClickDeleteListener = listener;
    }

    public void notifyDataSetChangedAdapter() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChannelHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelHolder holder, int position) {
        ChannelItemEntity entity = list.get(position);
        holder.tvName.setText(entity.getName());
        // E.g. with firstSpecial in edit mode, position 0 stays GONE and positions 1 and up are
        // VISIBLE. Outside edit mode every icon is GONE.
        boolean fixed = firstSpecial && position == 0;
        holder.ivDelete.setVisibility(editDelete && !fixed ? View.VISIBLE : View.GONE);
        // The tag is the position at bind time; the click listener reads it to know which entry to
        // remove.
        holder.ivDelete.setTag(position);
        holder.ivDelete.setOnClickListener(onClickDeleteListener);
        // The colour is set on every bind, so recycled rows follow the current read mode.
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, holder.tvName);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    static class ChannelHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final ImageView ivDelete;

        ChannelHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvChannelName);
            ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }
}
