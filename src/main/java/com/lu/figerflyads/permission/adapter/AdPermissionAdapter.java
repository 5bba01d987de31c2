/*
 * Keeps its own list of PermissionBean rows, replaced as a whole by setData. Each row is inflated
 * from item_ad_permission, and binding writes the bean's title and desc into tv_title and tv_desc.
 */
package com.lu.figerflyads.permission.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.figerflyads.R;
import com.lu.figerflyads.permission.ben.PermissionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of an advertised app's permissions: name and what it is for.
 */
public class AdPermissionAdapter extends RecyclerView.Adapter<AdPermissionAdapter.ViewHolder> {
    private final List<PermissionBean> data = new ArrayList<>();

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * appear until setData runs again; null empties the list. notifyDataSetChanged then redraws
     * every row.
     */
    public void setData(List<PermissionBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_permission, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PermissionBean bean = data.get(position);
        holder.title.setText(bean.getTitle());
        holder.desc.setText(bean.getDesc());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView desc;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            desc = itemView.findViewById(R.id.tv_desc);
        }
    }
}
