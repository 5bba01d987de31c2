/*
 * Feeds a RecyclerView grid of suggestion cells from a list of SuggestionAdsInfo, and pads the
 * list with blank cells so the grid is never less than full. load copies the data, picks a per-row
 * count from the current text-size type and screen shape and a row count of one to three, gives
 * that row count to the GridLayoutManager as its span count, and refreshes. onBindViewHolder
 * remaps each adapter position through getPosition so data indices are spread across the spans.
 * The ViewHolder then styles, sizes and fills the cell, or blanks it when the mapped index has no
 * data. Clicks pass the mapped data index and its item to the registered SuggestionListener, and
 * only for cells that hold data.
 */
package com.lu.ashionweather.adpater;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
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

public class SuggestionNewAdapter extends RecyclerView.Adapter<SuggestionNewAdapter.ViewHolder> {

    /**
     * Owned copy of the shown items; load clears and refills it instead of keeping the caller's
     * list.
     */
    private List<SuggestionAdsInfo> mData = new ArrayList<>(0);

    /**
     * Number of cells the adapter reports: the data size or row_count × column_count, whichever is
     * larger; set in load and again in getItemCount.
     */
    private int realSize;
    /**
     * Cells per row for the current text size; stays 0 until the first load, and is also the count
     * passed to getItemWidth when a cell is bound.
     */
    private int column_count;

    public static final int MAX_SIZE = 12 * 25;
    /**
     * Between 1 and 3 after load, and handed to the layout manager as its span count.
     */
    private int row_count = 3;

    /**
     * Cell height in pixels, shared by all holders and rewritten by ViewHolder.setTextSize on
     * every bind before bindTo applies it.
     */
    private int height;

    /**
     * Cells per row for SMALL/MIDDLE, LARGE and MAX text sizes; the constructor raises each by one
     * on wide screens.
     */
    private int MIDDLE_SHOW_NUM = 4;
    private int LARGE_SHOW_NUM = 3;
    private int MAX_SHOW_NUM = 2;

    private LayoutInflater inflater;
    private int screenWidthPixel;

    private GridLayoutManager gridLayoutManager;

    public SuggestionNewAdapter(Activity context, GridLayoutManager gridLayoutManager) {
        inflater = LayoutInflater.from(context.getApplicationContext());
        screenWidthPixel = context.getResources().getDisplayMetrics().widthPixels;

        this.gridLayoutManager = gridLayoutManager;

        // Float division of screen width by height: 1080×1920 gives 0.5625 and keeps 4/3/2 per
        // row, while 1536×2048 gives exactly 0.75 and switches to 5/4/3.
        float widthHeightRatio = (float) DeviceUtil.getScreenWidth(MyApplication.getContext()) / DeviceUtil.getScreenHeight(MyApplication.getContext());
        if (widthHeightRatio >= 0.75) {
            MIDDLE_SHOW_NUM = 5;
            LARGE_SHOW_NUM = 4;
            MAX_SHOW_NUM = 3;
        }
    }

    public int getRealSize() {
        return realSize;
    }

    /**
     * Example at MIDDLE with 4 per row: 6 items give 6 ≤ 8, so row_count 2, column_count 4 and
     * realSize max(6, 8) = 8, which leaves two blank cells; 13 or more items always give three
     * rows and realSize equal to the data size. A text-size type missing from the switch keeps the
     * previous counts.
     */
    public void load(List<SuggestionAdsInfo> data) {
        mData.clear();
        mData.addAll(data);

        switch (TextSizeManager.textSizeType) {
            case MAX:
                if (mData.size() <= MAX_SHOW_NUM) {
                    row_count = 1;
                } else if (mData.size() <= MAX_SHOW_NUM * 2) {
                    row_count = 2;
                } else {
                    row_count = 3;
                }

                column_count = MAX_SHOW_NUM;
                break;
            case SMALL:
            case MIDDLE:
                if (mData.size() <= MIDDLE_SHOW_NUM) {
                    row_count = 1;
                } else if (mData.size() <= MIDDLE_SHOW_NUM * 2) {
                    row_count = 2;
                } else {
                    row_count = 3;
                }

                column_count = MIDDLE_SHOW_NUM;
                break;
            case LARGE:
                if (mData.size() <= LARGE_SHOW_NUM) {
                    row_count = 1;
                } else if (mData.size() <= LARGE_SHOW_NUM * 2) {
                    row_count = 2;
                } else {
                    row_count = 3;
                }

                column_count = LARGE_SHOW_NUM;
                break;
        }

        realSize = Math.max(mData.size(), row_count * column_count);

        // Only row_count reaches the layout manager; column_count affects layout only through
        // getItemWidth.
        gridLayoutManager.setSpanCount(row_count);

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.suggetsion_item_gridview, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        itemView.setTag(holder);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps on the same view are dropped.
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }

                // realPosition is the mapped data index from the last bind, so padding cells
                // (index ≥ data size) ignore clicks and the listener gets the data index, not the
                // adapter position.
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
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.rl_all.setVisibility(View.VISIBLE);

        // getItemCount returns realSize too, so for every bound position this modulo leaves the
        // value unchanged.
        int realPosition = position % realSize;

        // row_count goes into getPosition's columnCount parameter and column_count into its
        // rowCount parameter.
        int newPosition = getPosition(realPosition, row_count, column_count);

        holder.realPosition = newPosition;

        // Mapped indices at or past the data end are the padding cells and are blanked.
        if (newPosition < mData.size()) {
            holder.bindTo(mData.get(newPosition));
        } else {
            holder.reset();
        }
    }

    /**
     * For positions below columnCount × rowCount it spreads consecutive positions rowCount apart.
     * With row_count 2 and column_count 4, as passed by onBindViewHolder, positions 0..7 map to 0,
     * 4, 1, 5, 2, 6, 3, 7, so each pair of consecutive positions holds items from different groups
     * of four. Larger positions map to themselves.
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
        // Same rule as in load, so realSize matches the current data and counts even when this
        // runs before a bind.
        return realSize = mData.size() < row_count * column_count ? row_count * column_count : mData.size();
    }

    /**
     * If the data fits in row_count × columnCount cells, the screen width is split evenly, e.g.
     * 1080 / 4 = 270 px. Otherwise width is 2 × screen / (2 × columnCount + 1), e.g. 2160 / 9 =
     * 240 px, so columnCount and a half cells span the screen.
     */
    public int getItemWidth(int columnCount) {
        if (mData == null) {
            return 0;
        }

        if (mData.size() <= row_count * columnCount) {
            // 平分
            return screenWidthPixel / columnCount;
        } else {
            // leave half an item visible at the edge
            return screenWidthPixel * 2 / (columnCount * 2 + 1);
        }
    }

    /**
     * Holds one cell's views plus realPosition, the data index from the last bind that the click
     * listener reads.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_all;
        TextView title;
        TextView content;
        ImageView img;
        FrameLayout fl_all;
        int realPosition;

        public ViewHolder(View view) {
            super(view);
            fl_all = (FrameLayout) itemView.findViewById(R.id.fl_all);
            rl_all = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            img = (ImageView) itemView.findViewById(R.id.suggestion_img);
            title = (TextView) itemView.findViewById(R.id.suggestion_title);
            content = (TextView) itemView.findViewById(R.id.suggestion_content);
        }

        protected void bindTo(SuggestionAdsInfo info) {
            // Runs first because it sets the shared height that the layout params use at the end
            // of this method.
            setTextSize();
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, rl_all);
            ReadModeUtils.setTextColor(WeatherReadModeResource.READ_MODE_FORTY_WEATHER_COLOR, title);
            // Titles that isClickEffect rejects get a transparent frame and a fixed text colour
            // list instead of the pressed-state drawable and colours.
            if (isClickEffect(info)) {
                ReadModeUtils.setBackgroundResource(R.drawable.foreground_000000_gradient_selector, fl_all);
                ReadModeUtils.setTextColorStateList(ReadModeResource.READ_MODE_TEXT_COLOR_PRESS, content);
            } else {
                ReadModeUtils.setBackgroundResource(R.drawable.shape_bg_lucency, fl_all);
                ReadModeUtils.setTextColorStateList(ReadModeResource.TEXT_COLOR_33_e0_32, content);
            }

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

            // The icon is chosen from the shown content text: a getIconId match wins, then the
            // almanac check on the V2 url, then the V2 image url, the plain image url, and last
            // the image resource id.
            int id = getIconId(content.getText().toString());
            if (id != -1) {
                img.setImageResource(id);
            } else {
                if (Utils.isAlmanac(info.getUrlV2())) {
                    img.setImageResource(R.drawable.life_almanac);
                } else if (isUseV2 && !TextUtils.isEmpty(info.getImgV2())) {
                    LoadeImageProxy.obtain().loadImageFitCenter(info.getImgV2(), img, R.drawable.loading_small_default, R.drawable.loading_small_default);
                } else if (!TextUtils.isEmpty(info.getImg())) {
                    LoadeImageProxy.obtain().loadImageFitCenter(info.getImg(), img, R.drawable.loading_small_default, R.drawable.loading_small_default);
                } else {
                    img.setImageResource(info.getImgId());
                }
            }

            // Width follows the data count (see getItemWidth) and height comes from setTextSize
            // above.
            ViewGroup.LayoutParams lp = (rl_all.getLayoutParams());
            lp.width = getItemWidth(column_count);
            lp.height = height;
            rl_all.setLayoutParams(lp);

            // Sets a transparent colour on rl_all after the read-mode background call earlier in
            // this method.
            rl_all.setBackgroundColor(0);
        }

        /**
         * Matches the plain title, not the V2 one, against five fixed strings; a null info or any
         * other title returns true.
         */
        private boolean isClickEffect(SuggestionAdsInfo info) {
            if (info != null) {
                String title = info.getTitle();
                if ("体感温度".equals(title)
                        || "气压".equals(title)
                        || "能见度".equals(title)
                        || "日出".equals(title)
                        || "日落".equals(title)) {
                    return false;
                }
            }

            return true;
        }

        private void setTextSize() {
            // Starts at the 90dp height so a text-size type outside the switch still gets a
            // height, while its text sizes stay as they were.
            height = (int) BaseApplication.getContext().getResources().getDimension(R.dimen.weather_suggestion_height_90dp);
            switch (TextSizeManager.textSizeType) {
                case MAX:
                    height = (int) BaseApplication.getContext().getResources().getDimension(R.dimen.weather_suggestion_height_106dp);
                    TextSizeUtils.setTextSize_20(content);
                    TextSizeUtils.setTextSize_18(title);
                    break;
                case SMALL:
                case MIDDLE:
                    height = (int) BaseApplication.getContext().getResources().getDimension(R.dimen.weather_suggestion_height_90dp);
                    TextSizeUtils.setTextSize_16(content);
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
         * Blanks a padding cell; layout params are left alone, so a recycled holder keeps the size
         * from its last bind.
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

    public void setOnSuggestionListener(SuggestionListener onSuggestionListener) {
        this.onSuggestionListener = onSuggestionListener;
    }

    public interface SuggestionListener {
        void onItem(int position, SuggestionAdsInfo info);
    }


    /**
     * Returns a bundled drawable for a fixed set of strings and -1 for anything else, including
     * null; bindTo passes the content text, not the title.
     */
    private int getIconId(String title) {
        int iconId = -1;

        if("今日运势".equals(title)){
            iconId = R.drawable.life_constellation;
        }else if("疫情播报".equals(title)){
            iconId = R.drawable.life_epidemic_situation;
        }else if("视频赚钱".equals(title)||"领福利".equals(title))
        {
            iconId = R.drawable.life_meinvxiu;
        }
        else if("本地生活".equals(title)){
            iconId = R.drawable.life_58_58;
        }else if("手机彩铃".equals(title)){
            iconId = R.drawable.life_cailing;
        }else if("钓鱼天气".equals(title)){
            iconId = R.drawable.life_fish_icon;
        }else if("免下载游戏".equals(title)){
            iconId = R.drawable.life_game_icon;
        }else if("出行天气".equals(title)){
            iconId = R.drawable.life_travel_weather;
        }else if("天天领红包".equals(title)){
            iconId = R.drawable.life_hongbao;
        }else if("抽大奖".equals(title)){
            iconId = R.drawable.life_jiang;
        }else if("幸运求签".equals(title)){
            iconId = R.drawable.life_qian;
        }

        return iconId;
    }

}
