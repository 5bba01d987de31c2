/*
 * Feeds a grid of hot cities to pick from, with an extra leading location cell for every user not
 * treated as a US user. The hot city list is loaded once in the constructor, and getCount and
 * getView both branch on the same US check so positions line up. Each cell's background and text
 * color show whether that city, or the location marker, is already in the saved city list from
 * Utils.getCityList(). Chinese-region users get fixed cell widths scaled to the chosen text size,
 * while other users get cells that wrap their content.
 */
package com.lu.ashionweather.adpater;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.utils.Utils;
import com.lu.news.city.CityInfo;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.LanguageUtils;

import java.util.List;

/**
 * 热门城市列表（热门城市+定位）
 */
public class AddCityGridAdapter extends BaseAdapter {
	/**
	 * Loaded once at construction, so later changes to the hot list are not seen; null yields a
	 * count of zero.
	 */
	private List<CityInfo> cityInfoList;
	private LayoutInflater mInflater;

	public AddCityGridAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
		this.cityInfoList = Utils.getHotCityInfoList(context);
	}

	public int getCount() {
		if (cityInfoList != null) {
			if (LanguageUtils.isUSAUser()){//美国
				return cityInfoList.size();
			}else {
				// Non-US users get one extra slot at position 0 for the location cell, e.g. 12 hot
				// cities give 13 cells.
				return cityInfoList.size() + 1;
			}
		}
		return 0;
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0;
	}

	public View getView(int positionIndex, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.weather_add_city_gridview_element, null);
			viewHolder.cityTextView = (TextView) convertView.findViewById(R.id.cityTextView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 阅读模式 修改背景
		ReadModeUtils.setBackgroundResource(WeatherReadModeResource.ADD_CITY_NOMAL_SELECTOR,
				viewHolder.cityTextView);
		// Every recycled cell first gets the normal background set just above, so a selected look
		// from its previous position does not carry over. The location cell sits at position 0
		// only for non-US users.
		if (positionIndex == 0 && !LanguageUtils.isUSAUser()){//第一个显示定位
			viewHolder.cityTextView.setText(MyApplication.getContextObject().getString(R.string.city_location));
			Drawable drawableLeft ;
			if (LanguageUtils.isChinaMainlandUser()){//中国
				drawableLeft = convertView.getContext().getResources()
						.getDrawable(R.drawable.addcity_gridview_item_location);
				viewHolder.cityTextView
						.setCompoundDrawablePadding(Utils.dip2px(MyApplication.getContextObject(), -30));
				// The saved city list holds the literal entry "Location" once the located city has
				// been added, and that switches this cell to its selected background and blue
				// text.
				if (Utils.getCityList().contains("Location")){
					ReadModeUtils
							.setBackgroundResource(WeatherReadModeResource.ADD_CITY_SELECT_SELECTOR, viewHolder.cityTextView);
					//阅读模式修改字体颜色
					ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE,viewHolder.cityTextView);
				}
			}else {//除中国外的其他国家
				drawableLeft = convertView.getContext().getResources()
						.getDrawable(R.drawable.addcity_gridview_item_location_en);
				viewHolder.cityTextView
						.setCompoundDrawablePadding(Utils.dip2px(MyApplication.getContextObject(), -35));
				if (Utils.getCityList().contains("Location")) {
					viewHolder.cityTextView
							.setBackgroundResource(R.drawable.weather_bg_hotcity_chk_en_selector);
				} else {
					viewHolder.cityTextView
							.setBackgroundResource(R.drawable.weather_bg_hotcity_en_selector);
				}
			}
			// setCompoundDrawables draws only within explicit bounds, so the icon is sized to its
			// minimum width and height here; without bounds it would not show.
			drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
					drawableLeft.getMinimumHeight());
			viewHolder.cityTextView.setCompoundDrawables(drawableLeft, null, null, null);
		} else {
			// Clears the location icon that a recycled location cell may still carry.
			viewHolder.cityTextView.setCompoundDrawables(null,null,null,null);
			//添加城市列表
			if (!LanguageUtils.isUSAUser()){//如果不是美国用户就整体少一位,第一位显示定位了
				// Shifts past the location slot, e.g. grid position 3 reads hot city index 2; for
				// US users positions map one to one.
				positionIndex -= 1;
			}
			final CityInfo cityInfo = cityInfoList.get(positionIndex);
			if (LanguageUtils.isChinaContainsTWUser()) {
				if (Utils.getCityList().contains(cityInfo.getId())) {
					ReadModeUtils
							.setBackgroundResource(WeatherReadModeResource.ADD_CITY_SELECT_SELECTOR, viewHolder.cityTextView);
					//阅读模式修改字体颜色
					ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE,viewHolder.cityTextView);
				} else {
					ReadModeUtils
							.setBackgroundResource(WeatherReadModeResource.ADD_CITY_NOMAL_SELECTOR, viewHolder.cityTextView);
				}
			} else {
				if (Utils.getCityList().contains(cityInfo.getId())) {
					viewHolder.cityTextView
							.setBackgroundResource(R.drawable.weather_bg_hotcity_chk_en_selector);
				} else {
					viewHolder.cityTextView
							.setBackgroundResource(R.drawable.weather_bg_hotcity_en_selector);
				}
			}
			if (Utils.isChinaContainsTWUser()) {
				viewHolder.cityTextView.setText(cityInfo.getNameChinese());
			} else {
				viewHolder.cityTextView.setText(cityInfo.getNameEnglish());
			}
		}
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT, the width kept for users outside the Chinese
		// region.
		int width = -2;
		//判断是否是中国版
		if (Utils.isChinaContainsTWUser()) {
			//如果是中国用户就动态修改宽
			width = (int) parent.getContext().getResources().getDimension(R.dimen.add_city_width_86dp);
			// Larger text sizes widen the cell to 86, 94 or 102 dp so the names fit, and SMALL and
			// MIDDLE share size 18 at 86 dp. Any other size value keeps the 86 dp width set just
			// above.
			switch (TextSizeManager.textSizeType) {
				case SMALL:    //小号字体
				case MIDDLE:    //中号字体
					TextSizeUtils.setTextSize_18(viewHolder.cityTextView);
					width = (int) parent.getContext().getResources().getDimension(R.dimen.add_city_width_86dp);
					break;
				case LARGE:    //大号字体
					TextSizeUtils.setTextSize_20(viewHolder.cityTextView);
					width = (int) parent.getContext().getResources().getDimension(R.dimen.add_city_width_94dp);
					break;
				case MAX:  //特大号字体
					TextSizeUtils.setTextSize_22(viewHolder.cityTextView);
					width = (int) parent.getContext().getResources().getDimension(R.dimen.add_city_width_102dp);
					break;
			}
			if (viewHolder.cityTextView != null) {
				ViewGroup.LayoutParams param = viewHolder.cityTextView.getLayoutParams();
				param.width = width;
				viewHolder.cityTextView.setLayoutParams(param);
			}
		} else {//非中国用户--宽度自适应内容
			if (viewHolder.cityTextView != null) {
				ViewGroup.LayoutParams param = viewHolder.cityTextView.getLayoutParams();
				param.width = width;
				viewHolder.cityTextView.setLayoutParams(param);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView cityTextView;
	}
}
