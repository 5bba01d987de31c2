/*
 * Feeds a grid of weather-condition codes for the condition feedback screen. Each cell shows the
 * word from Utils.getWeatherWord and an icon looked up in the static weatherImageIdMap, which is
 * built lazily on first need. Its background depends on ReadModeManager.readModeType. The cell
 * whose code equals the static WeaherConditionFeedBackActivity.weatherFeedbackCode is shown with
 * the selected background and colour_0099ff text. The code list is held by reference, so edits to
 * it show only when the grid is next redrawn.
 */
package com.lu.ashionweather.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.WeaherConditionFeedBackActivity;
import com.lu.ashionweather.utils.InitUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;

import java.util.ArrayList;

public class WeatherConditionFeedBackGridAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> mWeatherFeedBackBeens;

    public WeatherConditionFeedBackGridAdapter(Context mContext, ArrayList<String> mWeatherFeedBackBeens) {
        this.mContext = mContext;
        this.mWeatherFeedBackBeens = mWeatherFeedBackBeens;
    }

    @Override
    public int getCount() {
        // The list must be non-null here, even though getView checks it for null.
        return mWeatherFeedBackBeens.size();
    }

    @Override
    public String getItem(int position) {
        return mWeatherFeedBackBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {  //加载布局
            holder = new ViewHolder();
            // Inflated with no parent and then cached through the tag, so the three lookups below
            // happen only once per cell view.
            convertView = View.inflate(mContext, R.layout.item_weather_condition_feedback, null);
            holder.ll_choice = (LinearLayout) convertView.findViewById(R.id.ll_choice);
            holder.tv_choice = (TextView) convertView.findViewById(R.id.tv_choice);
            holder.iv_choice = (ImageView) convertView.findViewById(R.id.iv_choice);

            convertView.setTag(holder);
        } else {  //复用缓存
            holder = (ViewHolder) convertView.getTag();
        }

        if (mWeatherFeedBackBeens != null) {
            holder.tv_choice.setText(Utils.getWeatherWord(mContext, mWeatherFeedBackBeens.get(position)));
            // The image map is built on first use.
            if (AppConstant.StaticVariable.weatherImageIdMap == null) {
                InitUtils.initWeatherImageId();
            }
            if (AppConstant.StaticVariable.weatherImageIdMap != null) {
                // Every code in the list needs an entry in the map: get() would return null, and
                // unboxing it for setImageResource throws a NullPointerException.
                holder.iv_choice.setImageResource(AppConstant.StaticVariable.weatherImageIdMap.get(mWeatherFeedBackBeens.get(position)));
            }
            // The unselected background and colour are always set first, so a recycled cell that
            // last showed the selected code loses its highlight. The override below then applies
            // only to the current selection.
            switch (ReadModeManager.readModeType) {
                case DAY:
                    holder.ll_choice.setBackgroundResource(R.drawable.weather_feedback_item_day);
                    break;
                case NIGHT:
                    holder.ll_choice.setBackgroundResource(R.drawable.weather_feedback_item_night);
                    break;
                case PRODUCT:
                    holder.ll_choice.setBackgroundResource(R.drawable.weather_feedback_item_product);
                    break;
            }
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, holder.tv_choice);
            // Comparing with equals on the list element means a null feedback code simply matches
            // no cell.
            if (mWeatherFeedBackBeens.get(position).equals(WeaherConditionFeedBackActivity.weatherFeedbackCode)) {
                switch (ReadModeManager.readModeType) {
                    case DAY:
                        holder.ll_choice.setBackgroundResource(R.drawable.weather_feedback_item_select_day);
                        break;
                    case NIGHT:
                        holder.ll_choice.setBackgroundResource(R.drawable.weather_feedback_item_select_night);
                        break;
                    case PRODUCT:
                        holder.ll_choice.setBackgroundResource(R.drawable.weather_feedback_item_select_product);
                        break;
                }
                ReadModeUtils.setTextColor(R.color.color_0099ff, holder.tv_choice);
            }
            // The text size is set on every bind from the global text-size setting.
            TextSizeManager.setTextSize_18_18_20_22(holder.tv_choice);
        }
        return convertView;
    }

    /**
     * Holds the cell's three views, stored in the convertView tag.
     */
    public class ViewHolder {
        private LinearLayout ll_choice;
        private TextView tv_choice;
        private ImageView iv_choice;
    }
}
