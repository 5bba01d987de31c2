/*
 * Hosts a native news list whose loader is picked from news data shared with the parent fragment
 * through NewsViewModel. onCreate reads the stored location and binds to the parent's view model.
 * onCreateView inflates the layout and observes nativeBean and reloadStatus, and both lead into
 * updateController. updateController builds a SimpleMainNewsControlProxy once, attaches a load
 * listener and starts loading. On failure it discards the controller and publishes a copy of the
 * bean with sourceType 0, and on success it records that channels loaded so later reloads are
 * ignored.
 */
package com.lu.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.lu.AppConstant;
import com.lu.autoupdate.ApplicationType;
import com.lu.news.ads.utils.LoadBottomTableAdEntityUtils;
import com.lu.news.listener.OnLoadChandlListener;
import com.lu.news.state.NewsViewModel;
import com.lu.news.uc.utils.SimpleMainNewsControl;
import com.lu.news.uc.utils.SimpleMainNewsControlProxy;
import com.lu.news.uc.utils.UcMainView;
import com.lu.news.utils.Utils;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.base.BaseFragment;
import com.lu.utils.ViewUtils;

/**
 * 新闻的Fragment，用来装载本地化的新闻列表
 */
public class NewsNativeFragment extends BaseFragment {

    private UcMainView ucMainView;
    private SimpleMainNewsControl newsController;
    /**
     * Stays null, and the coordinates below stay 0.0, when no location is stored or the stored
     * array has fewer than three entries.
     */
    private String locationCityName;//拿到的当前位置的城市名称
    private double longitude;
    private double latitude;
    private NewsViewModel viewModel;
    private View root;
    /**
     * Set to true only in the success callback and never reset here, so after the first successful
     * channel load reloadStatus events stop re-running updateController.
     */
    private boolean onLoadChannelSuccess;//是否加载栏目成功
    private View viewLine;

    public NewsNativeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the coordinates and city are ready when updateController
        // passes them to the controller constructor.
        initLocationInfo();
        // The view model is looked up on the parent fragment, so this fragment must be nested in
        // one. Any sibling under the same parent, such as NewsWebFragment, gets the same
        // NewsViewModel instance.
        viewModel = ViewModelProviders.of(getParentFragment()).get(NewsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_news_native, container, false);
        viewLine= root.findViewById(R.id.viewLineTitle);
        ucMainView = new UcMainView().initView(root);
        // For the weather application type the tab strip and channel button get a fixed blue
        // background. Every other type uses the read-mode status bar color instead.
        if (AppConstant.StaticVairable.applicationType == ApplicationType.WEATHER) {
            ReadModeUtils.setBackgroundResource(R.color.color_1865ff, ucMainView.getTabNews(), ucMainView.getBtnChannelManager());
        } else {
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_STATUS_BAR_COLOR, ucMainView.getTabNews(), ucMainView.getBtnChannelManager());
        }
        // Null beans are skipped. Each non-null bean re-runs updateController, which reuses an
        // existing controller rather than building a new one.
        viewModel.nativeBean.observe(this, nativeBaseBean -> {
            if (null == nativeBaseBean) {
                return;
            }
            updateController(nativeBaseBean);
        });
        // The Boolean itself is ignored. Any reload emission retries with the current base bean,
        // but only while no channel load has succeeded yet.
        viewModel.reloadStatus().observe(this, aBoolean -> {
            NewsViewModel.BaseBean value = viewModel.baseBean().getValue();
            if (value != null && !onLoadChannelSuccess) {
                updateController(value);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateReadMode();
    }

    public void updateReadMode() {
        // newsController is null until the first bean arrives, and root is null before
        // onCreateView, so either step can be skipped.
        if (newsController != null) {
            newsController.updateReadMode();
        }
        if (root == null) {
            return;
        }
        // DAY shows the title divider, while NIGHT and PRODUCT hide it. Any other mode leaves its
        // visibility unchanged.
        switch (ReadModeManager.readModeType){
            case DAY:
                ViewUtils.setVisibility(viewLine,View.VISIBLE);
                break;
            case NIGHT:
            case PRODUCT:
                ViewUtils.setVisibility(viewLine,View.GONE);
                break;
        }

        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, root);
    }

    /**
     * 请求更新控制器
     *
     * @param baseBean baseBean
     */
    private void updateController(final NewsViewModel.BaseBean baseBean) {
        // The loading animation is switched off only in the success callback below.
        viewModel.requestLoadAnimation(true);
        int type = 0;
        // The type is used only when the controller is first built. A later bean with a different
        // source reuses the old controller and its original type, unless a failure has cleared it
        // first.
        if (baseBean.sourceType == NewsViewModel.SOURCE_TYPE_UC) {
            type = SimpleMainNewsControl.TYPE_UC_NEWS_TAB;
        } else {
            type = SimpleMainNewsControl.TYPE_BAIDU;
        }
        if (newsController == null) {
            newsController = new SimpleMainNewsControlProxy(type,
                    getActivity(), ucMainView, getChildFragmentManager(), latitude, longitude, locationCityName);
        }
        // Replaces the listener on every call, so the callbacks always capture the most recent
        // baseBean.
        newsController.setOnLoadChandlListener(new OnLoadChandlListener() {
            @Override
            public void onLoadChaneSuccess() {
                getUCAdEntityList();
                viewModel.requestLoadAnimation(false);
                onLoadChannelSuccess = true;
            }

            @Override
            public void onLoadChaneFaile() {
                // Clearing the controller makes the next updateController build a fresh proxy.
                // Copying the bean with sourceType 0 and publishing it sends that retry through
                // the view model. Unless 0 equals SOURCE_TYPE_UC, the retry gets TYPE_BAIDU.
                newsController = null;
                NewsViewModel.BaseBean bean = new NewsViewModel.BaseBean(baseBean);
                bean.sourceType = 0;
                viewModel.setBaseBean(bean);
            }
        });
        // All settings are applied before startLoad, so the controller has them when loading
        // begins.
        newsController.setIsShortCutStart(baseBean.isShortCutStart);
        newsController.setFromTag("from_table_news");
        newsController.setAppLogo(baseBean.appLogoResId);
        newsController.setAppName(baseBean.appName);
        newsController.setIsInterceptWeather(false);
        newsController.startLoad();
    }

    @Override
    public void changeNetwork(boolean isShow, boolean isAvailable) {
        super.changeNetwork(isShow, isAvailable);
        if (newsController != null) {
            // A network change refreshes the news only after a controller exists.
            newsController.onRefreshNews();
        }
    }

    /**
     * The array is read as latitude, longitude, city. For example, {"31.2","121.5","X"} gives
     * latitude 31.2, longitude 121.5 and city "X". Non-numeric coordinates make parseDouble throw
     * NumberFormatException.
     */
    public void initLocationInfo() {
        String[] location = Utils.getLocation(getContext());
        if (null != location) {
            if (location.length < 3) {
                return;
            }
            locationCityName = location[2];
            longitude = Double.parseDouble(location[1]);
            latitude = Double.parseDouble(location[0]);
        }
    }

    /**
     * Static method that writes three ad lists, looked up by fixed keys, into global static
     * fields. It runs after channels load successfully.
     */
    public static void getUCAdEntityList() {
        AppConstant.StaticVairable.ucLocalTopAd = LoadBottomTableAdEntityUtils.getBottomTableAdEntityList("uc_local_top_ad");
        AppConstant.StaticVairable.ucCarTopAd = LoadBottomTableAdEntityUtils.getBottomTableAdEntityList("uc_car_top_ad");
        AppConstant.StaticVairable.ucRealsestateTopAd = LoadBottomTableAdEntityUtils.getBottomTableAdEntityList("uc_realestate_top_ad");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public String getPageName() {
        return "";
    }

}
