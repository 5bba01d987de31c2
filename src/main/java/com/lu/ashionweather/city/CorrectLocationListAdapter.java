/*
 * Shows correction candidates as a single-choice list whose check mark follows selectIndex, which
 * starts at 0. Each bind reads the list passed in from the activity directly, so the activity's
 * in-place changes appear after notifyDataSetChanged. A tap moves selectIndex, reports the
 * position and bean to the registered listener, and redraws every row so the old check mark
 * clears.
 */
package com.lu.ashionweather.city;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;

import java.util.List;

public class CorrectLocationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Optional; when it is null, a tap still moves the check mark but nothing is reported.
     */
    private OnSelectLocationClickListener mOnSelectLocationClickListener;
    private List<CorrectLocationBean> correctLocationBeanList;
    /**
     * The adapter's own selection; the activity's selectPosition follows it only through the
     * listener.
     */
    private int selectIndex;

    public CorrectLocationListAdapter(List<CorrectLocationBean> correctLocationBeanList, FragmentActivity activity) {
        this.correctLocationBeanList = correctLocationBeanList;
        selectIndex = 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_correct_location, parent, false);
        CorrectLocationViewHolder viewHolder = new CorrectLocationViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CorrectLocationViewHolder viewHolder = (CorrectLocationViewHolder) holder;
        CorrectLocationBean correctLocationBean = correctLocationBeanList.get(position);
        viewHolder.tvName.setText(correctLocationBean.getLocationName());

        // The listener captures this bind's position and bean; the full rebind after
        // notifyDataSetChanged refreshes them.
        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                selectIndex = position;
                if (mOnSelectLocationClickListener != null) {
                    mOnSelectLocationClickListener.onLocationClick(position, correctLocationBean);
                }
                notifyDataSetChanged();

            }
        });
        // INVISIBLE rather than GONE keeps the check box's space, so rows do not shift as the
        // selection moves.
        if (position == selectIndex) {
            viewHolder.ivCheckBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivCheckBox.setVisibility(View.INVISIBLE);
        }

        // Read-mode colors and backgrounds are set on every bind, since holders are reused across
        // positions.
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_ff_00_d3_PRESS, viewHolder.llItem);
        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32,viewHolder.tvName);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_eb_40_aa, viewHolder.lineView);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_f4_00_c1, viewHolder.bottomView);

        // Only the last row shows the bottom spacer (with 5 items, only position 4); a reused
        // holder must be reset to GONE.
        if (position == correctLocationBeanList.size() - 1) {
            viewHolder.bottomView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottomView.setVisibility(View.GONE);
        }

        setTextViewSize(viewHolder);
    }

    private void setTextViewSize(CorrectLocationViewHolder viewHolder) {
        // Same mapping as the activity's button: SMALL and MIDDLE use 18, LARGE uses 20 and MAX
        // uses 22.
        switch (TextSizeManager.textSizeType) {
            case SMALL:
            case MIDDLE:
                TextSizeUtils.setTextSize_18(viewHolder.tvName);
                break;
            case LARGE:
                TextSizeUtils.setTextSize_20(viewHolder.tvName);
                break;
            case MAX:
                TextSizeUtils.setTextSize_22(viewHolder.tvName);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        return (correctLocationBeanList != null && !correctLocationBeanList.isEmpty()) ? correctLocationBeanList.size() : 0;
    }

    public void setOnItemClickListener(OnSelectLocationClickListener onSelectLocationClickListener) {
        mOnSelectLocationClickListener = onSelectLocationClickListener;
    }

    public interface OnSelectLocationClickListener {
        void onLocationClick(int position, CorrectLocationBean correctLocationBean);
    }


    /**
     * Holds the views of item_correct_location, looked up once per holder when it is created.
     */
    static class CorrectLocationViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout llItem;
        private ConstraintLayout llContent;
        private TextView tvName;
        private ImageView ivCheckBox;
        private View lineView;
        private View bottomView;

        public CorrectLocationViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            llContent = itemView.findViewById(R.id.cl_content);
            tvName = itemView.findViewById(R.id.tvLocationName);
            ivCheckBox = itemView.findViewById(R.id.checkbox);
            lineView = itemView.findViewById(R.id.line);
            bottomView = itemView.findViewById(R.id.bottom);

        }
    }
}
