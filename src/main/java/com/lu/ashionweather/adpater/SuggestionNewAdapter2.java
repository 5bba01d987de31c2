/*
 * Feeds a RecyclerView grid with one cell per SuggestionAdsInfo, with no padding cells and no
 * position remapping. load copies the data and refreshes, and onBindViewHolder binds each adapter
 * position to the item at that same index. The ViewHolder picks text sizes, the V2 or plain title
 * and content, and an icon for each cell. Clicks pass the bound index and its item to the
 * registered SuggestionListener.
 */
package com.lu.ashionweather.adpater;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.SuggestionAdsInfo;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.utils.Utils;
import com.lu.imgloader.LoadeImageProxy;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class SuggestionNewAdapter2 extends RecyclerView.Adapter<SuggestionNewAdapter2.ViewHolder> {

    /**
     * Owned copy refilled by load; its size is the item count.
     */
    private List<SuggestionAdsInfo> mData = new ArrayList<>(0);

    private int column_count;

    /**
     * Rewritten by ViewHolder.setTextSize on each bind from the text-size type.
     */
    private int height;

    private int[] viewLocation = new int[2];

    private LayoutInflater inflater;
    private int screenWidthPixel;

    private Activity mContext;

    /**
     * Screen height minus 50dp, in pixels, computed once in the constructor.
     */
    private int reportDistance;

    public SuggestionNewAdapter2(Activity context, GridLayoutManager gridLayoutManager) {
        mContext = context;
        inflater = LayoutInflater.from(context.getApplicationContext());
        screenWidthPixel = context.getResources().getDisplayMetrics().widthPixels;
        reportDistance = DeviceUtil.getScreenHeight(BaseApplication.getContext())
                - DeviceUtil.dip2px(BaseApplication.getContext(), 50.0F);
        this.gridLayoutManager = gridLayoutManager;

    }

    /**
     * Replaces the contents instead of keeping the caller's list, then redraws every cell.
     */
    public void load(List<SuggestionAdsInfo> data) {
        mData.clear();
        mData.addAll(data);

        notifyDataSetChanged();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.suggetsion_item_gridview2, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setTag(holder);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps on the same view are dropped.
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }

                // realPosition is the index from the last bind; the size check keeps a click from
                // reading past the current list.
                if (holder.realPosition < mData.size()) {
                    SuggestionAdsInfo info = mData.get(holder.realPosition);
                    if (onSuggestionListener != null) {
                        onSuggestionListener.onItem(holder.realPosition, info);
                    }
                }
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.rl_all.setVisibility(View.VISIBLE);

        // Adapter positions map one-to-one to data indices here.
        holder.realPosition = position;

        if (position < mData.size()) {
            holder.bindTo(mData.get(position));
        } else {
            holder.reset();
        }
    }

    /**
     * For positions below columnCount × rowCount it returns position % columnCount × rowCount +
     * position / columnCount, e.g. columnCount 2 and rowCount 3 map 0..5 to 0, 3, 1, 4, 2, 5;
     * larger positions map to themselves.
     */
    private int getPosition(int position, int columnCount, int rowCount) {
        int res = position;

        if (position < columnCount * rowCount) {
            res = position % columnCount * rowCount + position / columnCount;
        }

        return res;
    }

    @Override
    public int getItemCount() {
        // Exactly the data size, so no blank padding cells are created.
        return mData.size();
    }


    /**
     * Holds one cell's views and the data index it was last bound to.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_all;
        TextView title;
        TextView content;
        ImageView img;
        int realPosition;

        public ViewHolder(View view) {
            super(view);
            rl_all = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            img = (ImageView) itemView.findViewById(R.id.suggestion_img);
            title = (TextView) itemView.findViewById(R.id.suggestion_title);
            content = (TextView) itemView.findViewById(R.id.suggestion_content);
        }

        /**
         * Unlike SuggestionNewAdapter, this leaves the layout params and frame background
         * unchanged and has no almanac icon branch.
         */
        protected void bindTo(SuggestionAdsInfo info) {
            setTextSize();
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, rl_all);

            getAdapterPosition();

            // When Utils.isUseV2 accepts the V2 url, a non-empty V2 title and a non-empty V2
            // content are preferred, each falling back to its plain field on its own.
            boolean isUseV2 = Utils.isUseV2(info.getUrlV2());
            if (isUseV2 && !TextUtils.isEmpty(info.getTitleV2())) {
                title.setText(info.getTitleV2());
            } else {
                title.setText(info.getTitle());
            }

            if (isUseV2 && !TextUtils.isEmpty(info.getContentV2())) {
                content.setText(info.getContentV2());
            } else {
                content.setText(info.getContent());
            }

            // Icon order: a getIconId match on the shown content text, then the V2 image url, the
            // plain image url, and last the image resource id.
            int id = getIconId(content.getText().toString());
            if (id != -1) {
                img.setImageResource(id);
            } else {
                if (isUseV2 && !TextUtils.isEmpty(info.getImgV2())) {
                    LoadeImageProxy.obtain().loadImageFitCenter(info.getImgV2(), img, R.drawable.loading_small_default, R.drawable.loading_small_default);
                } else if (!TextUtils.isEmpty(info.getImg())) {
                    LoadeImageProxy.obtain().loadImageFitCenter(info.getImg(), img, R.drawable.loading_small_default, R.drawable.loading_small_default);
                } else {
                    img.setImageResource(info.getImgId());
                }
            }

            // Sets a transparent colour on rl_all after the read-mode background call at the start
            // of this method.
            rl_all.setBackgroundColor(0);
        }

        private void setTextSize() {
            // Content/title sizes are 22/18 at MAX, 14/12 at SMALL and MIDDLE, 18/16 at LARGE; the
            // 90dp default height covers any other type, whose text sizes stay unchanged.
            height = (int) BaseApplication.getContext().getResources().getDimension(R.dimen.weather_suggestion_height_90dp);
            switch (TextSizeManager.textSizeType) {
                case MAX:
                    height = (int) BaseApplication.getContext().getResources().getDimension(R.dimen.weather_suggestion_height_106dp);
                    TextSizeUtils.setTextSize_22(content);
                    TextSizeUtils.setTextSize_18(title);
                    break;
                case SMALL:
                case MIDDLE:
                    height = (int) BaseApplication.getContext().getResources().getDimension(R.dimen.weather_suggestion_height_90dp);
                    TextSizeUtils.setTextSize_14(content);
                    TextSizeUtils.setTextSize_12(title);
                    break;
                case LARGE:
                    height = (int) BaseApplication.getContext().getResources().getDimension(R.dimen.weather_suggestion_height_100dp);
                    TextSizeUtils.setTextSize_18(content);
                    TextSizeUtils.setTextSize_16(title);
                    break;
            }
        }

        /**
         * Clears the image, texts and background so a recycled holder shows nothing from its last
         * item.
         */
        public void reset() {
            rl_all.setBackgroundColor(0);
            img.setImageResource(R.color.color_000000_00);
            title.setText("");
            content.setText("");
        }

        public int getRealPosition() {
            return realPosition;
        }
    }

    private SuggestionListener onSuggestionListener;

    private GridLayoutManager gridLayoutManager;

    public void setOnSuggestionListener(SuggestionListener onSuggestionListener) {
        this.onSuggestionListener = onSuggestionListener;
    }

    public interface SuggestionListener {
        void onItem(int position, SuggestionAdsInfo info);
    }


    /**
     * Returns a bundled drawable for a fixed set of strings and -1 for anything else, including
     * null; bindTo passes the content text here.
     */
    private int getIconId(String title) {
        int iconId = -1;

        if ("今日运势".equals(title)) {
            iconId = R.drawable.life_constellation;
        } else if ("疫情播报".equals(title)) {
            iconId = R.drawable.life_epidemic_situation;
        } else if ("视频赚钱".equals(title) || "领福利".equals(title)) {
            iconId = R.drawable.life_meinvxiu;
        } else if ("本地生活".equals(title)) {
            iconId = R.drawable.life_58_58;
        } else if ("手机彩铃".equals(title)) {
            iconId = R.drawable.life_cailing;
        } else if ("钓鱼天气".equals(title)) {
            iconId = R.drawable.life_fish_icon;
        } else if ("免下载游戏".equals(title)) {
            iconId = R.drawable.life_game_icon;
        } else if ("出行天气".equals(title)) {
            iconId = R.drawable.life_travel_weather;
        } else if ("天天领红包".equals(title)) {
            iconId = R.drawable.life_hongbao;
        } else if ("抽大奖".equals(title)) {
            iconId = R.drawable.life_jiang;
        } else if ("幸运求签".equals(title)) {
            iconId = R.drawable.life_qian;
        }

        return iconId;
    }

}
