/*
 * Shows an album passed in through the intent: its cover, play count, score, title, recommendation
 * text and its announcer, with a track list fragment added below. initData reads the album and
 * creates the two presenters, and initView binds the views and fills them through setData, which
 * also asks the announcer presenter for the announcer. The presenters report back through
 * isCollected, isFollowed and getAnnouncer. Collection status is checked again on each resume, but
 * follow status can be checked only after getAnnouncer has stored the announcer. The flags
 * isClickCollect and isCheckedFollowed carry state between a user action or request and the
 * callback that answers it.
 */
package com.lu.ashionweather.xima.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.view.CustomToast;
import com.lu.ashionweather.xima.fragment.TracksListFragment;
import com.lu.ashionweather.xima.listener.IAnnouncerView;
import com.lu.ashionweather.xima.listener.ICollectAndFollowStatusView;
import com.lu.ashionweather.xima.net.bean.AnnouncerWholeBean;
import com.lu.ashionweather.xima.net.bean.SimpleAlbum;
import com.lu.ashionweather.xima.presenter.AnnouncerPresenter;
import com.lu.ashionweather.xima.presenter.CollectAndFollowStatusPresenter;
import com.lu.ashionweather.xima.utils.XmColorUtils;
import com.lu.ashionweather.xima.widget.AlbumStickyLayout;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.imgloader.LoadeImageProxy;
import com.lu.news.BaseActivity;
import com.lu.news.utils.Utils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.ClickUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;

import java.util.List;

public class AlbumDetailActivity extends BaseActivity implements View.OnClickListener,
        ICollectAndFollowStatusView, IAnnouncerView {

    private ImageView ivCollect;
    private ImageView ivAlbumCover;
    private TextView tvAlbumName;
    private TextView tvPlayCount;
    private TextView tvStarNum;
    private TextView tvOrder;
    private TextView tvOver;
    private TextView tvDesc;
    private View viewLayer;
    private View headerLayout;

    private ImageView ivAcAnnouncerDetail;
    private TextView titleTv;
    private TextView tvTitleAcAnnouncerDetail;
    private TextView tvAttentionSize;
    private TextView tvFollow;
    private AlbumStickyLayout albumStickyLayout;
    private TextView tvAnnouncerDescCon;
    private LinearLayout rlvOut;
    private TextView tvAnnouncerDesc;
    private TextView tvTitleAcAnnouncer;
    private NestedScrollView nestedScrollView;
    private ConstraintLayout conAlbums;

    private SimpleAlbum simpleAlbum;
    private CollectAndFollowStatusPresenter collectAndFollowStatusPresenter;
    private AnnouncerPresenter announcerPresenter;

    /**
     * Last collection status reported by the presenter; a tap on the collect icon requests the
     * opposite of this value.
     */
    private boolean collectChecked;
    /**
     * Set by a collect tap and cleared by the next isCollected callback, so the toast appears only
     * for a change the user asked for and not for the status checks made in onResume.
     */
    private boolean isClickCollect;
    private CustomToast customToast;
    /**
     * Text size for the collect toast, set by changeTextSize to 16, 18 or 20 to match the chosen
     * text size level.
     */
    private int toastSize = 16;
    /**
     * Last follow status reported by the presenter; a tap on the follow button requests the
     * opposite.
     */
    private boolean isFollowed;
    /**
     * Set once a follow check has been sent, so getAnnouncer sends one only if onResume has not
     * already done so.
     */
    private boolean isCheckedFollowed;
    /**
     * Value of getIsFinished that marks a finished album; it selects the badge title and the
     * tvOver label.
     */
    private static final int FINISHED_NUM = 2;
    /**
     * Stays null until getAnnouncer receives a non-empty list; while it is null, the follow and
     * announcer taps do nothing and checkFollowed sends no request.
     */
    private AnnouncerWholeBean announcerWholeBean;

    /**
     * The album is stored as a serializable extra under the key "simpleAlbum", which initData
     * reads back with the same key.
     */
    public static void navToAlbumDetailActivity(Context context, SimpleAlbum simpleAlbum) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("simpleAlbum", simpleAlbum);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "专辑详情页面";
    }

    @Override
    public void initData() {
        // Null when the extra is missing, which the check below handles.
        simpleAlbum = (SimpleAlbum) getIntent().getSerializableExtra("simpleAlbum");
        collectAndFollowStatusPresenter = new CollectAndFollowStatusPresenter(this, this);
        announcerPresenter = new AnnouncerPresenter(this, this);

        // finish() does not return from this method, so later code such as setData and the
        // fragment setup checks simpleAlbum for null on its own.
        if (simpleAlbum == null) {
            // 没有获取到数据，直接结束当前页面
            isFinishCurrentActivity = true;
            finish();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_album_detail);

        //关联id
        conAlbums = (ConstraintLayout) findViewById(R.id.con_album_des);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nest_acAlbumDetail);
        findViewById(R.id.iv_back_albumDetail).setOnClickListener(this);
        ivCollect = (ImageView) findViewById(R.id.iv_collect_albumDetail);
        ivCollect.setOnClickListener(this);
        ivAlbumCover = (ImageView) findViewById(R.id.iv_pic_acAlbumDetail);
        tvAlbumName = (TextView) findViewById(R.id.tv_title_albumDetail);
        tvPlayCount = (TextView) findViewById(R.id.tv_play_count_albumDetail);
        tvStarNum = (TextView) findViewById(R.id.tv_star_num_albumDetail);
        tvOrder = (TextView) findViewById(R.id.tv_order_albumDetail);
        tvOver = (TextView) findViewById(R.id.tv_over_albumDetail);
        tvDesc = (TextView) findViewById(R.id.tv_desc_albumDetail);
        viewLayer = findViewById(R.id.viewLayer);

        headerLayout = findViewById(R.id.header_layout);
        ivAcAnnouncerDetail = (ImageView) findViewById(R.id.iv_acAnnouncerDetail);
        titleTv = (TextView) findViewById(R.id.tv_title);
        tvTitleAcAnnouncerDetail = (TextView) findViewById(R.id.tv_title_acAnnouncerDetail);
        tvAttentionSize = (TextView) findViewById(R.id.tv_attention_acAnnouncerDetail);
        tvFollow = (TextView) findViewById(R.id.tv_follow);
        albumStickyLayout = (AlbumStickyLayout) findViewById(R.id.album_sticky_layout);

        tvFollow.setOnClickListener(this);
        tvAnnouncerDescCon = (TextView) findViewById(R.id.tv_announcer_desc_content);
        findViewById(R.id.include_announcer).setOnClickListener(this);
        rlvOut = (LinearLayout) findViewById(R.id.rlv_out_acAlbumDetail);
        tvAnnouncerDesc = (TextView) findViewById(R.id.tv_announcer_desc);
        tvTitleAcAnnouncer = (TextView) findViewById(R.id.tv_title_acAnnouncerDetail);

        // Must run after the findViewById calls above, because setData writes into those views.
        setData();

        //将声音详情列表添加到容器中
        if (simpleAlbum != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // commitAllowingStateLoss commits without throwing even if the activity state was
            // already saved; in that case the added fragment may be missing after a restore.
            transaction.add(R.id.fram_acAlbumDetail, TracksListFragment.getInstance(simpleAlbum, false)).commitAllowingStateLoss();
        }
        // Runs on every layout of the announcer description, including the one caused when
        // getAnnouncer sets its text. top plus the measured height gives the bottom edge of the
        // description, and range is the space left below it in albumStickyLayout after a 16dp
        // margin. If the returned minimum is below half the layout height, a fraction is passed
        // on: with a height of 1000 and mMin 300, y = (500 - 300) / (1000 - 300) ≈ 0.286. If mMin
        // is 500 or more, no translation is set.
        tvAnnouncerDescCon.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int height = top + v.getMeasuredHeight();
            //得出区间
            int range = albumStickyLayout.getMeasuredHeight() - (height + DeviceUtil.dip2px(16));
            int mMin = albumStickyLayout.setView2MiniDisplayHeight(range);
            if (mMin < (albumStickyLayout.getMeasuredHeight() >> 1)) {
                float y = (((float) albumStickyLayout.getMeasuredHeight() / 2) - mMin) / (albumStickyLayout.getMeasuredHeight() - mMin);
                albumStickyLayout.setView2TranslationY(y);
            }
        });

        updateReadMode();

        changeTextSize();

        //设置沉浸式状态栏
        setStatusBarColorAndHight();
    }

    /**
     * SMALL and MIDDLE share the same sizes. The toast size follows the size of the description
     * text in each case.
     */
    private void changeTextSize() {
        switch (TextSizeManager.textSizeType) {
            case SMALL://小号
            case MIDDLE://中号
                toastSize = 16;
                TextSizeUtils.setTextSize_20(tvAnnouncerDesc, titleTv);
                TextSizeUtils.setTextSize_17(tvTitleAcAnnouncer);
                TextSizeUtils.setTextSize_16(tvAnnouncerDescCon);
                break;
            case LARGE://大号
                toastSize = 18;
                TextSizeUtils.setTextSize_22(tvAnnouncerDesc, titleTv);
                TextSizeUtils.setTextSize_19(tvTitleAcAnnouncer);
                TextSizeUtils.setTextSize_18(tvAnnouncerDescCon);
                break;
            case MAX://超大号
                toastSize = 20;
                TextSizeUtils.setTextSize_24(tvAnnouncerDesc, titleTv);
                TextSizeUtils.setTextSize_21(tvTitleAcAnnouncer);
                TextSizeUtils.setTextSize_20(tvAnnouncerDescCon);
                break;
        }
    }

    private void setData() {
        if (simpleAlbum != null) {
            //设置圆角
            RequestOptions mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DeviceUtil.dip2px(5)));
            // Loaded as a Bitmap into a custom target so the same bitmap can fill the cover view
            // and also be passed to XmColorUtils.setColor together with rlvOut.
            Glide.with(this)
                    .asBitmap()
                    .load(simpleAlbum.getCoverUrlMiddle())
                    .apply(mRequestOptions)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            ivAlbumCover.setImageBitmap(bitmap);
                            XmColorUtils.setColor(bitmap, rlvOut);
                        }
                    });
            tvPlayCount.setText(Utils.parseLongToPlayCount(simpleAlbum.getPlayCount()));
            tvStarNum.setText(simpleAlbum.getQuality_score());
            // 推荐语
            tvDesc.setText(simpleAlbum.getRecommend_reason());
            titleTv.setText(simpleAlbum.getAlbumTitle());
            // Hidden at first; the scroll listener in initListener shows it once view2 can no
            // longer scroll up.
            titleTv.setVisibility(View.GONE);
            if (FINISHED_NUM == simpleAlbum.getIsFinished()) {
                // For a finished album, an image span replaces the two prefix characters (range 0
                // to 2) with the badge drawable aligned to the text bottom.
                SpannableString spannableString = new SpannableString("完结" + simpleAlbum.getAlbumTitle());
                ImageSpan imageSpan = new ImageSpan(this, R.drawable.iv_album_over, ImageSpan.ALIGN_BOTTOM);
                spannableString.setSpan(imageSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvAlbumName.setText(spannableString);
                tvOver.setVisibility(View.VISIBLE);
            } else {
                tvAlbumName.setText(simpleAlbum.getAlbumTitle());
                tvOver.setVisibility(View.GONE);
            }
            // Posted so that getLineCount reflects the laid-out title. At 3 lines the
            // recommendation text is hidden, and at 2 lines it is cut to one line. In both cases a
            // finished title loses its badge span and keeps the tvOver label. With any other line
            // count, a finished album keeps the badge span and hides tvOver. conAlbums is made
            // visible only after this adjustment.
            tvAlbumName.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = tvAlbumName.getLineCount();
                    if (lineCount == 3) {
                        tvAlbumName.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        tvDesc.setVisibility(View.GONE);
                        if (FINISHED_NUM == simpleAlbum.getIsFinished()) {
                            tvAlbumName.setText(simpleAlbum.getAlbumTitle());
                        }
                    } else if (lineCount == 2) {
                        tvAlbumName.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        tvDesc.setMaxLines(1);
                        if (FINISHED_NUM == simpleAlbum.getIsFinished()) {
                            tvAlbumName.setText(simpleAlbum.getAlbumTitle());
                        }
                    } else if (FINISHED_NUM == simpleAlbum.getIsFinished()) {
                        tvOver.setVisibility(View.GONE);
                    }
                    conAlbums.setVisibility(View.VISIBLE);
                }
            });
            // The announcer id is sent as a string, and the result arrives in getAnnouncer.
            announcerPresenter.getAnnouncer(String.valueOf(simpleAlbum.announcerId));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Collection status is asked for on every resume, so the icon matches the current status
        // when the page comes back. isClickCollect is false here, so the answer shows no toast.
        if (collectAndFollowStatusPresenter != null) {
            if (simpleAlbum != null) {
                collectAndFollowStatusPresenter.checkAlbumCollectionStatus(simpleAlbum.getId());
            }
        }
        checkFollowed();
    }

    // 检查是否关注主播
    private void checkFollowed() {
        if (null != announcerWholeBean && null != collectAndFollowStatusPresenter) {
            collectAndFollowStatusPresenter.checkAnnouncerFollowStatus(announcerWholeBean.getId());
            isCheckedFollowed = true;
        }
    }

    @Override
    public void initListener() {
        // Shows the small title only when view2 cannot scroll up any further, and hides it
        // otherwise.
        albumStickyLayout.setScrollListener(() -> {
            if (!albumStickyLayout.getView2CanScrollUp()) {
                titleTv.setVisibility(View.VISIBLE);
            } else {
                titleTv.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initAd() {

    }

    @Override
    public void updateReadMode() {
        super.updateReadMode();

        // Makes the overlay visible and gives it the background for the current read mode.
        viewLayer.setVisibility(View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
    }

    protected void setStatusBarColorAndHight() {
        // After the status bar is made transparent, the header is pushed down by the status bar
        // height when the window is not full screen on API 19 or later. The cast needs
        // headerLayout to sit in a LinearLayout.
        StatusBarUtil.setTransparentOfImage(this, false);
        //非全屏且android版本不低于4.4时，为状态栏留出顶部间距
        boolean isFullScreen = StatusBarUtil.isFullScreen(this);
        if (!isFullScreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
            params.topMargin = Utils.getStatusBarHeight(this);
            headerLayout.setLayoutParams(params);
        }
    }


    @Override
    public void onClick(View v) {
        // Two separate debounce checks: the first is per view and the second has no view argument;
        // a tap rejected by either is ignored.
        if (FastClickUtil.isFastDoubleClick(v)) {
            return;
        }
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back_albumDetail:
                finish();
                break;
            case R.id.iv_collect_albumDetail:
                //切换专辑收藏状态
                if (collectAndFollowStatusPresenter != null) {
                    // Asks for the opposite of the last reported status and sets isClickCollect so
                    // that the next isCollected call shows the result toast.
                    collectAndFollowStatusPresenter.setChecked(simpleAlbum.getAlbumTitle(), simpleAlbum.getId(), !collectChecked);
                    isClickCollect = true;
                }
                UmengUtils.onEvent(BaseApplication.getContext(), "Voice_AlbumInterface", "Button", "收藏");
                break;
            case R.id.tv_follow://菜单关注
                if (collectAndFollowStatusPresenter != null && null != announcerWholeBean) {
                    // The button text changes only in isFollowed, not here. The analytics event is
                    // recorded only when the tap is a follow, not an unfollow.
                    collectAndFollowStatusPresenter.FollowOrCancelAnnouncer(announcerWholeBean, !isFollowed);
                    if (!isFollowed) {
                        UmengUtils.onEvent(BaseApplication.getContext(), "Voice_FollowTheNumberOfAnchors", "Position", "专辑界面");
                    }
                }
                break;
            case R.id.include_announcer://点击进入主播详情页
                if (null != announcerWholeBean) {
                    AnnouncerDetailActivity.navToAnnouncerDetailActivity(this, announcerWholeBean);
                    UmengUtils.onEvent(BaseApplication.getContext(), "Voice_AnchorInterface", "Position", "专辑界面");
                }
                break;
        }
    }

    @Override
    public void isCollected(boolean checked) {
        collectChecked = checked;
        //图片资源id
        int resid = checked ? R.drawable.collection_down : R.drawable.collection;
        if (ivCollect != null) {
            ivCollect.setImageResource(resid);
        }
        if (isClickCollect) {
            //判断吐司是否为空
            if (customToast == null) {
                customToast = new CustomToast(this);
            }
            customToast.showBlackBgToast(checked ? "您已收藏成功" : "您已取消收藏", toastSize);
            isClickCollect = false;
        }
    }

    @Override
    public void isFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
        tvFollow.setText(isFollowed ? "已关注" : "+关注");
        tvFollow.setSelected(isFollowed);
    }

    @Override
    public void getAnnouncer(List<AnnouncerWholeBean> announcerWholeBeanList) {
        if (announcerWholeBeanList.size() > 0) {
            announcerWholeBean = announcerWholeBeanList.get(0);
            //设置图片
            LoadeImageProxy.obtain().loadCircleImage(announcerWholeBean.getAvatar_url(), ivAcAnnouncerDetail, 0, 0);
            tvTitleAcAnnouncerDetail.setText(announcerWholeBean.getNickname());
            tvAnnouncerDescCon.setText(announcerWholeBean.getVsignature());
            // The follower count is formatted with the same helper used for the play count.
            StringBuffer followCount = new StringBuffer()
                    .append("已被")
                    .append(Utils.parseLongToPlayCount(announcerWholeBean.getFollower_count()))
                    .append("人关注");
            tvAttentionSize.setText(followCount.toString());
            // On the first load onResume found no announcer, so this is where the first follow
            // check is sent; later checks come from onResume.
            if (!isCheckedFollowed) {
                checkFollowed();
            }
        }
    }

    @Override
    public void onFailed() {

    }
}
