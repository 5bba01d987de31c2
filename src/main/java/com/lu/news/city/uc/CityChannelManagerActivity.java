/*
 * Extends the channel manager screen with a hot-city section. The inherited "my channels" list
 * (mMyLists) and its adapter are shared with the parent class. Tapping a hot city moves it into
 * mMyLists. A city name returned from another screen under request code 1 is added the same way.
 * Deleting one of my channels sends it back to the front of either the city list or the
 * recommended list. Each change sets a dirty flag, and updateDataCached saves the city list to
 * preferences only when its flag is set.
 */
package com.lu.news.city.uc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.news.R;
import com.lu.news.adapter.ChannelAdapter;
import com.lu.news.city.HotCityUtils;
import com.lu.news.listener.OnRecyclerItemClickListener;
import com.lu.news.uc.activity.ChannelManagerActivity;
import com.lu.news.uc.bean.ChannelItemEntity;
import com.lu.news.utils.PreferenceUtils;
import com.lu.news.view.recyclerview.MyGridLayoutManager;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;

import java.util.List;

/**
 * UC 城市列表
 *
 */
public class CityChannelManagerActivity extends ChannelManagerActivity {
    private TextView btnCityMore, btnCityMoreMax;

    // 城市（本地）
    private RecyclerView rvChannelCity;
    private ChannelAdapter adapterCity;

    /**
     * Filled from HotCityUtils in initCity. It shrinks as cities move into my list and grows at
     * the front as city channels are deleted.
     */
    private List<ChannelItemEntity> mCityLists;// 热门城市

    private ScrollView scrollViewChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initCity runs before scrollViewChannel is looked up. That field is only used later, in
        // onActivityResult.
        initCity();
        scrollViewChannel = findViewById(R.id.scrollViewChannel);

    }

    private void initCity() {
        // 城市
        mCityLists = HotCityUtils.getHotCity(this);
        // The normal header is shown by default. Only the MAX text size swaps it for the max
        // header; every other size keeps the default.
        findViewById(R.id.rl_city).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_city_max).setVisibility(View.GONE);
        switch (TextSizeManager.textSizeType) {
            case MAX:
                findViewById(R.id.rl_city).setVisibility(View.GONE);
                findViewById(R.id.rl_city_max).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        rvChannelCity = findViewById(R.id.rvChannelCity);
        rvChannelCity.setVisibility(View.VISIBLE);
        btnCityMore = findViewById(R.id.btnCityMore);
        btnCityMoreMax = findViewById(R.id.btnCityMoreMax);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, btnCityMore, btnCityMoreMax);

        adapterCity = new ChannelAdapter(R.layout.item_channel_gridview, mCityLists);

        // A four-column grid with scrolling turned off on the layout manager. The screen's
        // ScrollView is the part that gets scrolled back to the top after a city is added.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 4);
        layoutManager.setScrollEnabled(false);

        rvChannelCity.setLayoutManager(layoutManager);

        rvChannelCity.setHasFixedSize(true);
        rvChannelCity.setAdapter(adapterCity);

        rvChannelCity.addOnItemTouchListener(new OnRecyclerItemClickListener(rvChannelCity) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // getAdapterPosition can return -1 (NO_POSITION). That passes the size check, and
                // the get(-1) that follows throws; the catch below absorbs the exception.
                int position = vh.getAdapterPosition();

                if (mCityLists.size() > position) {
                    try {
                        ChannelItemEntity city = mCityLists.get(position);
                        if (city != null) {
                            // 移入我的列表
                            mMyLists.add(city);
                            mCityLists.remove(city);
                            adapterMy.notifyDataSetChangedAdapter();
                            adapterCity.notifyDataSetChangedAdapter();
                            // Both flags are set so that updateDataCached, here and in the parent,
                            // writes the changed lists.
                            isUpdateChannelCityPf = true;
                            isUpdateChannelMyPf = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        updateDayAndNight();

        changeTextSize();
    }


    @Override
    protected void updateDayAndNight() {
        // Night mode uses white and day mode (PRODUCT) uses the 66 grey. Any other mode leaves
        // these four labels as they are.
        switch (ReadModeManager.readModeType) {
            case NIGHT:// 夜间
                ReadModeUtils.setTextColor(R.color.color_ffffff, (TextView) findViewById(R.id.tvChannelCity),
                        (TextView) findViewById(R.id.tvChannelCityMax), (TextView) findViewById(R.id.tvChannelCityTip),
                        (TextView) findViewById(R.id.tvChannelCityTipMax));
                break;
            case PRODUCT:// 日间
                ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_66, (TextView) findViewById(R.id.tvChannelCity),
                        (TextView) findViewById(R.id.tvChannelCityMax), (TextView) findViewById(R.id.tvChannelCityTip),
                        (TextView) findViewById(R.id.tvChannelCityTipMax));
                break;
            default:
                break;
        }
    }

    /**
     * 字体设置
     */
    private void changeTextSize() {
        // Only the normal-size views are resized here. The max-size title and max-size button are
        // not touched.
        TextSizeManager.setTextSize_14_14_16_18((TextView) findViewById(R.id.tvChannelCityTip));
        TextSizeManager.setTextSize_16_16_18_20((TextView) findViewById(R.id.tvChannelCity), (TextView) findViewById(R.id.btnCityMore));
    }

    /**
     * 接收选择的城市，加入我的列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results that come back with RESULT_OK under request code 1 are handled. The chosen
        // name is read from the "city" extra.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // 获取返回城市到列表
            Bundle extras = data.getExtras();
            String city = extras.getString("city");
            if (city != null) {
                // 转对象
                ChannelItemEntity channelEntity = new ChannelItemEntity();
                // Every city added this way gets id 200. The name is given a "city" prefix, so the
                // name 杭州 becomes "city杭州".
                channelEntity.setId(Long.valueOf(200));
                channelEntity.setName("city" + city);// 体现出是城市
                // 移入我的列表
                mMyLists.add(channelEntity);
                // Matches the raw name, without the prefix, against the hot-city entries' names.
                removeCity(city);
                isUpdateChannelCityPf = true;
                isUpdateChannelMyPf = true;
                adapterMy.notifyDataSetChangedAdapter();
                adapterCity.notifyDataSetChangedAdapter();
                scrollViewChannel.scrollTo(0, 0);
            }
        }
    }

    /**
     * Removes at most the first entry whose name equals city, and leaves the list unchanged when
     * none match. city must be non-null because equals is called on it.
     */
    private void removeCity(String city) {
        for (int i = 0; i < mCityLists.size(); i++) {
            if (city.equals(mCityLists.get(i).getName())) {
                mCityLists.remove(i);
                break;
            }
        }
    }

    /**
     * Set whenever mCityLists changes. updateDataCached clears it after saving.
     */
    public boolean isUpdateChannelCityPf;

    /**
     * 删除我的频道：
     * 城市放回城市列表最前面，其他放回推荐列表最前面
     */
    @Override
    protected void deleteChannelMy(int position) {
        // Position 0 of my list can never be deleted here, and out-of-range positions are ignored.
        // Deleting at or before the selected index shifts the selection down by one: with 3
        // selected, deleting 2 makes it 2.
        if (position > 0 && position < mMyLists.size()) {
            if (position <= selectChannelIndex) {
                selectChannelIndex--;
            }

            ChannelItemEntity city = mMyLists.get(position);
            // Channels whose name type contains "city" go back to the front of the city list.
            // Everything else goes to the front of the recommended list and sets the parent's
            // channel flag.
            if (city.getNameType().contains("city")) {
                mCityLists.add(0, city);
                adapterCity.notifyDataSetChanged();
                isUpdateChannelCityPf = true;
            } else {
                mRecommendLists.add(0, city);
                adapterRecomm.notifyDataSetChangedAdapter();
                isUpdateChannelPf = true;
            }

            // Deleting the channel named 本地 also clears the stored location city name.
            if ("本地".equals(city.getName())) {
                SharedPreferenceUtils.locationCityName = null;
            }

            // Removed by object, after routing, because the same reference was just inserted into
            // the other list.
            mMyLists.remove(city);

            isUpdateChannelMyPf = true;

            adapterMy.notifyDataSetChangedAdapter();
        }
    }

    @Override
    protected void updateDataCached() {
        super.updateDataCached();
        // The flag is cleared before the write, so the city list is saved once per batch of
        // changes.
        if (isUpdateChannelCityPf) {
            isUpdateChannelCityPf = false;
            PreferenceUtils.writeChannelCityList(this, mCityLists);
        }
    }
}
