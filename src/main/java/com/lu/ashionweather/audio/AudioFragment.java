/*
 * Shows an audio screen made of a tab strip and a horizontal pager. The pages are built from the
 * channel list saved in preferences, once the view model reports that the category request
 * succeeded. onCreateView binds the views and observes that request. On success, the observer
 * calls setViewPagerData and then registerListener; on failure it shows a retry text that issues
 * the request again. Channel edits arrive through onChangeChannel, which moves the recommend page,
 * renames the tabs and gives the other pages new category ids. The fields currentPage,
 * strSelectTab and isConned feed setConsearchState, and hide, pause and resume states go to a
 * second view model.
 */
package com.lu.ashionweather.audio;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.tabs.TabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.R;
import com.lu.ashionweather.audio.amListen.activity.AmListenDetailActivity;
import com.lu.ashionweather.audio.amListen.fragment.AmListenFragment;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.xima.activity.AlbumSearchActivity;
import com.lu.ashionweather.xima.adapter.XiMaChannelFragAdp;
import com.lu.ashionweather.xima.fragment.XiMaChannelFragment;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.ashionweather.xima.viewmodel.AudioViewModel;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.news.fragment.AbsFragment;
import com.lu.news.listener.HandleDataListener;
import com.lu.news.uc.activity.ChannelManagerActivity;
import com.lu.news.uc.bean.ChangeChannelBean;
import com.lu.news.uc.bean.ChannelItemEntity;
import com.lu.news.utils.PreferenceUtils;
import com.lu.news.view.ViewPagerHorizontal;
import com.lu.news.view.tab.MyTabLayout;
import com.lu.recommendapp.base.BaseFragment;
import com.lu.recommendapp.utils.ClickUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.utils.DeviceUtil;
import com.lu.utils.SreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own views and as the receiver of channel-change callbacks
 * from HandleDataListener.
 */
public class AudioFragment extends BaseFragment implements View.OnClickListener, HandleDataListener.DataChangeListener {

    private View rootView;
    private View viewStatusBar;
    private MyTabLayout myTabLayout;
    private ViewPagerHorizontal viewPagerHorizontal;
    private List<AbsFragment> fragmentList;
    private XiMaChannelFragAdp xiMaChannelFragAdp;
    private ImageView btnChannel;
    private View rlWait;
    private TextView tvFail;
    private AudioViewModel audioViewModel;
    private View viewLayer;
    /**
     * Position of the selected tab, updated in onTabSelected and sent to the channel manager as
     * CURRENT_PAGER_INDEX.
     */
    private int currentPage = 0;
    private HandleDataListener handleDataListener;
    /**
     * Index in fragmentList of the AnnouncerFragment page for RECOMMEND_FRAGMENT. It starts at 1,
     * is set in setViewPagerData, and is moved by the swap in onChangeChannel.
     */
    private int defaultRecommendIndex = 1;
    private AudioFragmentHideViewModel fragmentHideViewModel;
    /**
     * Minimum tab widths in pixels: twoWordWidth for titles of exactly two characters,
     * fourWordWidth for every other length.
     */
    private int twoWordWidth;
    private int fourWordWidth;
    private String strSelectTab;
    /**
     * Connectivity snapshot taken in onCreateView and refreshed in changeNetwork;
     * setConsearchState reads it.
     */
    private boolean isConned;
    private ConstraintLayout conSearch;
    /**
     * isHidden and isOnPaused are kept together so that onResume can tell a visible return from
     * pause.
     */
    private boolean isHidden;
    private boolean isOnPaused;


    public AudioFragment() {
        // The width minus 50dp is split into 5.5 or 3.5 slots and truncated to int. For example,
        // if the width is 1080 and dip2px(50) gives 150, then 930 / 5.5 gives 169 and 930 / 3.5
        // gives 265.
        twoWordWidth = (int) ((DeviceUtil.getScreenWidth(BaseApplication.getContext()) - DeviceUtil.dip2px(50)) / 5.5);
        fourWordWidth = (int) ((DeviceUtil.getScreenWidth(BaseApplication.getContext()) - DeviceUtil.dip2px(50)) / 3.5);
    }


    @Override
    public String getPageName() {
        return "音频播放fragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and reused when the view is created again; the view
        // lookups below run every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_audio, container, false);
        }
        viewStatusBar = rootView.findViewById(R.id.viewStatusBar);
        myTabLayout = rootView.findViewById(R.id.tabsAudio);
        viewPagerHorizontal = rootView.findViewById(R.id.viewPagerAudio);
        btnChannel = rootView.findViewById(R.id.btnChannelManager);
        rlWait = rootView.findViewById(R.id.view_loading);
        viewLayer = rootView.findViewById(R.id.viewLayer);
        
        tvFail = rootView.findViewById(R.id.tv_fail);
        tvFail.setOnClickListener(this);
        rootView.findViewById(R.id.view_search).setOnClickListener(this);
        rootView.findViewById(R.id.iv_history_audio).setOnClickListener(this);
        conSearch = rootView.findViewById(R.id.con_search);
        setStatusBarHeight();
        
        updateReadMode();
        
        // Initial network state, used by setConsearchState until changeNetwork reports a change.
        isConned = NetworkUtils.isNetworkConnected(BaseApplication.getContext());
        
        //音频视图模型
        audioViewModel = ViewModelProviders.of(this).get(AudioViewModel.class);
        //请求分类列表，通过liveData返回是否成功
        audioViewModel.requestCategoriesList().observe(this, allSuccess -> {
            //设置viewPager的数据
            if (allSuccess){
                // Pages are built before registerListener, so the channel button and the
                // onChangeChannel callback only work once fragmentList and the adapter exist.
                setViewPagerData();
                registerListener();
                tvFail.setVisibility(View.GONE);
            }else {
                tvFail.setVisibility(View.VISIBLE);
            }
            // The loading view is hidden on both success and failure.
            rlWait.setVisibility(View.GONE);
        });
        
        
        // Because this is fetched after the observer is set up, onHiddenChanged and onResume check
        // it for null.
        fragmentHideViewModel = ViewModelProviders.of(this).get(AudioFragmentHideViewModel.class);

        return rootView;
    }
    
    /**
     * Builds one page per saved channel: AM_LISTEN_FRAGMENT gives AmListenFragment,
     * RECOMMEND_FRAGMENT gives AnnouncerFragment, and any other id gives a XiMaChannelFragment for
     * that id. The adapter receives both the page list and the channel list.
     */
    private void setViewPagerData() {
        List<ChannelItemEntity> value = PreferenceUtils.readXiMaChannelList(ChannelItemEntity.class);

        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        // The list is cleared rather than replaced, so a reload keeps the same list instance.
        fragmentList.clear();
        for (int i = 0; i < value.size(); i++) {
            ChannelItemEntity channelItemEntity = value.get(i);
            if (channelItemEntity.getId() == AudioViewModel.AM_LISTEN_FRAGMENT) { //收听历史
                fragmentList.add(new AmListenFragment());
            } else if (channelItemEntity.getId() == AudioViewModel.RECOMMEND_FRAGMENT) { //猜你喜欢
                fragmentList.add(new AnnouncerFragment());
                // If no channel has the recommend id, the previous index is kept.
                defaultRecommendIndex = i;
            } else {
                fragmentList.add(XiMaChannelFragment.getInstance((int) channelItemEntity.getId()));
            }
        }
        xiMaChannelFragAdp = new XiMaChannelFragAdp(getChildFragmentManager(), viewPagerHorizontal,
                fragmentList, value);

        viewPagerHorizontal.setAdapter(xiMaChannelFragAdp);
        myTabLayout.setupWithViewPager(viewPagerHorizontal);
        setTabView();
        
        myTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // strSelectTab must be set before setConsearchState, which compares it with the
                // listen-history channel name.
                if (tab.getText() != null) {
                    //音频播放界面：各频道切换统计（Voice_ChannelTab_Click Value:Tab 频道名称 ）
                    UmengUtils.onEvent(BaseApplication.getContext(), "Voice_ChannelTab_Click", "Tab", tab.getText().toString());
                    strSelectTab = tab.getText().toString();
                    setConsearchState();
                }
                currentPage = tab.getPosition();
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.audio_custom_tab);
                }
                // The selected tab is styled at 28dip in white with its indicator line shown;
                // unselected tabs go back to 16dip with the indicator gone.
                setCustomViewStyle(tab, 28, R.color.white, View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.audio_custom_tab);
                }
                setCustomViewStyle(tab, 16, R.color.color_ffffff_b3, View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Opens page 1, not defaultRecommendIndex, and assumes the saved list has at least two
        // entries. The tab listener is already attached, so this switch styles the newly selected
        // tab.
        viewPagerHorizontal.setCurrentItem(1);
        ChannelItemEntity channelItemEntity = value.get(1);
        strSelectTab = channelItemEntity.getName();
    }

    /**
     * For each tab, makes sure a custom view exists and applies the width rule to both the custom
     * view and its parent tab view. Every tab then gets the unselected style; the later selection
     * restyles the active one.
     */
    private void setTabView() {
        for (int i = 0; i < myTabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = myTabLayout.getTabAt(i);
            if (tabAt.getCustomView() == null) {
                tabAt.setCustomView(R.layout.audio_custom_tab);
            }

            int length = tabAt.getText().toString().trim().length();
            View parent = (View) tabAt.getCustomView().getParent();
            if (length == 2) {
                parent.setMinimumWidth(twoWordWidth);
                tabAt.getCustomView().setMinimumWidth(twoWordWidth);
            } else {
                parent.setMinimumWidth(fourWordWidth);
                tabAt.getCustomView().setMinimumWidth(fourWordWidth);
            }
            setCustomViewStyle(tabAt, 16, R.color.color_ffffff_b3, View.GONE);
        }
    }

    /**
     * The size is in dip; the tab's text is copied into the custom title. A tab without a custom
     * view is left unchanged.
     */
    private void setCustomViewStyle(TabLayout.Tab tab, int textSize, int textColor, int visibility) {
        if (tab.getCustomView() != null) {
            TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
            textView.setText(tab.getText());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            textView.setTextColor(getResources().getColor(textColor));
            View view = tab.getCustomView().findViewById(R.id.line_indicator);
            view.setVisibility(visibility);
        }
    }

    /**
     * The HandleDataListener is created only once, so a second successful load does not register
     * it twice. It is tagged "from_audio", the same tag passed to the channel manager.
     */
    public void registerListener() {
        btnChannel.setOnClickListener(this);
        if (handleDataListener == null) {
            handleDataListener = new HandleDataListener(this, "from_audio");
            handleDataListener.begin(this);
        }
    }

    /**
     * 夜间模式
     */
    public void updateReadMode() {
        // Forwards to every page. On the first onCreateView call, fragmentList is still null, so
        // nothing happens.
        if (fragmentList != null) {
            for (AbsFragment xmallyFragment : fragmentList) {
                xmallyFragment.updateReadMode();
            }
        }
    }


    /**
     * 修改字号
     */
    public void changeTextSize() {
        // Forwards to each page's updateReadMode, the same call that updateReadMode makes.
        if (fragmentList != null) {
            for (AbsFragment xmallyFragment : fragmentList) {
                xmallyFragment.updateReadMode();
            }
        }
    }


    /**
     * 设置状态栏
     */
    public void setStatusBarHeight() {
        if (viewStatusBar != null) {
            // The spacer gets the device's top bar height only when not full screen and on KitKat
            // or later; otherwise it is hidden. The cast requires the spacer's parent to be a
            // RelativeLayout.
            boolean isShow = !StatusBarUtil.isFullScreen(getActivity()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            if (isShow) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        viewStatusBar.getLayoutParams();
                layoutParams.height = SreenUtils.getTopBarHeight(getContext());//根据手机自动确认高度
                viewStatusBar.setLayoutParams(layoutParams);
                viewStatusBar.setVisibility(View.VISIBLE);
            } else {
                viewStatusBar.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Two debounce checks; if either one rejects the click, it is dropped.
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnChannelManager:
                Intent intent = new Intent(getActivity(), ChannelManagerActivity.class);
                intent.putExtra("from_tag", "from_audio");
                intent.putExtra("CURRENT_PAGER_INDEX", currentPage);
                intent.putExtra("SOURCE_TYPE", 8);
                // Started from the host activity with request code 1, so that activity's
                // onActivityResult receives the result.
                getActivity().startActivityForResult(intent, 1);
                break;
            case R.id.view_search:
                AlbumSearchActivity.navToAlbumSearchActivity(getContext());
                UmengUtils.onEvent(BaseApplication.getContext(), "Voice_Channel_Search", "Tab", strSelectTab);
                break;
            case R.id.tv_fail:
                // Retry runs only while the failure text is visible. It swaps the failure text for
                // the loading view before asking for the categories again.
                if (tvFail.getVisibility() == View.VISIBLE && audioViewModel != null){
                    tvFail.setVisibility(View.GONE);
                    rlWait.setVisibility(View.VISIBLE);
                    audioViewModel.requestCategoriesList();
                }
                break;
            case R.id.iv_history_audio:
                AmListenDetailActivity.startActivity(getContext(), AmListenDetailActivity.HISTORY_TYPE);
                UmengUtils.onEvent(BaseApplication.getContext(), "Voice_Search_HistoryRecord");
                break;
            default:
                break;
        }
    }


    @Override
    public void onChangeChannel(ChangeChannelBean changeChannelBean) {
        if (isAdded()) {
            int CURRENT_PAGER_INDEX = changeChannelBean.getCURRENT_PAGER_INDEX();
            final List<ChannelItemEntity> value = PreferenceUtils.readXiMaChannelList(ChannelItemEntity.class);
            //判断猜你喜欢频道是否改动位置
            int recommendChannelNewIndex = 1;
            for (int i = 0; i < value.size(); i++) {
                ChannelItemEntity channelItemEntity = value.get(i);
                if (channelItemEntity.getId() == AudioViewModel.RECOMMEND_FRAGMENT) {
                    recommendChannelNewIndex = i;
                    break;
                }
            }

            // The two pages are swapped. For example, if recommend moves from 1 to 3, slot 3 gets
            // the AnnouncerFragment and slot 1 gets the page that was at 3; the loop below points
            // that page at its new category.
            if (recommendChannelNewIndex != defaultRecommendIndex) { //猜你喜欢频道改变了位置
                //猜你喜欢fragment
                AbsFragment recommendFragment = fragmentList.get(defaultRecommendIndex);

                AbsFragment removeFragment = fragmentList.get(recommendChannelNewIndex);
                fragmentList.set(recommendChannelNewIndex, recommendFragment);
                fragmentList.set(defaultRecommendIndex, removeFragment);
                xiMaChannelFragAdp.notifyDataSetChanged();
                defaultRecommendIndex = recommendChannelNewIndex;
            }
            // Each tab is renamed from the new list and the two-character width rule is applied
            // again. This assumes the list has at least as many entries as there are tabs.
            for (int i = 0; i < myTabLayout.getTabCount(); i++) {
                TabLayout.Tab tabAt = myTabLayout.getTabAt(i);
                tabAt.setText(value.get(i).getName());

                if (tabAt.getCustomView() == null) {
                    tabAt.setCustomView(R.layout.audio_custom_tab);
                }

                if (tabAt.getCustomView() != null) {
                    TextView textView = tabAt.getCustomView().findViewById(R.id.tv_title);
                    textView.setText(tabAt.getText());
                    int length = value.get(i).getName().trim().length();
                    View parent = (View) tabAt.getCustomView().getParent();
                    if (length == 2) {
                        parent.setMinimumWidth(twoWordWidth);
                        tabAt.getCustomView().setMinimumWidth(twoWordWidth);
                    } else {
                        parent.setMinimumWidth(fourWordWidth);
                        tabAt.getCustomView().setMinimumWidth(fourWordWidth);
                    }
                }

                AbsFragment fragment = fragmentList.get(i);
                if (fragment instanceof XiMaChannelFragment) {
                    ((XiMaChannelFragment) fragment).setCategoryId((int) value.get(i).getId(), CURRENT_PAGER_INDEX == i);
                }
            }

            // Staying on the same page fires no tab selection, so the title and the search bar are
            // refreshed here. Otherwise setCurrentItem triggers onTabSelected, which does the
            // same.
            if (currentPage == CURRENT_PAGER_INDEX) {
                strSelectTab = myTabLayout.getTabAt(currentPage).getText().toString();
                setConsearchState();
            } else {
                viewPagerHorizontal.setCurrentItem(CURRENT_PAGER_INDEX);
            }
        }
        // Saved even when the fragment is not attached.
        SharedPreferenceUtils.saveBoolean(BaseApplication.getContext(), "USER_SORTED", true);
    }

    /**
     * The search bar is hidden on the listen-history tab. On any other tab it is shown only while
     * connected.
     */
    private void setConsearchState() {
        if (conSearch != null){
            String string = XiMaUtils.getChannelMap().get(AudioViewModel.AM_LISTEN_FRAGMENT);
            if (!TextUtils.isEmpty(string) && string.equals(strSelectTab)){
                //收听历史频道下，无search按钮
                conSearch.setVisibility(View.GONE);
            } else {
                if (isConned) {
                    conSearch.setVisibility(View.VISIBLE);
                } else {
                    conSearch.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void changeNetwork(boolean isMobileConnected, boolean isWifiConnected) {
        super.changeNetwork(isMobileConnected, isWifiConnected);
        
        // Either mobile or Wi-Fi counts as connected. The state is posted on the
        // "ChannelNetChange" bus so other listeners can react.
        isConned = isMobileConnected || isWifiConnected;
        //通知更新有无网状态
        LiveEventBus.get("ChannelNetChange").post(isConned);
        setConsearchState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stored for onResume, which must not report while the fragment is hidden.
        this.isHidden = hidden;
        if (fragmentHideViewModel != null){
            fragmentHideViewModel.setIsHide(hidden);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        isOnPaused = true;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        //再次显示该frag并且是刚从OnPause中过来
        if (isOnPaused && fragmentHideViewModel != null && !isHidden){
            // Reported only on a visible resume after a pause. If the pause happened while hidden,
            // the flag stays set until a later visible resume.
            fragmentHideViewModel.setIsRecordExistData(true);
            isOnPaused = false;
        }
    }
    
    
}
