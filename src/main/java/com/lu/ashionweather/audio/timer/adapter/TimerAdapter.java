/*
 * Binds the timer rows to a RecyclerView, with a check mark on the selected row and a countdown
 * tag on that row that follows the controller's remaining time. Each view holder subscribes to the
 * controller's remaining-time and position streams for the owner's lifecycle, so tags update
 * without a rebind. A tap is passed to a single listener with the row's data and adapter position.
 * Text sizes and tag colors follow the global text-size and read-mode settings read at bind time.
 */
package com.lu.ashionweather.audio.timer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.amListen.adapter.ItemClickListener;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.audio.timer.bean.TimerBean;
import com.lu.news.utils.Utils;
import com.lu.readmode.ReadModeManager;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;

import java.util.ArrayList;
import java.util.List;

public class TimerAdapter extends RecyclerView.Adapter<TimerAdapter.ViewHolder> {
    private final List<TimerBean> dataList = new ArrayList<>();
    private ItemClickListener<TimerBean> itemClickListener;
    /**
     * Lifecycle for the holders' observers; they are removed when this owner is destroyed, not
     * when a holder is recycled.
     */
    private final LifecycleOwner lifecycleOwner;

    public TimerAdapter(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_track_timer, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is read when the click happens rather than captured at creation,
            // because a recycled holder can show a different row.
            int position = viewHolder.getAdapterPosition();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(dataList.get(position), position);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindTo(dataList.get(position));
        // Only the last row hides its divider line.
        if (position == dataList.size() - 1) {
            holder.line.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void add(@NonNull List<TimerBean> list) {
        // The contents become exactly the given list, and the same TimerBean objects are shared
        // with the caller, so checked flags the caller sets later show up here on the next notify.
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView checkImageView;
        private final TextView contentView;
        private final TextView tagView;
        private final View line;

        public ViewHolder(View itemView) {
            super(itemView);
            checkImageView = itemView.findViewById(R.id.check_image_view);
            contentView = itemView.findViewById(R.id.content_text_view);
            tagView = itemView.findViewById(R.id.tag_text_view);
            line = itemView.findViewById(R.id.line);

            AnnouncerController controller = AnnouncerController.get();
            // Every holder registers its own observer, so each created holder runs this callback
            // whenever the remaining time changes, not only the selected one.
            controller.getTimerRemain().observe(lifecycleOwner, new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    Integer pos = controller.getTimerPosition().getValue();
                    // Clears the tag when the remaining time or the position is unknown, or when
                    // the position is 0, which is the timer-off row.
                    if (integer == null || pos == null || pos == 0) {
                        tagView.setText("");
                        return;
                    }
                    // Only the holder now showing the selected row writes the countdown; e.g.
                    // position 6 with 754 remaining shows the count_down string followed by
                    // Utils.parseSecondsToTimeDes(754).
                    if (getAdapterPosition() == pos) {
                        String tagString = itemView.getContext().getResources().getString(R.string.count_down);
                        tagView.setText(tagString + Utils.parseSecondsToTimeDes(integer));
                    }
                }
            });
            controller.getTimerPosition().observe(lifecycleOwner, new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    if (integer == null) {
                        return;
                    }
                    // Position 0 turns the timer off, so any countdown is cleared; other positions
                    // leave the tag to the remaining-time observer.
                    if (integer == 0) {
                        tagView.setText("");
                    }
                }
            });
        }

        public void bindTo(TimerBean data) {
            contentView.setText(data.title);
            // The bean's tag is shown first; the countdown observer overwrites it on the next
            // remaining-time change.
            tagView.setText(data.tag);
            if (data.checked) {
                checkImageView.setImageResource(R.drawable.pic_checkbox_circle_pressed);
                // The selected row's title is drawn in blue, 0xff0099FF.
                contentView.setTextColor(0xff0099FF);
            } else {
                checkImageView.setImageResource(R.drawable.pic_checkbox_circle);
            }
            // Only MIDDLE, LARGE and MAX change the size; any other type keeps the layout's
            // default.
            switch (TextSizeManager.textSizeType) {
                case MIDDLE:
                    TextSizeUtils.setTextSize_18(contentView, tagView);
                    break;
                case LARGE:
                    TextSizeUtils.setTextSize_20(contentView, tagView);
                    break;
                case MAX:
                    TextSizeUtils.setTextSize_22(contentView, tagView);
                    break;
                default:
                    break;
            }
            // Tag color per read mode; any other mode keeps the color the view already had.
            switch (ReadModeManager.readModeType) {
                case DAY:
                    tagView.setTextColor(0xff999999);
                    break;
                case NIGHT:
                    tagView.setTextColor(0xffe0e0e0);
                    break;
                case PRODUCT:
                    tagView.setTextColor(0xff323a24);
                    break;
                default:
                    break;
            }
        }
    }

    public void setItemClickListener(ItemClickListener<TimerBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
