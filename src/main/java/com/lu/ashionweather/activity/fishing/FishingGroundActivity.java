/*
 * Hosts a web page of fishing grounds in a FishingWebFragment and keeps the title bar in step with
 * it through the shared FishingGroundViewModel. A base URL from local parameters, with the launch
 * extra appended, is posted to the view model as the page to show. The view model's title LiveData
 * drives the title text and the visibility of the switch button. initData creates the view model
 * and the fragment helper that initView and initListener use, so it must run first.
 */
package com.lu.ashionweather.activity.fishing;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.FragmentHelper;
import com.lu.ashionweather.utils.ParamUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.base.BaseApplication;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;

public class FishingGroundActivity extends BaseActivity {

    private static final String INTENT_FISHING_PLACE_PIN_YIN = "INTENT_FISHING_PLACE_PIN_YIN";
    private static final String WEB_FRAGMENT = "WEB_FRAGMENT";
    public static final String DEFAULT_TITLE = "更换城市";

    private String fishingPlacePinyin;
    private String url;
    private RelativeLayout titleLayout;
    private TextView tvTitle;
    private View viewLayer;
    private View backBtn;
    private TextView switchPlaceView;
    private View fishingLayout;

    private FragmentHelper<Object> fragmentHelper;
    private FishingGroundViewModel viewModel;

    /**
     * The city string travels as an extra and is later appended unchanged to the base URL; a
     * missing extra reads back as null.
     */
    public static void startActivity(Context context, String city) {
        Intent intent = new Intent(context, FishingGroundActivity.class);
        intent.putExtra(INTENT_FISHING_PLACE_PIN_YIN, city);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        viewModel = ViewModelProviders.of(this).get(FishingGroundViewModel.class);
        fishingPlacePinyin = getIntent().getStringExtra(INTENT_FISHING_PLACE_PIN_YIN);

        fragmentHelper = new FragmentHelper<>(this, getSupportFragmentManager(), R.id.fragment_container);
        fragmentHelper.addTab(WEB_FRAGMENT, new FragmentHelper.Tab<Object>(FishingWebFragment.class, null));
    }

    @Override
    public void initView() {
        titleLayout = findViewById(R.id.rlTitle);
        viewLayer = findViewById(R.id.viewLayer);
        tvTitle = findViewById(R.id.cityName);
        fishingLayout = findViewById(R.id.fishing_bg);
        backBtn = findViewById(R.id.ibBack);
        switchPlaceView = findViewById(R.id.tvModuleSwitch);

        setStatusBarHeight();
        updateReadMode();

        // Shows the web fragment before the URL is posted, both using objects made in initData.
        fragmentHelper.performClick(WEB_FRAGMENT);
        url = ParamUtils.getParamLocal(BaseApplication.getContext(), "FISHING_GROUND");
        // Plain concatenation with no separator, so the base parameter must end where the place
        // name belongs.
        viewModel.setFishingPlaceUrl(url + fishingPlacePinyin);
        switchPlaceView.setText(DEFAULT_TITLE);
    }

    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    @Override
    public void initAd() {

    }

    @Override
    public void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                if (!goBack()) {
                    onBackPressed();
                }
            }
        });
        findViewById(R.id.tvModuleSwitch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                // Posts the base URL alone, without the place suffix added at start.
                viewModel.setFishingPlaceUrl(url);
            }
        });
        viewModel.fishingPlaceTitle.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String title) {
                // The switch button is hidden while the title equals the default text the button
                // itself shows, and shown for any other title.
                if (DEFAULT_TITLE.equals(title)) {
                    switchPlaceView.setVisibility(View.GONE);
                } else {
                    switchPlaceView.setVisibility(View.VISIBLE);
                }
                setTitleText(title);
            }
        });
    }

    @Override
    public void updateReadMode() {
        super.updateReadMode();
        // The layer view is always made visible before it gets the read-mode layer background.
        viewLayer.setVisibility(View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
    }

    /**
     * Moves the title bar down by the status bar height unless the window is full screen; the
     * title layout's parent must be a LinearLayout for this cast.
     */
    private void setStatusBarHeight() {
        //判断是否全屏模式
        if (!StatusBarUtil.isFullScreen(this)) {
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
            linearLayoutParams.topMargin = Utils.getStatusBarHeight(this);
            titleLayout.setLayoutParams(linearLayoutParams);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed when the web fragment reports it can go back; otherwise the
        // default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (goBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True only when the web fragment exists and its canGoBack returns true. A missing fragment, a
     * failed cast or any other exception gives false, and callers then leave the screen.
     */
    private boolean goBack() {
        try {
            FishingWebFragment mainWebFragment = (FishingWebFragment) fragmentHelper.getFragment(WEB_FRAGMENT);
            if (mainWebFragment != null) {
                if (mainWebFragment.canGoBack()) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    protected void setStatusBarColor() {
        StatusBarUtil.setTransparentOfImage(this, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fishing;
    }

    @Override
    public String getPageName() {
        return "全国钓场";
    }
}
