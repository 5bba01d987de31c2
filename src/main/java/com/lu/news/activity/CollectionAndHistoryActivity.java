/*
 * Shows a two-page screen where swipeable collection and history fragments sit under a tab strip,
 * with one edit/cancel button in the title bar. Intent extras read in initData set the title,
 * status-bar and back-button styling, which updateReadMode applies on every resume before layering
 * read-mode resources on top. The isEditStatus flag is pushed only to the fragment at
 * currentPosition. Changing page resets edit mode, and the back key leaves edit mode before it
 * closes the screen. updateReadMode uses views found in initView, so initView must have run before
 * the first onResume.
 */
package com.lu.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lu.news.BaseActivity;
import com.lu.news.NewsLibReadModeResource;
import com.lu.news.R;
import com.lu.news.adapter.ColllectionHistoryPagerAdapter;
import com.lu.news.fragment.CollectionFragment;
import com.lu.news.fragment.HistoryFragment;
import com.lu.news.utils.TabLayoutUtils;
import com.lu.news.view.ViewPagerSlide;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionAndHistoryActivity extends BaseActivity implements View.OnClickListener {
    ImageButton mImageButton_back;
    /**
     * Declared as a TextView, not an image button; setFragmentEditStatus swaps its text between
     * edit and cancel.
     */
    TextView mImageButton_edit;
    private RelativeLayout rlTopTitleBar;
    private TextView tvTitle;
    private View viewLineTop;
    private View lineView;
    private int titleColor;
    private int titleBgColor;
    private int underlineColor;
    /**
     * 0 uses the title background colour for the status bar, 1 marks entry from the calendar with
     * a fixed red, and any other value is treated as a colour resource id.
     */
    private int statusBarColor;
    private boolean isShowStatus;
    private int backBtnResId = R.drawable.pic_btn_back;

    private ViewPagerSlide viewPager;
    private TabLayout tabLayout;

    private ColllectionHistoryPagerAdapter adapter;
    private CollectionFragment collectionFragment;
    private HistoryFragment historyFragment;

    private List<Fragment> fragmentList;
    private List<String> stringList;
    /**
     * Toggled by the edit button and cleared by the back key or a page change; always passed on
     * through setFragmentEditStatus.
     */
    public boolean isEditStatus = false;
    /**
     * Page index matching the order fragments are added in initView: 0 is collection, 1 is
     * history.
     */
    private int currentPosition = 0;
    private boolean isOpenNightMode;//是否开启夜间模式


    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_and_history;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        Intent data = getIntent();
        if (data != null) {
            // The title colour default is an already resolved colour int, while titleBgColor below
            // is a resource id passed to setBackgroundResource and getColor.
            titleColor = data.getIntExtra("titleColor", getResources().getColor(android.R.color.white));
            titleBgColor = data.getIntExtra("titleBgColor", R.color.color_333333);
            statusBarColor = data.getIntExtra("statusBarColor", 0);
            isShowStatus = data.getBooleanExtra("isShowStatusbar", true);
            backBtnResId = data.getIntExtra("backBtnResId", backBtnResId);
            underlineColor = data.getIntExtra("underlineColor", 0);
            isOpenNightMode = data.getBooleanExtra("is_open_night_mode", false);
            // A "from" extra equal to "calendar" forces statusBarColor to 1; otherwise the extra
            // is read again with the same default as above.
            if (data.hasExtra("from") && data.getStringExtra("from").equals("calendar")) {
                statusBarColor = 1;
            } else {
                statusBarColor = data.getIntExtra("statusBarColor", 0);
            }
        }
    }

    @Override
    public void initView() {
        mImageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
        mImageButton_edit = (TextView) findViewById(R.id.imageButton_edit);
        viewLineTop = findViewById(R.id.viewLineTop);
        lineView = findViewById(R.id.lineView);

        viewPager = (ViewPagerSlide) findViewById(R.id.viewPager_Collection_History);
        // Swiping starts enabled; setFragmentEditStatus turns it off while editing.
        viewPager.setSlide(true);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout_Collection_History);

        collectionFragment = new CollectionFragment();
        historyFragment = new HistoryFragment();
        fragmentList = new ArrayList<>();
        stringList = new ArrayList<>();

        // Add order fixes the page indexes used by the switches on currentPosition, and the titles
        // below must follow the same order.
        fragmentList.add(collectionFragment);
        fragmentList.add(historyFragment);
        stringList.add(getResources().getString(R.string.label_collect_history_collect));
        stringList.add(getResources().getString(R.string.label_collect_history_history));

        TabLayoutUtils.reflex(tabLayout);

        adapter = new ColllectionHistoryPagerAdapter(getSupportFragmentManager(), this, fragmentList, stringList);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the tabs take their titles from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

    }


    @Override
    protected void onResume() {
        super.onResume();
        updateReadMode();
    }

    @Override
    public void updateReadMode() {
        rlTopTitleBar = (RelativeLayout) findViewById(R.id.rlTopTitle);
        rlTopTitleBar.setBackgroundResource(titleBgColor);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setTextColor(titleColor);
        // Calendar entry gets a fixed red bar and hides the back button and title; every other
        // value restores them with the configured background and back icon.
        if (statusBarColor == 1) {
            //日历进来
            rlTopTitleBar.setBackgroundColor(Color.parseColor("#e84c3d"));
            mImageButton_back.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
        } else {
            rlTopTitleBar.setBackgroundResource(titleBgColor);
            mImageButton_back.setVisibility(View.VISIBLE);
            mImageButton_back.setImageResource(backBtnResId);
            tvTitle.setVisibility(View.VISIBLE);
        }
        mImageButton_edit.setTextColor(titleColor);
        if (isShowStatus) {
            if (statusBarColor == 0) {
                StatusBarUtil.setColor(this, getResources().getColor(titleBgColor));
            } else if (statusBarColor == 1) {
                //日历进来
                StatusBarUtil.setColor(this, Color.parseColor("#e84c3d"));

            } else {
                // Any other statusBarColor is resolved as a colour resource and applied at alpha
                // 255.
                StatusBarUtil.setColor(this, getResources().getColor(statusBarColor), 255);
            }
        }

        //夜间模式
        View view = findView(R.id.viewModeLayer);
        view.setVisibility(View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, view);

        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, rlTopTitleBar, tabLayout);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tvTitle, mImageButton_edit);
        tabLayout.setTabTextColors(getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR_99), getResources().getColor(ReadModeResource.READ_MODE_TEXT_COLOR));
        ReadModeUtils.setBackgroundResource(NewsLibReadModeResource.BACKGROUND_dd_8a_c1, viewLineTop, lineView);

        // Runs on every call, regardless of isShowStatus and after the branches above.
        StatusBarUtil.setColor(this, Color.parseColor("#333333"), 51);
        ReadModeUtils.setImageResource(mImageButton_back, ReadModeResource.READ_MODE_BACK_IMAGEVIEW);

    }

    @Override
    public void initListener() {
        mImageButton_back.setOnClickListener(this);
        mImageButton_edit.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only real page changes count. Edit mode is cleared while currentPosition still
                // points at the page being left, so that fragment is the one told to stop editing.
                // Example: going from 0 to 1 calls collectionFragment.setEditStatus(false), sets
                // currentPosition to 1, then enables the button from HistoryFragment.isEnabled.
                if (position != currentPosition) {
                    isEditStatus = false;
                    setFragmentEditStatus(isEditStatus);
                    currentPosition = position;
                    setEditImageBotton();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public String getPageName() {
        return "CollectionAndHistoryActivity";
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imageButton_back) {
            finish();
        } else if (id == R.id.imageButton_edit) {
            // Each tap flips between edit and normal mode for the current page.
            isEditStatus = !isEditStatus;
            setFragmentEditStatus(isEditStatus);
        }
    }

    /**
     * The collection flag is read from the instance, the history flag from a static field on
     * HistoryFragment. Any other position leaves the button enabled.
     */
    public void setEditImageBotton() {
        boolean isEnabled = true;
        switch (currentPosition) {
            case 0:
                isEnabled = collectionFragment.isEnabled;
                break;
            case 1:
                isEnabled = HistoryFragment.isEnabled;
                break;
            default:
                break;
        }
        setEditImageBotton(isEnabled);
    }

    /**
     * 设置编辑按钮是否可用
     */
    public void setEditImageBotton(boolean isEnabled) {
        // A disabled button is also dimmed to 30% opacity so its state is visible.
        mImageButton_edit.setEnabled(isEnabled);
        if (isEnabled) {
            mImageButton_edit.setAlpha(1F);
        } else {
            mImageButton_edit.setAlpha(0.3F);

        }

    }


    /**
     * 设置当前显示界面的编辑状态
     */
    public void setFragmentEditStatus(boolean isEditStatus) {
        // Swiping is locked while editing, so the page cannot change under an active edit.
        viewPager.setSlide(!isEditStatus);
        if (isEditStatus) {
            mImageButton_edit.setText(getString(R.string.cancel));
        } else {
            mImageButton_edit.setText(getString(R.string.edit));
        }
        // Only the fragment on the current page is told; the other keeps its own state.
        switch (currentPosition) {
            case 0:
                collectionFragment.setEditStatus(isEditStatus);
                break;
            case 1:
                historyFragment.setEditStatus(isEditStatus);
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press when onBack has just left edit mode, so the
            // activity stays open.
            if (!onBack()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回的事件
     */
    private boolean onBack() {
        // Returns false after leaving edit mode, which means the press was handled here. Returns
        // true to let normal back handling finish the activity.
        if (isEditStatus) {
            isEditStatus = !isEditStatus;
            setFragmentEditStatus(isEditStatus);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void initAd() {

    }
}
