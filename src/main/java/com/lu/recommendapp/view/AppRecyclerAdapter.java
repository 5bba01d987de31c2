/*
 * Shows a grid of AppEntity items, each inflated from item_app_tool with an icon loaded by Glide
 * and a name tinted with the read-mode text colour. setData copies the list, fits the
 * GridLayoutManager's column count and refreshes all rows. The manager must be set before setData
 * for the count to change. A tap reports the view and a module name built from location and the
 * shown name to the ItemClickListener.
 */
package com.lu.recommendapp.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lu.ashionweather.R;
import com.lu.figerflyads.bean.apprecommend.AppEntity;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;

import java.util.ArrayList;
import java.util.List;

/** The tools grid of the "Me" tab: an icon and a name per app; a tap goes to the item listener. */
public class AppRecyclerAdapter extends RecyclerView.Adapter<AppRecyclerAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onClick(View view, String moduleName);
    }

    private final Activity activity;
    /**
     * The adapter keeps its own copy, so later changes to the caller's list reach the grid only
     * through setData.
     */
    private final List<AppEntity> data = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private String location;
    private ItemClickListener itemListener;

    public AppRecyclerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setGridLayoutManager(GridLayoutManager gridLayoutManager) {
        this.gridLayoutManager = gridLayoutManager;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setData(List<AppEntity> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // The span count is set before the refresh, so the new layout uses it.
        notifySpanCount();
        notifyDataSetChanged();
    }

    /** Fits the column count to the number of apps, at most four. */
    public void notifySpanCount() {
        if (gridLayoutManager != null) {
            // The count is clamped to 1 to 4: 0 apps give 1 column, 2 give 2, and 7 give 4.
            gridLayoutManager.setSpanCount(Math.max(1, Math.min(4, data.size())));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_app_tool, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppEntity entity = data.get(position);
        holder.name.setText(entity.getName(activity));
        // The colour is applied at bind time, so recycled rows follow the current mode.
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, holder.name);
        Glide.with(activity).load(entity.getIconUrl()).into(holder.icon);
        // The holder is stored as the item view's tag, so code holding only the view can reach it.
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(v -> {
            if (itemListener != null) {
                // The name is read at tap time; a null location gives "null_" plus the name
                // through string concatenation.
                itemListener.onClick(v, location + "_" + holder.name.getText());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_app_icon);
            name = itemView.findViewById(R.id.tv_app_name);
        }

        /** The item's index in the data given to setData. */
        public int getRealPosition() {
            // The index matches the position in data because the adapter adds no extra rows.
            // getAdapterPosition returns NO_POSITION (-1) while an update is pending layout.
            return getAdapterPosition();
        }
    }
}
