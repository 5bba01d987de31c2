/*
 * RecyclerView adapter showing one AppCollectionBean per row, copying its name, collection status,
 * content, purpose and scene into five TextViews that Holder finds once per row. addAll appends to
 * the rows already present instead of replacing them, so two calls show both batches one after the
 * other.
 */
package com.lu.ashionweather.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.AppCollectionBean;

import java.util.ArrayList;
import java.util.List;

/** Rows of a personal-information list: what is collected, its status, purpose and when. */
public class CollectionInfoDetailAdapter extends RecyclerView.Adapter<CollectionInfoDetailAdapter.Holder> {
    private final List<AppCollectionBean> list = new ArrayList<>();

    public void addAll(List<AppCollectionBean> beans) {
        // A null batch changes nothing and skips the refresh.
        if (beans != null) {
            list.addAll(beans);
            notifyDataSetChanged();
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false takes the parent's layout params without attaching
        // the row; RecyclerView attaches it itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_info, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppCollectionBean bean = list.get(position);
        holder.name.setText(bean.getName());
        holder.status.setText(bean.getCollectStatus());
        holder.content.setText(bean.getContent());
        holder.purpose.setText(bean.getPurpose());
        holder.scene.setText(bean.getScene());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The five lookups run once per created row, so onBindViewHolder only sets text on a reused
     * holder.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView status;
        final TextView content;
        final TextView purpose;
        final TextView scene;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_collection_name);
            status = itemView.findViewById(R.id.tv_collection_status);
            content = itemView.findViewById(R.id.tv_collection_content);
            purpose = itemView.findViewById(R.id.tv_collection_purpose);
            scene = itemView.findViewById(R.id.tv_collection_scene);
        }
    }
}
