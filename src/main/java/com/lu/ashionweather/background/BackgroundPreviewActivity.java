/*
 * Shows a swipeable carousel of preview images for one background scene taken from the intent,
 * with a row of dots marking the visible page. Below it is a tag button whose text, colour and
 * click action depend on the scene state, VIP status, AssociatorManager.isShow() and remaining
 * trial days. initData reads the entity before initView builds the views. initState picks the
 * open-member branch or the plain branch, and each branch then switches on the entity state. Using
 * a scene always ends in setSelect, which sets state 1, redraws the tag, stores the choice and
 * posts the scene id; two bus observers also call it on VIP changes and finished reward videos.
 */
package com.lu.ashionweather.background;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.efs.sdk.launch.LaunchManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.AppConstant;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.newDynamicbackground.WeatherScenesPresenter;
import com.lu.ashionweather.presenter.BackgroundChoosePresenter;
import com.lu.ashionweather.utils.BackgroundUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.view.viewpagerbanner.Banner;
import com.lu.ashionweather.view.viewpagerbanner.holder.BannerViewHolder;
import com.lu.ashionweather.view.viewpagerbanner.holder.HolderCreator;
import com.lu.ashionweather.view.viewpagerbanner.transformer.ScaleTransformer;
import com.lu.dialog.FifthTypeDialog;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.NoAdvertisementByFreeDialogUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气背景预览界面
 */
public class BackgroundPreviewActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_dots;
    private ImageView iv_back;
    private LinearLayout ll_out;
    private RelativeLayout title_bar;
    private Banner banner;
    /**
     * One dot view per preview image, indexed by page position; the page listener reads it by that
     * index.
     */
    private ArrayList<View> dots;
    /**
     * Position of the dot currently lit; -1 means none is lit yet, so the first scroll callback
     * has no previous dot to reset.
     */
    private int mCurrentIndex;
    BackgroundEntity backgroundEntity;
    /**
     * Filled by the holder creator each time the banner asks for a page holder; cleared before
     * setPages so the size check after start() counts only this run's holders.
     */
    private List<BackgroundViewHolder> viewHolders = new ArrayList<>();
    private View viewLayer;
    private Context mContext;
    private TextView tv_tag;
    // 开通会员的显示文字
    private TextView tvOpenMember;

    /**
     * Reads the scene from the "entity" extra and finishes the activity when it is absent or has
     * an empty preview list.
     */
    @Override
    public void initData() {
        if (getIntent() != null) {
            backgroundEntity = (BackgroundEntity) getIntent().getSerializableExtra("entity");
        }
        if (backgroundEntity == null || backgroundEntity.getPreviews() == null || backgroundEntity.getPreviews().size() == 0) {
            finish();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_background_preview);
        mContext = this;
        ll_out = (LinearLayout) findViewById(R.id.ll_all);
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        iv_back = (ImageView) findViewById(R.id.btn_back);
        banner = (Banner) findViewById(R.id.banner_layout_background);
        viewLayer = findViewById(R.id.viewLayer);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (backgroundEntity != null) {
            tvTitle.setText(backgroundEntity.getName());
        }
        // Dots must exist before the page listener is attached, because the listener looks them up
        // by page position.
        initDot();
        viewHolders.clear();
        banner.notifyAdapter();
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Lights the dot at the reported position and resets the previous one; with
            // mCurrentIndex 0 and position 1, dot 1 turns selected, dot 0 turns normal and
            // mCurrentIndex becomes 1. Repeated calls for the same position only re-light that
            // dot.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //设置 已播放的 点亮
                dots.get(position).setBackgroundResource(WeatherReadModeResource.ICON_DOT_SELECT);
                //设置 上次播放的 正常
                if (mCurrentIndex >= 0 && mCurrentIndex != position) {
                    dots.get(mCurrentIndex).setBackgroundResource(WeatherReadModeResource.ICON_DOT_NORMAL);
                }
                mCurrentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
        banner.setOffscreenPageLimit(backgroundEntity.getPreviews().size())
                // 设置数据
                .setPages(backgroundEntity.getPreviews(), new HolderCreator<BannerViewHolder>() {
                    @Override
                    public BannerViewHolder createViewHolder() {
                        // Every page gets a holder built with the scene name, and each holder is
                        // recorded so the code after start() can tell whether any page was
                        // created.
                        BackgroundViewHolder holder = new BackgroundViewHolder(backgroundEntity.getName());
                        viewHolders.add(holder);
                        return holder;
                    }
                })
                // 设置当前位置
                .setCurrentItem(0)
                // 设置动画
                .setBannerAnimation(ScaleTransformer.class)
                .start();
        // Runs selection handling for the first page directly, only when start() actually created
        // at least one holder.
        if (viewHolders.size() > 0) {
            banner.onPageSelected(0);
        }
        // initState assigns tv_tag and tvOpenMember, so it must run before the text-size call
        // below uses them.
        initState();
        updateReadMode();

        TextSizeManager.setTextSize_16_16_18_20(tv_tag, tvOpenMember);
    }

    /**
     * Looks the tag views up again on every call because setSelect re-runs this method. Only a
     * non-VIP user, on a scene other than the default, with isShow() true, gets the open-member
     * branch; every other case takes the plain branch.
     */
    private void initState() {
        tv_tag = (TextView) findViewById(R.id.tv_tag_background);
        tvOpenMember = (TextView) findViewById(R.id.tv_tag_open_member);
        // 设置登录会员文字
        if (AppConstant.StaticVairable.isVipLogOut) {
            tvOpenMember.setText(MyApplication.getContextObject().getResources().getString(R.string.background_login_member));
        }
        // 针对非vip用户 且不是默认背景 && 显示开通会员文字
        if (!UserInfo.IS_VALID_VIP() && !WeatherScenesPresenter.DefaultScenesName.equals(backgroundEntity.getName()) && AssociatorManager.getInstance().isShow()) {
            setShowOpenMemberMessage();
        } else {
            setHideOpenMemberMessage();
        }

    }

    /**
     * 开通vip会员功能   显示开通会员文字
     */
    private void setShowOpenMemberMessage() {
        // Rapid repeat taps are ignored; a tap passes this activity and the entity to the login
        // flow. Then state 0 shows the trial tag, state 1 a disabled trying label, and any other
        // state leaves the tag untouched.
        tvOpenMember.setVisibility(View.VISIBLE);
        tvOpenMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                LoginUtils.toLoginIncludeVipLogOut(BackgroundPreviewActivity.this, BackgroundPreviewActivity.this, "天气背景预览点击", backgroundEntity);
            }
        });
        switch (backgroundEntity.getState()) {
            case 0:
                setShowOpenMemberUnUse();
                break;
            case 1:
                setUseing(R.string.background_trying);
                break;
            default:
                break;
        }
    }

    private void setShowOpenMemberUnUse() {
        // With 0 days the tag is disabled with the trial-ended text. With 3 days it reads as a
        // trial offer, and any other count reads as days remaining; for example 2 gives the remain
        // text + "2" + the day text.
        int surplusDaysForBackground = BackgroundUtils.getSurplusDaysForBackground(backgroundEntity.getName());
        if (surplusDaysForBackground == 0) {
            setUseing(R.string.background_try_end);
        } else {
            if (surplusDaysForBackground == 3) {
                tv_tag.setText(MyApplication.getContextObject().getResources().getString(R.string.background_try) + surplusDaysForBackground + MyApplication.getContextObject().getResources().getString(R.string.background_day));
            } else {
                tv_tag.setText(MyApplication.getContextObject().getResources().getString(R.string.background_remain) + surplusDaysForBackground + MyApplication.getContextObject().getResources().getString(R.string.background_day));
            }
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, tv_tag);
            tv_tag.setBackground(MyApplication.getContextObject().getResources().getDrawable(R.drawable.bg_corner_8dp_stroke_0099ff));
            tv_tag.setClickable(true);
            // The day count is captured when the tag is drawn, not when it is clicked. The upgrade
            // check runs first, and the start time is saved only when the drawn count was 3.
            tv_tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    // 先判断是否需要升级版本
                    if (BackgroundChooseActivity.isNeedUpground(backgroundEntity)) {
                        BackgroundChooseActivity.showUpgroudDialog(BackgroundPreviewActivity.this);
                        return;
                    }
                    if (surplusDaysForBackground == 3) {
                        BackgroundUtils.saveBackgroundStartTime(backgroundEntity.getName());
                    }
                    setSelect();
                }
            });
        }
    }

    /**
     * 不需要开通vip会员   隐藏开通vip会员文字
     */
    private void setHideOpenMemberMessage() {
        // Hides the open-member text; state 0 makes the tag a clickable use button, state 1 shows
        // a disabled in-use label.
        tvOpenMember.setVisibility(View.GONE);
        switch (backgroundEntity.getState()) {
            case 0:
                setHideOpenMemberUnUse();
                break;
            case 1:
                setUseing(R.string.background_state_using);
                break;
            default:
                break;
        }
    }

    private void setHideOpenMemberUnUse() {
        tv_tag.setText(MyApplication.getContextObject().getResources().getString(R.string.background_state_use));
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_BLUE, tv_tag);
        tv_tag.setBackground(MyApplication.getContextObject().getResources().getDrawable(R.drawable.bg_corner_8dp_stroke_0099ff));
        tv_tag.setClickable(true);
        // Rapid repeat taps are ignored and the upgrade check comes first. VIP users, hidden
        // associator or the default scene select directly; otherwise the reward dialog shows when
        // isNeedShowRewardAdDialog is true, else the scene is selected.
        tv_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (FastClickUtil.isFastDoubleClick(view)) {
                    return;
                }
                // 先判断是否需要升级版本
                if (BackgroundChooseActivity.isNeedUpground(backgroundEntity)) {
                    BackgroundChooseActivity.showUpgroudDialog(BackgroundPreviewActivity.this);
                    return;
                }
                // 不用开通 vip会员    或者   是  默认背景
                if (UserInfo.IS_VALID_VIP() || !AssociatorManager.getInstance().isShow()
                        || WeatherScenesPresenter.DefaultScenesName.equals(backgroundEntity.getName())) {
                    // 直接使用
                    setSelect();
                    // 针对非vip用户  看视频功能
                } else if (isNeedShowRewardAdDialog()) {
                    showRewardAdDialog();
                } else {
                    setSelect();
                }
            }
        });
    }

    /**
     * Sets the text from resource id p in grey, then disables the tag and clears its listener so a
     * handler set by an earlier branch cannot fire after the state changes.
     */
    private void setUseing(int p) {
        tv_tag.setText(MyApplication.getContextObject().getResources().getString(p));
        ReadModeUtils.setTextColor(WeatherReadModeResource.TEXT_COLOR_aa_aa_32, tv_tag);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.WEATHER_BACKGROUND_PREVIEW_USERING, tv_tag);
        tv_tag.setClickable(false);
        tv_tag.setOnClickListener(null);
    }

    private void setSelect() {
        // State must be 1 before initState so the redraw takes the in-use branch instead of
        // offering the scene again.
        backgroundEntity.setState(1);
        initState();

        // Stores the choice by scene id, then broadcasts the same id on the background-choose
        // update channel.
        BackgroundChoosePresenter.selectThisBgEntity(backgroundEntity.getScenesId());
        //更新 界面
        LiveEventBus.get(com.lu.ashionweather.AppConstant.Constant.BACKGROUND_CHOOSE_TO_UPDATE).post(backgroundEntity.getScenesId());
    }

    /**
     * 是否需要展示奖励广告     例如：还未开始使用    或  已经过期了
     */
    private boolean isNeedShowRewardAdDialog() {
        // True when no start time is stored (a negative value) or no days remain; a stored start
        // time with 2 days left gives false.
        long backgroundStartTime = BackgroundUtils.getBackgroundStartTime(backgroundEntity.getName());
        int surplusDaysForBackground = BackgroundUtils.getSurplusDaysForBackground(backgroundEntity.getName());
        return backgroundStartTime < 0 || surplusDaysForBackground == 0;
    }

    /**
     * 展示奖励视频弹窗
     */
    private void showRewardAdDialog() {
        // mContext is this activity, so the cast holds.
        FifthTypeDialog d = new FifthTypeDialog((Activity) mContext);
        d.hideTitle();
        // setIsResponseOnDismissListener is called with false.
        d.setIsResponseOnDismissListener(false);
        String content = MyApplication.getContext().getString(R.string.watch_reword_video_for_background_hide_vip);
        if (!AssociatorManager.getInstance().isShow()) {
            // When isShow() is false, every "3" in the message text is replaced with "7".
            content = content.replace("3", "7");
        }
        // The watch button hands this activity to the watch-video flow; cancel gets a null
        // listener.
        d.setViewAndListener("", "", content
                , MyApplication.getContext().getString(R.string.watch_video), MyApplication.getContext().getString(R.string.cancel), new FifthTypeDialog.onWatchVideo() {
                    @Override
                    public void watchVideo() {
                        NoAdvertisementByFreeDialogUtils.toUseBackgroundForWatchVideo((Activity) mContext);
                    }
                }, null);
        d.show();
    }

    /**
     * Inflates one dot per preview with no parent, sets it to the normal icon and appends it to
     * the dot row. mCurrentIndex is reset to -1 so no dot counts as lit.
     */
    private void initDot() {
        ll_dots = (LinearLayout) findViewById(R.id.ll_dot);
        dots = new ArrayList<View>();
        dots.clear();
        mCurrentIndex = -1;
        for (int i = 0; i < backgroundEntity.getPreviews().size(); i++) {
            View dotItem = LayoutInflater.from(this).inflate(R.layout.item_dot, null);
            View view = dotItem.findViewById(R.id.dotview);
            view.setBackgroundResource(WeatherReadModeResource.ICON_DOT_NORMAL);
            dots.add(view);
            ll_dots.addView(dotItem);
        }
    }

    @Override
    public void initListener() {
        // Both bus observers are bound to this activity's lifecycle through observe(this, ...).
        iv_back.setOnClickListener(this);
        // vip状态  变化 监听
        LiveEventBus.get("KEY_VIP_STATSU", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String value) {
                // Only the "VIP_CHANGE" value reacts, and it goes through setSelect, so it also
                // sets state 1 and stores the selection.
                if ("VIP_CHANGE".equals(value)) {
                    // 非vip  和  vip  显示的不同，重新设置
                    setSelect();
                }
            }
        });

        // 监听 看完
        LiveEventBus.get("KEY_WATCH_BACKGROUND_STATUS", Boolean.class).observe(this, new Observer<Boolean>() {
            // Any posted value, true or false, saves the start time and selects the scene.
            @Override
            public void onChanged(Boolean value) {
                // 保存背景开始时间
                BackgroundUtils.saveBackgroundStartTime(backgroundEntity.getName());
                // 改变背景
                setSelect();
            }
        });
    }

    @Override
    public void updateReadMode() {
        // isStatusBarSet is set to true, then read-mode colours are applied to the status bar,
        // title bar, page background and the overlay layer, which is made visible.
        isStatusBarSet = true;
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(ReadModeResource.READ_MODE_STATUS_BAR_COLOR));
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_TITLE_BAR_BACKGROUND, title_bar);
        ReadModeUtils.setBackgroundResource(WeatherReadModeResource.WEATHER_BACKGROUND_PREVIEW_BACKGROUND, ll_out);
        ViewUtils.setVisibility(viewLayer, View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
    }

    /**
     * Only the back button is handled; fast repeated taps are ignored.
     */
    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public String getPageName() {
        return "背景预览";
    }

    @Override
    public void initAd() {

    }

    /**
     * onCreate, onRestart, onStart and onStop trace the page event before calling super, each
     * passing true.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        super.onCreate(bundle);
    }

    @Override
    protected void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // onResume traces only after super returns, and passes false instead of true.
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        super.onStart();
    }

    @Override
    protected void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
