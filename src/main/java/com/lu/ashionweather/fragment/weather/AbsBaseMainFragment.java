/*
 * The abstract weather tab. It shows a weather background from WeatherBgManager, a title bar with
 * the city name, a location mark and page dots, and a pager with one page per city. onCreateView
 * inflates the layout once and keeps it, clamps the shared current city index, then calls
 * initViewPager and the other hooks before setting the title.
 * AppConstant.StaticVariable.currentCityIndex is shared state: page selection writes it, and
 * changeTitle and changeMainBg act only for that index.
 */
package com.lu.ashionweather.fragment.weather;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.adpater.MyFragmentPageAdapter;
import com.lu.ashionweather.city.ManageCityActivity;
import com.lu.ashionweather.dynamicbackground.WeatherBgManager;
import com.lu.ashionweather.dynamicbackground.spine.WeatherType;
import com.lu.ashionweather.fragment.abs.AbsBaseFragment;
import com.lu.ashionweather.utils.DynamicViewUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.view.IndicateView;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather tab: the weather background, the title with the city and the page dots, and a pager
 * with one weather page per city. Subclasses fill the pager in initViewPager.
 */
public abstract class AbsBaseMainFragment extends AbsBaseFragment implements ViewPager.OnPageChangeListener {
    protected View rootView;
    protected PagingViewPager viewPager;
    protected MyFragmentPageAdapter adapter;
    /**
     * The pages of the pager, one per city. startRightSlideAnimate uses its size.
     */
    protected List<AbsWeatherFragment> fragmentList = new ArrayList<>();
    /** The title bar; it scrolls away with the news feed. */
    protected View weatherTitle;
    /** Background behind the title, faded in as the page scrolls. */
    public View topView;
    protected View rightSlideView;
    protected RelativeLayout rlvAdTop;
    protected ImageView btnAd;
    protected MainFragmentTitleUtils mainFragmentTitleUtils;
    protected String startType;
    protected boolean isAutoplay;
    protected boolean isRestart;
    private TextView tvCityName;
    private ImageView ivLocation;
    private IndicateView indicateView;
    private WeatherBgManager weatherBgManager;
    /**
     * This is set by setFirstAddSecondCityFirstRefreshOver and used up by the slide hint, so the
     * hint plays once for each time the flag is set.
     */
    private boolean firstRefreshOver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused on later calls. It is detached from its old parent first,
        // because a view can have only one parent.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        Bundle args = getArguments();
        if (args != null) {
            startType = args.getString("start_type");
            isAutoplay = args.getBoolean("AUTOPLAY_WEATHER", false);
        }
        rootView = inflater.inflate(R.layout.weather_main_fragment, container, false);
        viewPager = rootView.findViewById(R.id.weather_main_pager);
        weatherTitle = rootView.findViewById(R.id.weather_main_title);
        topView = rootView.findViewById(R.id.weather_main_top_bg);
        rightSlideView = rootView.findViewById(R.id.weather_main_right_slide);
        rlvAdTop = rootView.findViewById(R.id.weather_main_ad_top);
        btnAd = rootView.findViewById(R.id.weather_main_ad_icon);
        tvCityName = rootView.findViewById(R.id.weather_main_city_name);
        ivLocation = rootView.findViewById(R.id.weather_main_city_location);
        indicateView = rootView.findViewById(R.id.weather_main_indicate);
        mainFragmentTitleUtils = new MainFragmentTitleUtils(weatherTitle);
        tvCityName.setOnClickListener(v -> startActivity(new Intent(getActivity(), ManageCityActivity.class)));

        weatherBgManager = new WeatherBgManager(this, rootView, (ImageView) rootView.findViewById(R.id.weather_main_default_bg));
        weatherBgManager.initBackground();

        // The stored index can outlast removed cities. For example, with 2 cities and index 3, it
        // resets to 0 before the pager and title read it.
        if (AppConstant.StaticVariable.currentCityIndex >= Utils.getCityList().size()) {
            AppConstant.StaticVariable.currentCityIndex = 0;
        }
        // The pager is set up before the title, which reads the same index.
        initViewPager();
        initTitle(AppConstant.StaticVariable.currentCityIndex);
        initTopRightAd();
        initInterstitialAds();
        initUserGuide();
        return rootView;
    }

    protected void initViewPager() {
        // Subclasses call super first so the list is rebuilt from empty rather than appended to.
        fragmentList.clear();
    }

    protected void initTopRightAd() {
    }

    protected void initInterstitialAds() {
    }

    protected void initUserGuide() {
    }

    /** Title of page position: the city's name, the location mark and the page dots. */
    protected void initTitle(int position) {
        if (tvCityName == null) return;
        int size = Utils.getCityList().size();
        tvCityName.setText(Utils.getCityNameByIndex(getContext(), position));
        // The location mark shows only when the city key at this position is "Location". An
        // out-of-range position shows no mark.
        boolean isLocation = position >= 0 && position < size && TextUtils.equals("Location", Utils.getCityList().get(position));
        ivLocation.setVisibility(isLocation ? View.VISIBLE : View.GONE);
        // The dots are hidden when there is one city or none.
        indicateView.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        indicateView.setIndicateSize(size);
        indicateView.setSelectedIndex(position);
    }

    public void changeTitle(int position) {
        // Only the page now shown may change the title, so a refresh that finishes on another page
        // leaves it alone.
        if (position == AppConstant.StaticVariable.currentCityIndex) {
            initTitle(position);
        }
    }

    public void changeMainBg(int position) {
        // Only the page now shown sets the background, and always with 0 as the percent.
        if (position == AppConstant.StaticVariable.currentCityIndex) {
            setBgDrawerType(DynamicViewUtils.getBgWeatherType(position), 0);
        }
    }

    public void setBgDrawerType(WeatherType type, int percent) {
        if (weatherBgManager != null) {
            weatherBgManager.setBgDrawerType(type, percent);
        }
    }

    public void setBgAlpha(int alpha) {
        if (weatherBgManager != null) {
            weatherBgManager.setBgAlpha(alpha);
        }
    }

    public boolean currentFragmentIsHidden() {
        return isHidden();
    }

    /** The first refresh after a second city was added is over; the slide hint may show. */
    public void setFirstAddSecondCityFirstRefreshOver() {
        firstRefreshOver = true;
    }

    /** Shows the "slide for more cities" hint once there are several city pages. */
    public void startRightSlideAnimate() {
        // The hint needs the flag and at least two pages. The flag is cleared at once, so repeated
        // calls do not replay it.
        if (rightSlideView == null || !firstRefreshOver || fragmentList.size() < 2) return;
        firstRefreshOver = false;
        rightSlideView.setVisibility(View.VISIBLE);
        rightSlideView.setTranslationX(0);
        // The hint slides left by half its width over 600 ms, then back to its place over another
        // 600 ms.
        rightSlideView.animate().translationX(-rightSlideView.getWidth() / 2f).setDuration(600)
                .withEndAction(() -> rightSlideView.animate().translationX(0).setDuration(600).start()).start();
    }

    public void setRightSlideViewAlpha(int alpha) {
        if (rightSlideView != null) {
            // This maps a 0 to 255 alpha onto View's 0 to 1 range. For example, 128 gives about
            // 0.5.
            rightSlideView.setAlpha(alpha / 255f);
        }
    }

    public void updateReadMode() {
        // The background is set again for the current page, which picks up a read-mode change.
        changeMainBg(AppConstant.StaticVariable.currentCityIndex);
    }

    public void changeTextSize() {
        // The title is rebuilt for the current page at the new text size.
        initTitle(AppConstant.StaticVariable.currentCityIndex);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (weatherBgManager != null) {
            weatherBgManager.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The index is written before the title and background update, because changeMainBg
        // compares against it.
        AppConstant.StaticVariable.currentCityIndex = position;
        initTitle(position);
        changeMainBg(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (weatherBgManager != null) {
            weatherBgManager.onDestroy();
        }
    }

    /** The title bar: it can hide the title shown while the news feed is scrolled up. */
    public static class MainFragmentTitleUtils {
        private final View title;

        /**
         * The title given here is always the weatherTitle view.
         */
        MainFragmentTitleUtils(View title) {
            this.title = title;
        }

        public void hideNewsTitle() {
            // Scrolling the title back to 0 shows the normal title again.
            title.setScrollY(0);
        }
    }

    /** A ViewPager whose swiping between pages can be turned off. */
    public static class PagingViewPager extends ViewPager {
        private boolean pagingEnabled = true;

        public PagingViewPager(Context context) {
            super(context);
        }

        public PagingViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setPagingEnabled(boolean enabled) {
            this.pagingEnabled = enabled;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // With paging off this returns false, so swipes are neither intercepted nor handled
            // and stay with the child views.
            return pagingEnabled && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return pagingEnabled && super.onTouchEvent(ev);
        }
    }
}
