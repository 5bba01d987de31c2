/*
 * Binds a mixed RecyclerView list of hot-city entries in which each CityInfo's own type picks its
 * cell: a location button, a text heading, or a selectable city or scenic-spot button. The caller
 * supplies the list through the constructor and the click listener through
 * setOnAddCityClickListener. Clicks on the location and city cells are reported through that
 * listener, and fast repeat taps are dropped. City cells check the saved city list on every bind
 * to show whether a city is already added. They take their colors and text sizes from the global
 * read-mode and text-size settings.
 */
package com.lu.ashionweather.adpater;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.inter.OnAddCityClickListener;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.news.city.CityInfo;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.LanguageUtils;

import java.util.List;

/**
 * 热门城市列表（热门城市+定位）
 */
public class AddCityRvGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes matched against CityInfo.getType(); any other value produces a city cell.
     */
    public static final int TYPE_LOCATION = 100;
    public static final int TYPE_TEXT = 200;

    /**
     * May be null, in which case getItemCount reports zero.
     */
    private List<CityInfo> cityInfoList;

    private OnAddCityClickListener onAddCityClickListener;

    public AddCityRvGridAdapter(List<CityInfo> cityInfoList) {
        this.cityInfoList = cityInfoList;
    }

    public void setOnAddCityClickListener(OnAddCityClickListener onAddCityClickListener) {
        this.onAddCityClickListener = onAddCityClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The switch receives the value from getItemViewType, so the entry's type picks the
        // layout; e.g. type 200 inflates the text heading, and a type of 0 inflates the city
        // button.
        switch (viewType){
            case TYPE_TEXT:
                View textView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_addcity, parent, false);
                return new ItemTextViewHolder(textView);
            case TYPE_LOCATION:
                View locationView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_addcity, parent, false);
                return new LocationViewHolder(locationView);
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_addcity, parent, false);
                return new ItemAddCityViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerViewHolder, int position) {
        // Binding dispatches on the holder class created in onCreateViewHolder rather than on
        // position, so a location entry works at any index.
        if (recyclerViewHolder instanceof LocationViewHolder){ // 第1个item 定位
            LocationViewHolder viewHolder = (LocationViewHolder) recyclerViewHolder;
            ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BUTTON_BACKGROUND_10_SELECT, viewHolder.rlvLocation);
            // Text is forced to white on every bind, on top of the read-mode background.
            viewHolder.tvLocation.setTextColor(MyApplication.getContextObject().getResources().getColor(R.color.color_ffffff));
            viewHolder.rlvLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that FastClickUtil flags as a fast double click are dropped; a location
                    // click passes true and no city.
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    if (onAddCityClickListener!=null){
                        onAddCityClickListener.onCityOrScenicClick(true,null);
                    }
                }
            });
        }else if (recyclerViewHolder instanceof ItemTextViewHolder){ // 文字标题
            CityInfo cityInfo = cityInfoList.get(position);
            ItemTextViewHolder viewHolder = (ItemTextViewHolder) recyclerViewHolder;
            viewHolder.setText(cityInfo.getCity());
        }else if (recyclerViewHolder instanceof ItemAddCityViewHolder){
            CityInfo cityInfo = cityInfoList.get(position);
            ItemAddCityViewHolder viewHolder = (ItemAddCityViewHolder) recyclerViewHolder;
            viewHolder.setCityInfo(cityInfo);
            // A fresh listener is attached on each bind, so a recycled button reports the city now
            // at this position.
            viewHolder.tvCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    if (onAddCityClickListener!=null){
                        // The source tag is written onto the list's CityInfo only when a listener
                        // exists, just before the entry is handed over with false for a
                        // non-location click.
                        cityInfo.setSource("HOT_CITY");
                        onAddCityClickListener.onCityOrScenicClick(false,cityInfo);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return cityInfoList == null ? 0 : cityInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own type decides the cell, so the list must be non-null whenever
        // getItemCount is above zero.
        return cityInfoList.get(position).getType();
    }

    static
    class LocationViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvLocation;
        private final RelativeLayout rlvLocation;

        public LocationViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLocation = itemView.findViewById(R.id.tv_location);
            rlvLocation = itemView.findViewById(R.id.rlv_location);
            TextSizeManager.setTextSize_18_18_20_22(tvLocation);

        }
    }

    static class ItemTextViewHolder extends RecyclerView.ViewHolder{

        private final TextView tvItemText;

        public ItemTextViewHolder(View view) {
            super(view);
            tvItemText = view.findViewById(R.id.tv_item_text);
            // The heading color is set once, when the holder is created, from the read mode.
            ReadModeUtils.setTextColor(WeatherReadModeResource.TEXT_COLOR_99_ff_32,tvItemText);
        }

        public void setText(String text){
            tvItemText.setText(text);
        }
    }

    static class ItemAddCityViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvCity;

        public ItemAddCityViewHolder(View view) {
            super(view);
            tvCity = view.findViewById(R.id.tv_city_itemCityAdd);
            Utils.setTextViewGravity(tvCity);
            updateBg();
        }

        /**
         * Runs once when the holder is created and reads the global read mode; with no mode set,
         * the layout's own background and text colors stay. The state selectors installed here
         * respond to setSelected in setCityInfo.
         */
        private void updateBg() {
            if (ReadModeManager.readModeType == null){
                return;
            }
            switch (ReadModeManager.readModeType){
                case PRODUCT:
                    tvCity.setBackground(ContextCompat.getDrawable(MyApplication.getContextObject(),R.drawable.selector_add_city_bg_product));
                    tvCity.setTextColor(MyApplication.getContextObject().getResources().getColorStateList(R.drawable.selector_add_city_text_color_product));
                    break;
                case NIGHT:
                    tvCity.setBackground(ContextCompat.getDrawable(MyApplication.getContextObject(),R.drawable.selector_add_city_bg_night));
                    tvCity.setTextColor(MyApplication.getContextObject().getResources().getColorStateList(R.drawable.selector_add_city_text_color_night));
                    break;
                case DAY:
                    tvCity.setBackground(ContextCompat.getDrawable(MyApplication.getContextObject(),R.drawable.selector_add_city_bg));
                    tvCity.setTextColor(MyApplication.getContextObject().getResources().getColorStateList(R.drawable.selector_add_city_text_color));
                    break;
            }
        }

        public void setCityInfo(CityInfo cityInfo) {
            // 判断是景点还是城市，景点按名称长度调整字号
            if (cityInfo.isScenic()) {
                // 景点
                cityInfo.setNameChinese(cityInfo.getNameChinese());
                // Scenic-spot names shrink with their length: up to 5 characters use the
                // 18/18/20/22 set, 6 use the 16/16/17/17 set, 7 use size 15 and 8 or more use size
                // 13. For example, a 7-character name gets size 15, while a city name always gets
                // the 18/18/20/22 set.
                if (cityInfo.getNameChinese().length() <= 5 ){
                    TextSizeManager.setTextSize_18_18_20_22(tvCity);
                }else if (cityInfo.getNameChinese().length() == 6 ){
                    TextSizeManager.setTextSize_16_16_17_17(tvCity);
                }else if (cityInfo.getNameChinese().length() == 7 ){
                    TextSizeUtils.setTextSize_15(tvCity);
                }else if (cityInfo.getNameChinese().length() >= 8 ){
                    TextSizeUtils.setTextSize_13(tvCity);
                }
            }else {
                TextSizeManager.setTextSize_18_18_20_22(tvCity);
            }
            // An empty name leaves whatever text the view last showed.
            if (LanguageUtils.isChinaContainsTWUser()) {
                if (!TextUtils.isEmpty(cityInfo.getNameChinese())) {
                    tvCity.setText(cityInfo.getNameChinese());
                }
            } else {
                if (!TextUtils.isEmpty(cityInfo.getNameEnglish())) {
                    tvCity.setText(cityInfo.getNameEnglish());
                }
            }
            // Already-added cities are marked selected so the state selectors switch. In DAY mode
            // the text color is also set directly: blue when selected, and back to the color
            // selector otherwise. PRODUCT and NIGHT leave the selector from updateBg in charge.
            if (Utils.getCityList().contains(cityInfo.getId())){
                tvCity.setSelected(true);
                switch (ReadModeManager.readModeType){
                    case PRODUCT:
                        break;
                    case NIGHT:
                        break;
                    case DAY:
                        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE,tvCity);
                        break;
                }
            }else {
                tvCity.setSelected(false);
                switch (ReadModeManager.readModeType){
                    case PRODUCT:
                        break;
                    case NIGHT:
                        break;
                    case DAY:
                        ReadModeUtils.setTextColorStateList(R.drawable.selector_add_city_text_color,tvCity);
                        break;
                }
            }
        }
    }
}
