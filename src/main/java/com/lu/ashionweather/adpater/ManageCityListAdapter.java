/*
 * Shows and edits the shared city list held by Utils: getCount and getItem read Utils.getCityList
 * directly, with no copy here. Each edit (set default, delete, drag and drop) changes that list in
 * place, updates defaultCityIndex and currentCityIndex in AppConstant.StaticVariable, saves
 * through Utils.saveCityList, refreshes this adapter and posts on KEY_MAIN_FRAGMENT_RECREATE, 2
 * after setting the default and 1 otherwise. The "Location" entry marks the located city.
 * deleteMode, set by the owner, decides which controls each row shows.
 */
package com.lu.ashionweather.adpater;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.dslv.DragSortListView;


/**
 * Rows of the city manager: each saved city with its weather. In delete mode a row can be
 * deleted, set as default (moved to the top, below the located city) or moved by its handle; the
 * located city offers "correct the location".
 */
public class ManageCityListAdapter extends BaseAdapter implements DragSortListView.DropListener {

    /**
     * Callbacks to the owning screen: clickSetDefault after a city has been made default,
     * clickCorrectLocation when the located city's correct button is tapped.
     */
    public interface OnClickDefaultListener {
        void clickSetDefault();

        void clickCorrectLocation();
    }

    private final Activity activity;
    private final View editBtnLayout;
    private final View okBtnLayout;
    /**
     * setDeleteMode does not refresh; the owner must call notifyDataSetChanged for rows to change.
     */
    private boolean deleteMode;
    private OnClickDefaultListener onClickDefaultListener;

    public ManageCityListAdapter(Activity activity, View editBtnLayout, View okBtnLayout) {
        this.activity = activity;
        this.editBtnLayout = editBtnLayout;
        this.okBtnLayout = okBtnLayout;
    }

    public void setOnClickDefaultListener(OnClickDefaultListener listener) {
        this.onClickDefaultListener = listener;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    @Override
    public int getCount() {
        return Utils.getCityList().size();
    }

    @Override
    public String getItem(int position) {
        return Utils.getCityList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.weather_manage_city_item, parent, false);
        }
        String cityId = getItem(position);
        boolean isLocation = "Location".equals(cityId);
        TextView name = convertView.findViewById(R.id.weather_manage_city_name);
        TextView weather = convertView.findViewById(R.id.weather_manage_city_weather);
        ImageView icon = convertView.findViewById(R.id.weather_manage_city_icon);
        View defaultMark = convertView.findViewById(R.id.weather_manage_city_default);
        TextView setDefault = convertView.findViewById(R.id.weather_manage_city_set_default);
        View delete = convertView.findViewById(R.id.weather_manage_city_delete);
        View correct = convertView.findViewById(R.id.weather_manage_city_correct);
        View drag = convertView.findViewById(R.id.weather_manage_city_drag);

        // The name is looked up by index, so it follows the list order.
        name.setText(Utils.getCityNameByIndex(activity, position));
        name.setCompoundDrawablesWithIntrinsicBounds(isLocation ? R.drawable.iv_map_minute_rain_location : 0, 0, 0, 0);
        WeatherInfo info = Utils.getWeatherInfoMap().get(cityId);
        // Weather text and icon show only when cached weather with a condition code exists;
        // otherwise both are cleared, because the row may be recycled from another city.
        if (info != null && info.getNowInfo() != null && !TextUtils.isEmpty(info.getNowInfo().getCode())) {
            weather.setText(Utils.getWeatherWord(activity, info.getNowInfo().getCode()) + " " + info.getNowInfo().getTmp() + "℃");
            Integer iconId = AppConstant.StaticVariable.weatherImageIdMap == null ? null : AppConstant.StaticVariable.weatherImageIdMap.get(info.getNowInfo().getCode());
            // An unknown code, or no icon map at all, sets resource 0, which leaves the icon
            // empty.
            icon.setImageResource(iconId == null ? 0 : iconId);
        } else {
            weather.setText("");
            icon.setImageDrawable(null);
        }
        // Normal mode shows the default mark and, on the located city, the correct button; delete
        // mode shows the drag handle, a delete button while more than one city is left, and a
        // set-default button on every row but the default and the located city.
        boolean isDefault = position == AppConstant.StaticVariable.defaultCityIndex;
        defaultMark.setVisibility(isDefault && !deleteMode ? View.VISIBLE : View.GONE);
        setDefault.setVisibility(deleteMode && !isDefault && !isLocation ? View.VISIBLE : View.GONE);
        delete.setVisibility(deleteMode && getCount() > 1 ? View.VISIBLE : View.GONE);
        drag.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        correct.setVisibility(isLocation && !deleteMode ? View.VISIBLE : View.GONE);

        // Listeners capture this bind's position and are replaced on every bind, so a recycled row
        // never acts on its old index.
        setDefault.setOnClickListener(v -> {
            setDefaultCity(position);
            if (onClickDefaultListener != null) onClickDefaultListener.clickSetDefault();
        });
        delete.setOnClickListener(v -> deleteCity(position));
        correct.setOnClickListener(v -> {
            if (onClickDefaultListener != null) onClickDefaultListener.clickCorrectLocation();
        });
        return convertView;
    }

    /** The default city goes first (after the located city when there is one). */
    private void setDefaultCity(int position) {
        String cityId = Utils.getCityList().get(position);
        Utils.getCityList().remove(position);
        // indexOf runs after the removal, so a located city at index 0 stays first; e.g.
        // [Location, A, B] with B made default becomes [Location, B, A], and both global indexes
        // become 1.
        int top = Utils.getCityList().indexOf("Location") == 0 ? 1 : 0;
        Utils.getCityList().add(top, cityId);
        AppConstant.StaticVariable.defaultCityIndex = top;
        AppConstant.StaticVariable.currentCityIndex = top;
        Utils.saveCityList();
        Utils.updateDefaultCityNotification(activity, top);
        notifyDataSetChanged();
        LiveEventBus.get("KEY_MAIN_FRAGMENT_RECREATE").post(2);
    }

    private void deleteCity(int position) {
        // The last city is never deleted; getView also hides the button then.
        if (Utils.getCityList().size() <= 1) return;
        String cityId = Utils.getCityList().get(position);
        Utils.getCityList().remove(position);
        // The city's cached weather goes with it, and deleting the located city clears the
        // located-city info.
        Utils.getWeatherInfoMap().remove(cityId);
        if ("Location".equals(cityId)) {
            AppConstant.StaticVariable.locationCityInfo = null;
        }
        int size = Utils.getCityList().size();
        // The default index drops by one when an earlier row goes or it falls off the end, clamped
        // to 0..size-1; e.g. default 2 in [A, B, C], deleting A gives default 1, still C. Deleting
        // the default row itself keeps the index, so the next city becomes default.
        if (AppConstant.StaticVariable.defaultCityIndex >= size || position < AppConstant.StaticVariable.defaultCityIndex) {
            AppConstant.StaticVariable.defaultCityIndex = Math.max(0, Math.min(size - 1, AppConstant.StaticVariable.defaultCityIndex - 1));
        }
        // currentCityIndex is only clamped to the last row, e.g. 2 becomes 1 when three cities
        // drop to two; it is not shifted when an earlier row goes.
        if (AppConstant.StaticVariable.currentCityIndex >= size) {
            AppConstant.StaticVariable.currentCityIndex = size - 1;
        }
        Utils.saveCityList();
        notifyDataSetChanged();
        LiveEventBus.get("KEY_MAIN_FRAGMENT_RECREATE").post(1);
    }

    @Override
    public void drop(int from, int to) {
        // The row is removed, then inserted at to, so to is its index in the final list.
        String cityId = Utils.getCityList().get(from);
        Utils.getCityList().remove(from);
        Utils.getCityList().add(to, cityId);
        // Both global indexes follow their cities through the move, worked out by movedIndex.
        AppConstant.StaticVariable.defaultCityIndex = movedIndex(AppConstant.StaticVariable.defaultCityIndex, from, to);
        AppConstant.StaticVariable.currentCityIndex = movedIndex(AppConstant.StaticVariable.currentCityIndex, from, to);
        Utils.saveCityList();
        notifyDataSetChanged();
        LiveEventBus.get("KEY_MAIN_FRAGMENT_RECREATE").post(1);
    }

    /** Where a row at index ends up after the row at from is moved to to. */
    private static int movedIndex(int index, int from, int to) {
        // e.g. moving row 1 to 3: index 1 becomes 3, indexes 2 and 3 shift up to 1 and 2, and 0
        // and 4 stay; moving 3 to 1 shifts 1 and 2 down to 2 and 3.
        if (index == from) return to;
        if (from < to && index > from && index <= to) return index - 1;
        if (from > to && index >= to && index < from) return index + 1;
        return index;
    }
}
