/*
 * Binds a list of article rows to a RecyclerView, choosing the layout by each row's data type.
 * Image rows use the image layout and every other type uses the text layout. Text rows get a base
 * size in sp shifted by TextSizeManager's current setting and a colour from ReadModeUtils. Images
 * get a height derived from the screen width and the picture's aspect ratio and are loaded by
 * Glide. Rows of any other type are hidden.
 */
package com.lu.news.uc.newsDtail;

import android.content.Context;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lu.news.R;
import com.lu.news.entity.UcNewsDetailSelfRenderingEntity;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;

import java.util.List;

/**
 * An article drawn natively: title, source and time, paragraphs and pictures (sized by their
 * width and height), in the current read mode and text size. Ad rows take no space.
 */
public class UcNewsDetailSelfRenderingRecyclerAdapter extends RecyclerView.Adapter<UcNewsDetailSelfRenderingRecyclerAdapter.Holder> {
    /**
     * Held by reference, not copied, so the caller's changes to the list show only after a notify
     * call.
     */
    private final List<UcNewsDetailSelfRenderingEntity> data;
    private final Context context;

    public UcNewsDetailSelfRenderingRecyclerAdapter(List<UcNewsDetailSelfRenderingEntity> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * The row's data type doubles as the view type, so RecyclerView reuses image holders only for
     * image rows.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).getDataType();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only TYPE_IMAGE gets the image layout; title, source, content and unknown types share
        // the text layout, and for those rows only holder.text is bound.
        int layout = viewType == UcNewsDetailSelfRenderingEntity.TYPE_IMAGE ? R.layout.news_item_self_image : R.layout.news_item_self_text;
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    /**
     * Shifts the base sp size in 2-sp steps by the user's setting: body text 17 becomes 15 when
     * small, 19 when large and 21 at max; any other setting keeps the base.
     */
    private float textSize(float middle) {
        switch (TextSizeManager.textSizeType) {
            case SMALL:
                return middle - 2;
            case LARGE:
                return middle + 2;
            case MAX:
                return middle + 4;
            default:
                return middle;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        UcNewsDetailSelfRenderingEntity entity = data.get(position);
        switch (entity.getDataType()) {
            case UcNewsDetailSelfRenderingEntity.TYPE_TITLE:
                holder.text.setText(entity.getContent());
                holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize(22));
                ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, holder.text);
                break;
            case UcNewsDetailSelfRenderingEntity.TYPE_SOURCE:
                long time = entity.getPublish_time();
                // DateFormat.format reads the long as milliseconds since the epoch and formats it
                // in the device's time zone.
                holder.text.setText(entity.getSource_name() + "  " + DateFormat.format("yyyy-MM-dd HH:mm", time));
                holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize(13));
                ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_aa_ff_32, holder.text);
                break;
            case UcNewsDetailSelfRenderingEntity.TYPE_CONTENT:
                // Content is HTML, so tags inside a paragraph render as styled text instead of
                // showing literally.
                holder.text.setText(Html.fromHtml(entity.getContent()));
                holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize(17));
                ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, holder.text);
                break;
            case UcNewsDetailSelfRenderingEntity.TYPE_IMAGE:
                // The height is scaled to the full screen width: a 600x400 picture on a 1080-pixel
                // screen gets 1080*400/600 = 720 pixels, and integer division drops any fraction.
                int width = context.getResources().getDisplayMetrics().widthPixels;
                ViewGroup.LayoutParams params = holder.image.getLayoutParams();
                // Without both sizes the height falls back to WRAP_CONTENT; it is set on every
                // bind because a recycled holder keeps the previous row's height.
                params.height = entity.getWidth() > 0 && entity.getHeight() > 0
                        ? width * entity.getHeight() / entity.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.image.setLayoutParams(params);
                // Glide shows the placeholder while loading and replaces any load still pending on
                // this recycled view.
                Glide.with(context).load(entity.getImgUrl()).placeholder(R.drawable.loading_uc_news_big_default).into(holder.image);
                break;
            default:
                // Unknown types, such as ad rows, are collapsed so they take no space.
                holder.itemView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows.
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.news_self_text);
            image = itemView.findViewById(R.id.news_self_image);
        }
    }
}
