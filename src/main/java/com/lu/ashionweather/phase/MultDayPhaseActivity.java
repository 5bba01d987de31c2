/*
 * Shows one row per day's moon phase for the current city and highlights the day chosen on the
 * multi-day page. initData reads the chosen index and looks up the city's weather in the shared
 * map. initListener passes that weather to PhasePresenter, whose answer comes back through
 * setPhaseInfo. Each call to setPhaseInfo rebuilds every row and then scrolls to the chosen one.
 */
package com.lu.ashionweather.phase;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.bean.heweather.WeatherInfo;
import com.lu.ashionweather.fragment.MultDayWeatherFragment;
import com.lu.ashionweather.phase.bean.PhaseForGsonBean;
import com.lu.ashionweather.presenter.PhasePresenter;
import com.lu.ashionweather.utils.Utils;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;

/**
 * The moon phase of each day of the current city: phase, moonrise and moonset, opened on the day
 * chosen on the multi-day page (extra MultDayWeatherFragment.SELECT_ITEM).
 */
public class MultDayPhaseActivity extends BaseActivity implements PhaseView {
    private int selectItem;
    private WeatherInfo weatherInfo;
    private LinearLayout llPhaseList;
    private ScrollView scrollView;

    @Override
    public void initData() {
        selectItem = getIntent().getIntExtra(MultDayWeatherFragment.SELECT_ITEM, 0);
        // The city key comes from the static currentCityIndex, so that index must be in range for
        // Utils.getCityList(); a city missing from the map leaves weatherInfo null.
        weatherInfo = Utils.getWeatherInfoMap().get(Utils.getCityList().get(AppConstant.StaticVariable.currentCityIndex));
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_mult_day_phase);
        llPhaseList = findViewById(R.id.ll_phase_list);
        scrollView = findViewById(R.id.sv_phase);
        findViewById(R.id.ib_phase_back).setOnClickListener(v -> finish());
    }

    @Override
    public void initListener() {
        // Uses weatherInfo, so initData must already have run; the presenter delivers its result
        // to setPhaseInfo on this activity.
        new PhasePresenter(this, this, weatherInfo).getPhaseData();
    }

    @Override
    public void initAd() {
    }

    @Override
    public void setPhaseInfo(ArrayList<PhaseForGsonBean.Phase> phases) {
        // llPhaseList is only set in initView, so a result arriving earlier is dropped.
        if (phases == null || llPhaseList == null) {
            return;
        }
        // Cleared first so a second delivery replaces the rows instead of appending to them.
        llPhaseList.removeAllViews();
        int padding = DeviceUtil.dip2px(this, 12);
        for (int i = 0; i < phases.size(); i++) {
            PhaseForGsonBean.Phase phase = phases.get(i);
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            // The list position is compared with the extra, so phase i must be the same day as
            // item i of the multi-day page.
            if (i == selectItem) {
                row.setBackgroundColor(ContextCompat.getColor(this, R.color.color_330099ff));
            }
            ImageView icon = new ImageView(this);
            // The map is keyed by the code as text, e.g. code 5 looks up "5"; an unknown code
            // leaves the icon blank, but its 36dp slot still keeps the texts aligned.
            Integer res = AppConstant.StaticVariable.phaseImageIdMap.get("" + phase.getPhaseCode());
            if (res != null) {
                icon.setImageResource(res);
            }
            int size = DeviceUtil.dip2px(this, 36);
            row.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView text = new TextView(this);
            text.setTextSize(15);
            text.setPadding(padding, 0, 0, 0);
            text.setText(getString(R.string.phase_row, phase.getDate(), phase.getPhaseCn(),
                    phase.getMoonrise(), phase.getMoonset()));
            row.addView(text);
            llPhaseList.addView(row);
        }
        // Row 0 already sits at the top. post waits for layout, because getTop is 0 until the rows
        // are measured; e.g. selectItem 3 with 7 rows scrolls to the fourth row's top.
        if (selectItem > 0 && selectItem < llPhaseList.getChildCount()) {
            scrollView.post(() -> scrollView.scrollTo(0, llPhaseList.getChildAt(selectItem).getTop()));
        }
    }

    @Override
    public String getPageName() {
        return "月相详情页";
    }
}
