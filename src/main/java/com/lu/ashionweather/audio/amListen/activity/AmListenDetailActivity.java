/*
 * Shows play history, collected albums and followed items as three tabs over a pager, each tab
 * with a custom view whose title colour and underline show the selection. Callers open it through
 * startActivity with a type code, and initView turns that code into the starting tab. initView
 * reads the type set in initData, and initListener observes collect and follow counts from
 * AudioDbManager to rewrite the tab titles. An edit button, visible only on the history tab, flips
 * the edit flag held in the activity-scoped ViewModel.
 */
package com.lu.ashionweather.audio.amListen.activity;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.tabs.TabLayout;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.audio.amListen.adapter.AmListenDetailViewPagerAdapter;
import com.lu.ashionweather.audio.amListen.fragment.AmListenCollectFragment;
import com.lu.ashionweather.audio.amListen.fragment.AmListenFollowFragment;
import com.lu.ashionweather.audio.amListen.fragment.AmListenHistoryFragment;
import com.lu.ashionweather.audio.amListen.state.AmListenDetailActivityViewModel;
import com.lu.ashionweather.audio.db.AudioDbManager;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.news.fragment.AbsFragment;
import com.lu.news.view.ViewPagerHorizontal;
import com.lu.news.view.tab.MyTabLayout;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class AmListenDetailActivity extends BaseActivity {

    /**
     * Pager positions must match the order used in createFragmentList and createTitleList.
     */
    private static final int HISTORY_POSITION = 0;
    private static final int COLLECT_POSITION = 1;
    private static final int FOLLOW_POSITION = 2;
    /**
     * These public type codes are separate from the pager positions, and the switch in initView
     * maps one to the other.
     */
    public static final int HISTORY_TYPE = 1;
    public static final int COLLECT_TYPE = 2;
    public static final int FOLLOW_TYPE = 3;
    public static final String INTENT_KEY_TYPE = "INTENT_KEY_TYPE";
    private ImageView btnChannelManager;
    private MyTabLayout tabsAudio;
    private ViewPagerHorizontal viewPagerAudio;
    private FrameLayout flAudio;
    private int screenWith;

    private int type;
    private ImageView editBtn;
    private AmListenDetailActivityViewModel viewModel;
    private View viewLayer;
    private View viewStatusBar;

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, AmListenDetailActivity.class);
        intent.putExtra(INTENT_KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        // A missing extra opens the collect tab.
        type = getIntent().getIntExtra(INTENT_KEY_TYPE, COLLECT_TYPE);
        viewModel = ViewModelProviders.of(this).get(AmListenDetailActivityViewModel.class);
        screenWith = DeviceUtil.getScreenWidth(this);
    }


    @Override
    public void initView() {
        viewStatusBar = findViewById(R.id.viewStatusBar);
        tabsAudio = findViewById(R.id.tabsAudio);
        btnChannelManager = findViewById(R.id.btnChannelManager);
        flAudio = findViewById(R.id.fl_audio);
        viewPagerAudio = findViewById(R.id.viewPagerAudio);
        viewLayer = findViewById(R.id.view_layer);
        editBtn = findViewById(R.id.edit_btn);

        List<AbsFragment> fragments = createFragmentList();
        List<String> titles = createTitleList();

        AmListenDetailViewPagerAdapter amListenDetailViewPagerAdapter = new AmListenDetailViewPagerAdapter(getSupportFragmentManager(),
                viewPagerAudio, fragments, titles);
        viewPagerAudio.setAdapter(amListenDetailViewPagerAdapter);
        // This builds the tabs from the pager, so setTabView must run after it to find them.
        tabsAudio.setupWithViewPager(viewPagerAudio);

        // At first every tab gets the unselected colour, and only tab 0 shows its underline.
        setTabView();

        tabsAudio.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view is attached lazily in case this tab has not been given one yet.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.audio_custom_tab);
                }
                setCustomViewStyle(tab, 16, R.color.white, View.VISIBLE);

                if (tab.getPosition() == HISTORY_POSITION) {
                    editBtn.setVisibility(View.VISIBLE);
                } else {
                    editBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.audio_custom_tab);
                }
                setCustomViewStyle(tab, 16, R.color.color_ffffff_b3, View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Every branch of the switch overwrites this value, and an unknown code such as 7 falls to
        // the history tab.
        int scrollToPosition = FOLLOW_POSITION;

        switch (type) {
            case HISTORY_TYPE:
                scrollToPosition = HISTORY_POSITION;
                break;
            case COLLECT_TYPE:
                scrollToPosition = COLLECT_POSITION;
                break;
            case FOLLOW_TYPE:
                scrollToPosition = FOLLOW_POSITION;
                break;
            default:
                scrollToPosition = HISTORY_POSITION;
                break;
        }
        // The tab listener is added before this call, so moving to a later page restyles both the
        // old and the new tab and sets the edit button's visibility.
        viewPagerAudio.setCurrentItem(scrollToPosition);

        btnChannelManager.setOnClickListener(v -> finish());

        isStatusBarSet = true;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));

        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
    }

    /**
     * Copies the tab's text into the custom title, because the custom layout does not show it
     * otherwise. It applies the size in dp and the colour resource, and shows or hides the
     * underline. It does nothing when the tab has no custom view.
     */
    private void setCustomViewStyle(TabLayout.Tab tab, int textSize, int textColor, int visibility) {
        if (tab.getCustomView() != null) {
            TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_title);
            tvTitle.setText(tab.getText());
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            tvTitle.setTextColor(getResources().getColor(textColor));
            tab.getCustomView().findViewById(R.id.line_indicator).setVisibility(visibility);
        }
    }

    @Override
    public void initListener() {
        editBtn.setOnClickListener(v -> {
            // A null value counts as off, so the first tap turns editing on.
            Boolean openEdit = viewModel.getEditStatus().getValue();
            viewModel.requestEditaStatus(openEdit == null || !openEdit);
            //播放记录页面编辑按钮
            UmengUtils.onEvent(BaseApplication.getContext(), "Voice_PlayHistory_Edit");
        });

        // The icon follows the LiveData value rather than the tap, so it stays right whoever
        // changes the flag.
        viewModel.getEditStatus().observe(this, openEdit -> {
            if (openEdit != null && openEdit) {
                editBtn.setImageResource(R.drawable.icon_edit_ok_white);
            } else {
                editBtn.setImageResource(R.drawable.icon_edit_white);
            }
        });

        // The title gains the count only when it is non-zero, so 3 gives the follow string plus "
        // 3" and 0 gives the plain string. setText keeps the tab's own text in step, so later
        // setCustomViewStyle calls, which copy tab.getText(), keep the count.
        AudioDbManager.get(this).getFollowCount().observe(this, integer -> {
            if (integer == null) return;
            TabLayout.Tab tab = tabsAudio.getTabAt(FOLLOW_POSITION);
            if (tab != null && tab.getCustomView() != null) {
                TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_title);
                String title = getResources().getString(R.string.follow) + (integer == 0 ? "" : " " + integer);
                tvTitle.setText(title);
                tab.setText(title);
            }
        });

        // Works the same way as the follow count, applied to the collect tab.
        AudioDbManager.get(this).getCollectCount().observe(this, integer -> {
            if (integer == null) return;
            TabLayout.Tab tab = tabsAudio.getTabAt(COLLECT_POSITION);
            if (tab != null && tab.getCustomView() != null) {
                TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_title);
                String title = getResources().getString(R.string.collect) + (integer == 0 ? "" : " " + integer);
                tvTitle.setText(title);
                tab.setText(title);
            }
        });

        // The observers are registered above, before these requests, so the counts they produce
        // reach the tab titles.
        AudioDbManager.get(this).requestCollectCount();
        AudioDbManager.get(this).requestFollowCount();
    }

    private void setTabView() {
        for (int i = 0; i < tabsAudio.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabsAudio.getTabAt(i);
            if (tabAt.getCustomView() == null) {
                tabAt.setCustomView(R.layout.audio_custom_tab);
            }
            // Tab 0 starts with its underline shown, and the others stay hidden until a selection
            // event restyles them.
            setCustomViewStyle(tabAt, 16, R.color.color_ffffff_b3, i == 0 ? View.VISIBLE : View.INVISIBLE);
        }
        tabsAudio.setTabIndicatorWidth();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_am_listen_detail;
    }

    @Override
    public String getPageName() {
        return "我听详情页";
    }

    @Override
    public void initAd() {

    }

    private List<AbsFragment> createFragmentList() {
        List<AbsFragment> fragments = new ArrayList<>();
        fragments.add(new AmListenHistoryFragment());
        fragments.add(new AmListenCollectFragment());
        fragments.add(new AmListenFollowFragment());
        return fragments;
    }

    private List<String> createTitleList() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.record_history));
        // The first collect title is read straight from the stored records and always shows a
        // number, even " 0", until the count observer replaces it.
        int collectCount = AudioDbManager.get(this).getAllCollectionRecords().size();
        titles.add(getString(R.string.collect) + " " + collectCount);
        titles.add(getString(R.string.follow));
        return titles;
    }
}
