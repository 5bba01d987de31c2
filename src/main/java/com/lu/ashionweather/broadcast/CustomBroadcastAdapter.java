/*
 * Shows the broadcast items as a vertical list, where each row's checkbox mirrors the item's
 * select flag and every row but the first can be dragged by its handle. It works on the list
 * object passed to the constructor and swaps entries in place during drags. Taps and moves go to
 * the two listener interfaces, so the owner decides what they change. Row 0 is pinned: tapping
 * does not toggle it, it cannot move, and no row can be moved into its place. The drag helper is
 * created when the adapter is attached to a RecyclerView, so drags work only after setAdapter.
 */
package com.lu.ashionweather.broadcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Collections;

public class CustomBroadcastAdapter extends RecyclerView.Adapter<CustomBroadcastAdapter.CustomBroadcastViewHolder> {

    private LayoutInflater mLayoutInflater;
    private ArrayList<BroadcastBean> mBroadcastBeanArrayList;
    public OnClickItemListener mOnClickItemListener;
    private OnMoveListener onMoveListener;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Computed once in the constructor. It is true only when AssociatorManager reports isShow and
     * the user is not a valid VIP, and it turns on the name rewriting in onBindViewHolder.
     */
    private boolean showVipAndUserNOVip;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        ItemDragCallback itemDragCallback = new ItemDragCallback();
        itemTouchHelper = new ItemTouchHelper(itemDragCallback);
        // Ties drag handling to the RecyclerView showing this adapter; startDrag in
        // onBindViewHolder relies on this field being set.
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public CustomBroadcastAdapter(Context context, ArrayList<BroadcastBean> broadcastBeanArrayList) {
        mLayoutInflater = LayoutInflater.from(context);
        // Stores the caller's list reference rather than a new list, so the swaps below change the
        // caller's list too.
        mBroadcastBeanArrayList = broadcastBeanArrayList;
        this.showVipAndUserNOVip = AssociatorManager.getInstance().isShow() && !UserInfo.IS_VALID_VIP();
    }

    @Override
    public CustomBroadcastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomBroadcastAdapter.CustomBroadcastViewHolder(
                mLayoutInflater.inflate(R.layout.item_custom_broadcast, parent, false));
    }

    @Override
    public void onBindViewHolder(final CustomBroadcastViewHolder holder, final int position) {
        BroadcastBean item = mBroadcastBeanArrayList.get(position);
        // 非会员时替换显示的时长文字
        String name = item.getName();
        // A name that begins with 48 has every 48 in it replaced by 24, and one that begins with
        // 15 has every 15 replaced by 多. Only the displayed text changes; the item keeps its name.
        if (showVipAndUserNOVip) {
            if (name.startsWith("48")) {
                name = name.replace("48", "24");
            } else if (name.startsWith("15")) {
                name = name.replace("15", "多");
            }
        }
        holder.tvCustomBroadcastName.setText(name);
        holder.cbDragCustomBroadcast.setChecked(item.getSelect());
        // The checkbox is not clickable, so taps reach the row's click listener and the box only
        // shows the item's stored state.
        holder.cbDragCustomBroadcast.setClickable(false);

        // Row 0 shows a text label in place of the drag handle, so it offers no way to start a
        // drag.
        if (position == 0) {
            holder.tvDragCustomBroadcast.setVisibility(View.VISIBLE);
            holder.ivDragCustomBroadcast.setVisibility(View.GONE);
            // 天气描述是必选项,因此背景要适当降低,提示用户它是不能取消的
            holder.cbDragCustomBroadcast.setAlpha(0.5f);
        } else {
            holder.tvDragCustomBroadcast.setVisibility(View.GONE);
            holder.ivDragCustomBroadcast.setVisibility(View.VISIBLE);
            holder.cbDragCustomBroadcast.setAlpha(1.0f);
        }
        // Margins and backgrounds are set in every branch because row views are recycled, and a
        // view last bound at the top would otherwise keep its 12dp margin. With a single item the
        // position 0 branch wins, so that row gets the top margin and the top background.
        if (position == 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.llCustomBroadcast.getLayoutParams();
            layoutParams.setMargins(0, DeviceUtil.dip2px(12), 0, 0);
            holder.llCustomBroadcast.setLayoutParams(layoutParams);
            ReadModeUtils.setBackgroundResource(WeatherReadModeResource.ITEM_CUSTOM_BROADCAST_TOP, holder.llCustomBroadcast);
        } else if (position == (mBroadcastBeanArrayList.size() - 1)) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.llCustomBroadcast.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, DeviceUtil.dip2px(70));
            holder.llCustomBroadcast.setLayoutParams(layoutParams);
            ReadModeUtils.setBackgroundResource(WeatherReadModeResource.ITEM_CUSTOM_BROADCAST_BOTTOM, holder.llCustomBroadcast);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.llCustomBroadcast.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.llCustomBroadcast.setLayoutParams(layoutParams);
            ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_1c_d3, holder.llCustomBroadcast);
        }
        holder.llCustomBroadcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // The position is read at tap time, so it stays correct after a drag.
                int currentPosition = holder.getAdapterPosition();
                // The check also excludes RecyclerView.NO_POSITION (-1), which is returned when
                // the holder is no longer tied to a position.
                if (currentPosition > 0 && mOnClickItemListener != null) {//天气描述需要永远选中
                    mOnClickItemListener.onClickItem(v, currentPosition);
                }
            }
        });
        holder.ivDragCustomBroadcast.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A drag starts on the first touch of the handle, without a long press; returning
                // true keeps that touch from reaching the row.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper.startDrag(holder);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return mBroadcastBeanArrayList == null ? 0 : mBroadcastBeanArrayList.size();
    }


    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.mOnClickItemListener = onClickItemListener;
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    class CustomBroadcastViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llCustomBroadcast;
        private CheckBox cbDragCustomBroadcast;
        public TextView tvCustomBroadcastName;
        private ImageView ivDragCustomBroadcast;
        public TextView tvDragCustomBroadcast;

        public CustomBroadcastViewHolder(View itemView) {
            super(itemView);
            llCustomBroadcast = (LinearLayout) itemView.findViewById(R.id.ll_custom_broadcast);
            cbDragCustomBroadcast = (CheckBox) itemView.findViewById(R.id.cb_drag_custom_broadcast);
            tvCustomBroadcastName = (TextView) itemView.findViewById(R.id.tv_custom_broadcast_name);
            tvDragCustomBroadcast = (TextView) itemView.findViewById(R.id.tv_drag_custom_broadcast);
            ivDragCustomBroadcast = (ImageView) itemView.findViewById(R.id.iv_drag_custom_broadcast);
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvCustomBroadcastName);
            ReadModeUtils.setTextColor(WeatherReadModeResource.TEXT_COLOR_99_8d_32, tvDragCustomBroadcast);
            TextSizeManager.setTextSize_14_14_16_18(tvDragCustomBroadcast);
            TextSizeManager.setTextSize_16_16_18_20(tvCustomBroadcastName);
        }
    }

    public interface OnClickItemListener {
        void onClickItem(View view, int position);
    }

    class ItemDragCallback extends ItemTouchHelper.Callback {
        @Override
        public boolean isLongPressDragEnabled() {
            // Long-press drags are off, so the handle is the only way to start one.
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Allows dragging up and down only; with no swipe directions given, onSwiped is never
            // triggered.
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            int fromPosition, toPosition;
            fromPosition = srcHolder.getAdapterPosition();
            toPosition = targetHolder.getAdapterPosition();
            // Both positions must be past row 0, so row 0 neither moves nor is displaced.
            // Returning false leaves the order unchanged for that step.
            if (fromPosition > 0 && toPosition > 0) {
                // The backing list is swapped before notifyItemMoved so data and rows stay in step
                // during the drag.
                Collections.swap(mBroadcastBeanArrayList, fromPosition, toPosition);
                notifyItemMoved(fromPosition, toPosition);
                if (onMoveListener != null) {
                    // 通知位置变化,位置不计第一项
                    onMoveListener.onMove(fromPosition - 1, toPosition - 1);
                }
                return true;
            }
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }
    }

    public interface OnMoveListener {
        // 条目交换位置时回调
        void onMove(int from, int to);
    }
}
