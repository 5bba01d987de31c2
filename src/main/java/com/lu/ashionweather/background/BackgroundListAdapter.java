/*
 * Shows a list of background scenes in a RecyclerView as cover cards, followed by one extra
 * trailing "continue" card after the last entry. The constructor copies the entries into the
 * adapter's own list and computes one cover height, which both view holders apply when they are
 * created. getItemViewType splits positions at the list size, and onCreateViewHolder and
 * onBindViewHolder rely on that split to pick and cast the holder type. Binding a scene card sets
 * its name, tags, cover image and styling, and a tap opens BackgroundPreviewActivity with that
 * scene's entity.
 */
package com.lu.ashionweather.background;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.newDynamicbackground.WeatherScenesPresenter;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.imgloader.LoadeImageProxy;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BackgroundListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String spWeatherBackground = "spWeatherBackground";

    private FragmentActivity activity;
    /**
     * The adapter's own list, filled by addAll in the constructor, so later adds or removes on the
     * caller's list do not change what is shown; the constructor therefore needs a non-null list.
     */
    private List<BackgroundEntity> backgroundEntityList = new ArrayList<>();

    private int picHeight;
    private static final int NORMAL_TYPE = 1;
    private static final int CONTINUE_TYPE = 2;

    public BackgroundListAdapter(List<BackgroundEntity> backgroundEntityList, FragmentActivity activity) {
        this.activity = activity;
        this.backgroundEntityList.addAll(backgroundEntityList);
        // Cover height is the screen width minus 80dp, halved; for example, if dip2px(80) gives
        // 240 on a 1080-pixel-wide screen, the height is (1080 - 240) / 2 = 420 pixels.
        picHeight = (DeviceUtil.getScreenWidth(activity) - DeviceUtil.dip2px(80.0F)) / 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so only the trailing position gets the continue
        // layout.
        if (viewType == NORMAL_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_background_list, parent, false);
            return new NormalViewHolder(view, picHeight);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_background_continue_list_item, parent, false);
            return new ContinueViewHolder(view, picHeight);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // A position equal to the entry count is the trailing continue card, whose holder is a
        // ContinueViewHolder because getItemViewType returns CONTINUE_TYPE there, so the cast
        // holds.
        if (position == backgroundEntityList.size()) {
            setContinueView((ContinueViewHolder) viewHolder);
            return;
        }

        BackgroundEntity backgroundEntity = backgroundEntityList.get(position);

        NormalViewHolder holder = (NormalViewHolder) viewHolder;
        holder.tvName.setText(backgroundEntity.getName());

        // The tag shows for the default scene or for the second row, and position 1 wins the text;
        // a default scene at position 1 shows the new-tag string, not the default one.
        if (WeatherScenesPresenter.DefaultScenesName.equals(backgroundEntity.getName())||position == 1) {
            ViewUtils.setVisibility(holder.tvNewTag, View.VISIBLE);
            if (position == 1) {
                holder.tvNewTag.setText(MyApplication.getContextObject().getResources().getString(R.string.background_new_tag));
            } else {
                holder.tvNewTag.setText(MyApplication.getContextObject().getResources().getString(R.string.background_default));
            }
        } else {
            ViewUtils.setVisibility(holder.tvNewTag, View.GONE);
        }

        // A state of 0 hides the in-use tag; any other state shows it.
        ViewUtils.setVisibility(holder.tvUseTag, (backgroundEntity.getState() == 0) ? View.GONE : View.VISIBLE);

        // The name must not be null, since a Java switch on a null String throws
        // NullPointerException; names in this fixed set load a bundled drawable as the cover.
        switch (backgroundEntity.getName()) {
            case "蘑菇屋":
                LoadeImageProxy.obtain().loadImage(R.drawable.mgw, holder.ivCover);
                break;
            case "一起旅行":
                LoadeImageProxy.obtain().loadImage(R.drawable.yqlx, holder.ivCover);
                break;
            case "十二生肖":
                LoadeImageProxy.obtain().loadImage(R.drawable.sesx, holder.ivCover);
                break;
            case "动物乐园":
                LoadeImageProxy.obtain().loadImage(R.drawable.dwly, holder.ivCover);
                break;
            case "卡通世界":
                LoadeImageProxy.obtain().loadImage(R.drawable.ktsj, holder.ivCover);
                break;
            case "城市一角":
                LoadeImageProxy.obtain().loadImage(R.drawable.csyj, holder.ivCover);
                break;
            case "小猫球球":
                LoadeImageProxy.obtain().loadImage(R.drawable.xmqq, holder.ivCover);
                break;
            case "快乐时光":
                LoadeImageProxy.obtain().loadImage(R.drawable.klsg, holder.ivCover);
                break;
            case "春暖花开":
                LoadeImageProxy.obtain().loadImage(R.drawable.cnhk, holder.ivCover);
                break;
            case "有亭翼然":
                LoadeImageProxy.obtain().loadImage(R.drawable.ytyr, holder.ivCover);
                break;
            case "熊猫笨笨":
                LoadeImageProxy.obtain().loadImage(R.drawable.xmbb, holder.ivCover);
                break;
            case "瑞雪冬城":
                LoadeImageProxy.obtain().loadImage(R.drawable.rxdc, holder.ivCover);
                break;
            case "盛夏时节":
                LoadeImageProxy.obtain().loadImage(R.drawable.sxsj, holder.ivCover);
                break;
            case "秋季风光":
                LoadeImageProxy.obtain().loadImage(R.drawable.qjfg, holder.ivCover);
                break;
            case "童话世界":
                LoadeImageProxy.obtain().loadImage(R.drawable.thsj, holder.ivCover);
                break;
            case "美好心情":
                LoadeImageProxy.obtain().loadImage(R.drawable.mhxq, holder.ivCover);
                break;
            case "繁花似锦":
                LoadeImageProxy.obtain().loadImage(R.drawable.fhsj, holder.ivCover);
                break;
            case "萌兔圆圆":
                LoadeImageProxy.obtain().loadImage(R.drawable.mtyy, holder.ivCover);
                break;
            case "风花雪月":
                LoadeImageProxy.obtain().loadImage(R.drawable.fhxy, holder.ivCover);
                break;
            case "龙年如意":
                LoadeImageProxy.obtain().loadImage(R.drawable.lnry, holder.ivCover);
                break;

            // Any other name loads its cover from the entity's small preview URL.
            default:
                LoadeImageProxy.obtain().loadImage(backgroundEntity.getPreviewImgSmallurl(), holder.ivCover);
                break;
        }

        // Holders are recycled, so the listener is set again on each bind to capture this
        // position's entity rather than one bound earlier.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps caught by FastClickUtil are dropped, so the preview is not started
                // twice.
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                Intent intent = new Intent(activity, BackgroundPreviewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The whole entity is passed as the extra, so BackgroundEntity must be Parcelable
                // or Serializable for this putExtra overload to compile.
                intent.putExtra("entity", backgroundEntity);
                activity.startActivity(intent);
            }
        });

        // The pressed-state background and text colors are applied on every bind, so a recycled
        // holder picks up the current read mode settings.
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.WEATHER_BACKGROUND_CHOSE_ITEM_BACKGROUND_PRESS, holder.llItem);
        ReadModeUtils.setTextColorStateList(ReadModeResource.READ_MODE_TEXT_COLOR_PRESS, new TextView[]{holder.tvName});

        setNormalViewTextViewSize(holder);
    }

    //TextView的大小

    /**
     * 设置普通组件文字大小
     */
    private void setNormalViewTextViewSize(NormalViewHolder holder) {
        TextSizeManager.setTextSize_10_10_12_14(holder.tvUseTag, holder.tvNewTag);
        TextSizeManager.setTextSize_14_14_16_18(holder.tvName);
    }

    /**
     * The continue card gets the plain (non-press) background and sized text only; no click
     * listener is set on it here.
     */
    private void setContinueView(ContinueViewHolder holder) {
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.WEATHER_BACKGROUND_CHOSE_ITEM_BACKGROUND, holder.llItem);
        TextSizeManager.setTextSize_14_14_16_18(holder.tvNoImageText);
    }

    @Override
    public int getItemCount() {
        // Counts the scene entries; an empty list counts as 0.
        int size = (backgroundEntityList == null || backgroundEntityList.isEmpty()) ? 0 : backgroundEntityList.size();
        // one extra trailing "continue" item
        size += 1;
        // For example, three entries give four items, and an empty list gives one item, which is
        // only the continue card.
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size - 1 are scene cards; the extra last position is the continue card.
        return position < backgroundEntityList.size() ? NORMAL_TYPE : CONTINUE_TYPE;
    }

    /**
     * Holds the views of one scene card; the fields are read by onBindViewHolder and
     * setNormalViewTextViewSize.
     */
    static class NormalViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItem;
        private ImageView ivCover;
        private TextView tvName;
        private TextView tvUseTag;
        private TextView tvNewTag;

        public NormalViewHolder(@NonNull View itemView, int picHeight) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tvName = itemView.findViewById(R.id.tv_name);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvUseTag = itemView.findViewById(R.id.tv_cover_tag_use);
            tvNewTag = itemView.findViewById(R.id.tv_cover_tag_new_or_default);

            // The cast requires iv_cover in item_background_list to sit inside a RelativeLayout;
            // the height is set on the existing params when the holder is created, before the card
            // is laid out.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivCover.getLayoutParams();
            params.height = picHeight;
        }
    }

    /**
     * Holds the views of the trailing continue card; llItem is typed as View because only its
     * background is set.
     */
    static class ContinueViewHolder extends RecyclerView.ViewHolder {

        private View llItem;
        private ImageView ivCover;
        private TextView tvNoImageText;

        public ContinueViewHolder(@NonNull View itemView, int picHeight) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tvNoImageText = itemView.findViewById(R.id.no_image_text);
            ivCover = itemView.findViewById(R.id.iv_cover);

            // Here iv_cover must sit inside a ConstraintLayout, and it gets the same picHeight, so
            // the continue card's cover matches the scene cards' covers in height.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivCover.getLayoutParams();
            params.height = picHeight;
        }
    }
}
