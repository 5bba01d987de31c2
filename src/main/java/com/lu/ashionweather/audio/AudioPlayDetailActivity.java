/*
 * Shows the playback screen for the shared AnnouncerController: cover art with a blurred backdrop,
 * a description, a progress bar, transport buttons, a sleep-timer indicator, and album collect and
 * list actions. On creation the controller's source type picks one of two layouts:
 * controller-only, or a full layout that also hosts an AudioPlayDetailFragment, reads a
 * SimpleAlbum from the intent and shows a one-time guide overlay. Views are bound in initView, and
 * initListener then observes the controller's play state, current item and progress, so those
 * values drive the screen. User taps go back to the controller; collection changes go through
 * CollectAndFollowStatusPresenter, which reports back through isCollected. A native ad can
 * temporarily replace the cover for a 60-second countdown.
 */
package com.lu.ashionweather.audio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.activity.MainActivity;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.audio.repo.AnnouncerRepo;
import com.lu.ashionweather.audio.repo.AnnouncerRepoItem;
import com.lu.ashionweather.audio.service.announcer.base.controller.AnnouncerController;
import com.lu.ashionweather.audio.service.announcer.base.controller.ProgressCallback;
import com.lu.ashionweather.audio.service.announcer.base.controller.TrackChangedCallback;
import com.lu.ashionweather.audio.timer.BottomTimerListFragment;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.WeatherVipVoiceUtils;
import com.lu.ashionweather.view.CustomToast;
import com.lu.ashionweather.xima.activity.AlbumDetailActivity;
import com.lu.ashionweather.xima.fragment.AudioPlayDetailFragment;
import com.lu.ashionweather.xima.listener.ICollectAndFollowStatusView;
import com.lu.ashionweather.xima.net.Callback;
import com.lu.ashionweather.xima.net.TracksHolder;
import com.lu.ashionweather.xima.net.XiMaNetwork;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.bean.SimpleAlbum;
import com.lu.ashionweather.xima.net.parameter.BatchTrackParameter;
import com.lu.ashionweather.xima.presenter.CollectAndFollowStatusPresenter;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.dialog.FirstTypeDialog;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.feedback.util.BitmapUtil;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.listener.NetConnectListener;
import com.lu.news.utils.Utils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DateStyle;
import com.lu.utils.DateUtils;
import com.lu.utils.DeviceUtil;
import com.lu.utils.SreenUtils;
import com.lu.view.BubbleSeekBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

/**
 * 语音播报详情页
 */
public class AudioPlayDetailActivity extends BaseActivity implements
        ProgressCallback, TrackChangedCallback, ICollectAndFollowStatusView {
//代表进来是哪种样式：仅控制和全部样式
    public static final int STYLE_ONLY_CONTROLLER = 1;
    /**
     * Extra key for the Serializable SimpleAlbum; it is read only in the full style, by both
     * initData and setStyle.
     */
    private static final String INTENT_KEY_SIMPLE_ALBUM = "INTENT_KEY_SIMPLE_ALBUM";

    /**
     * Full layout: controller plus album list button, close and back-to-list buttons, and the
     * hosted fragment; used whenever the controller's source data type is not 1.
     */
    public static final int STYLE_ALL = 2;

    public static final String INTENT_KEY_STYLE="KEY_STYLE";
    /**
     * Extra key for the back-to-list behaviour; when missing, setStyle falls back to
     * BACK_LIST_STYLE_ONLY_FINISH.
     */
    private static final String INTENT_KEY_BACK_STYLE="INTENT_KEY_BACK_STYLE";
    /**
     * The back-to-list button only closes this screen.
     */
    public static final int BACK_LIST_STYLE_ONLY_FINISH=1;
    /**
     * The back-to-list button opens MainActivity and then closes this screen; any other stored
     * value makes the button do nothing but log its event.
     */
    public static final int BACK_LIST_STYLE_JUMP_MAIN_AND_FINISH=2;
    /**
     * Preference flag that defaults to true; initView sets it to false just before the guide's
     * first showing, so the guide appears at most once per install.
     */
    public static final String SP_FIRST_WITH_STYLE_ALL = "SP_FIRST_WITH_STYLE_ALL";

    // 引导时的半透明遮罩色
    private static final int COLOR_SHADOW = 0x99000000;


    /**
     * Root scroller; onNewIntent resets it to the top, and the guide disables it while the overlay
     * is up.
     */
    private NestedScrollView nestScrollView;
    /**
     * Receives the blurred, subsampled copy of the cover image from loadImage.
     */
    private ImageView backgroundImageView;
    private View viewStatusBar;
    /**
     * Page title; it stays hidden until the scroll listener finds the page scrolled past three
     * quarters of the viewport height.
     */
    private TextView titleTv;
    private ImageView contentImg;
    private ImageView contentImgBackground;
    private TextView descTv;
    /**
     * Row holding the album name, collect and list buttons; it is shown only for items of type
     * ANNOUNCER_TYPE_URL.
     */
    private ConstraintLayout indicatorLayout;
    private TextView albumTv;
    private ImageView collectImageView;
    private ImageView listImageView;

    private View timerLayout;
    private ImageView timerImageView;
    private TextView timerTextView;
    private BubbleSeekBar seekBar;
    private ViewGroup controllerLayout;
    /**
     * Skip-back button; trackChanged hides it for items that are not of URL type.
     */
    private ImageView tag1Img;
    private ImageView beforeImg;
    private ImageView statusImg;
    private ImageView nextImg;
    /**
     * Skip-forward button; trackChanged hides it in the same cases as tag1Img.
     */
    private ImageView tag2Img;
    private Button closeBtn;
    private Button backListBtn;
    private View viewLayer;

    /**
     * Loading spinner shown while albumTitleClick fetches an album by id.
     */
    private View progressLayout;
    private View headerLayout;
    /**
     * Container for the big-picture ad; showAudioImg toggles it against the cover image.
     */
    private RelativeLayout rlAdBigImg;

    /**
     * Two layers that the guide paints with the shadow colour and makes clickable, so taps under
     * the overlay are absorbed.
     */
    private ImageView nestViewLayer;
    private ImageView containerViewLayer;
    private View guideIndicatorImageView;
    private View closeGuideImageView;
    private View backListGuideImageView;
    private View jumpGuideImageView;
    private View nextGuideImageView;
    private View iKnowGuideImageView;

    /**
     * Last item passed to trackChanged; albumTitleClick reads its album id when no SimpleAlbum is
     * known.
     */
    private AnnouncerRepoItem currentRepoItem;
    /**
     * Shared playback controller; it is set before super.onCreate and cleared in onDestroy, which
     * is why BubbleSeekBarListener checks it for null.
     */
    private AnnouncerController controller;
    /**
     * Album used by albumTitleClick; null means the album must first be fetched by id, and
     * trackChanged clears it for source type 1.
     */
    private SimpleAlbum simpleAlbum;

    private NetConnectListener netConnectListener;
    /**
     * Pending album-by-id request; onDestroy cancels it so its callback does not act on a closed
     * screen.
     */
    private Call albumCall;
    private CustomToast customToast;
    /**
     * Set by a user tap on collect so that the next isCollected result shows a toast; status
     * checks from trackChanged leave it false and stay silent.
     */
    private boolean isClickCollect;
    /**
     * Last collection state reported by the presenter; a collect tap asks for the opposite of this
     * value.
     */
    private boolean collectChecked;

    private AudioPlayDetailFragment fragment;

    /**
     * Toast text size, kept in step with the chosen text size by updateReadMode; it starts at 16,
     * the MIDDLE value.
     */
    private int toastSize=16;

    /**
     * Length in seconds of the ad countdown and the number of ticks it emits.
     */
    private final int countDown=60;
    /**
     * Subscription for the ad countdown; onDestroy disposes it if it is still running.
     */
    private Disposable disposable;
    private int curStyle;

    private CollectAndFollowStatusPresenter collectAndFollowStatusPresenter;

    /**
     * Back-to-list behaviour read from the intent in setStyle; it selects what backListBtn does.
     */
    private int backListStyle;

    /**
     * Starts the screen with the back-to-list button set to just finish.
     */
    public static void startActivity(Context context, SimpleAlbum simpleAlbum) {
        startActivity(context,simpleAlbum,BACK_LIST_STYLE_ONLY_FINISH);
    }

    /**
     * The album and back style go in as extras; FLAG_ACTIVITY_NEW_TASK lets the context be a
     * non-activity context.
     */
    public static void startActivity(Context context, SimpleAlbum simpleAlbum,int backListStyle) {
        Intent intent = new Intent(context, AudioPlayDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_KEY_SIMPLE_ALBUM,simpleAlbum);
        intent.putExtra(INTENT_KEY_BACK_STYLE,backListStyle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_play;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // controller is assigned before super.onCreate because initData, initView and initListener
        // all dereference it.
        controller = AnnouncerController.get();
        // Sleep-timer display: null or 0 remaining seconds shows the closed icon with no top
        // margin and hides the text; any other value shows the open icon pushed down 10dp with the
        // formatted remaining time below it. The callback uses views that findView binds, so it
        // must not fire before initView.
        controller.getTimerRemain().observe(this, remainSeconds -> {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) timerImageView.getLayoutParams();
            if (null==remainSeconds||remainSeconds==0){
                params.topMargin= DeviceUtil.dip2px(0);
                timerImageView.setImageResource(R.drawable.timer_close);
                timerTextView.setVisibility(View.GONE);
                timerTextView.setText("");
            }else {
                params.topMargin= DeviceUtil.dip2px(10);
                timerImageView.setImageResource(R.drawable.timer_open);
                timerTextView.setVisibility(View.VISIBLE);
                timerTextView.setText(Utils.parseSecondsToTimeDes(remainSeconds));
            }
            timerImageView.setLayoutParams(params);
        });
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        descTv.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // Releases what this screen started: the ad countdown, the network listener and any
        // pending album request.
        super.onDestroy();
        controller = null;
        if (null!=disposable&&!disposable.isDisposed()){
            disposable.dispose();
        }
        if (null!=netConnectListener) {
            netConnectListener.unregisterListener();
        }
        if (null!=albumCall){
            albumCall.cancel();
        }
    }

    @Override
    public void initData() {
        // A source data type of 1 selects the controller-only layout; every other value, including
        // an unknown one, selects the full layout.
        curStyle = controller.getSourceDataType() == 1 ? STYLE_ONLY_CONTROLLER:STYLE_ALL;
        if (STYLE_ALL == curStyle) {
            // In the full style the album is required; without it the activity flags itself as
            // finishing and closes before the fragment is built.
            simpleAlbum= (SimpleAlbum) getIntent().getSerializableExtra(INTENT_KEY_SIMPLE_ALBUM);
            if (null==simpleAlbum){
                isFinishCurrentActivity=true;
                finish();
                return;
            }
            // The fragment is created only in the full style, so it stays null in controller-only
            // mode, which initView and the scroll listener both rely on.
            fragment=AudioPlayDetailFragment.getInstance(simpleAlbum.announcerId,simpleAlbum.id);
        }
        collectAndFollowStatusPresenter=new CollectAndFollowStatusPresenter(this,this);
        customToast = new CustomToast(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent can arrive while this screen is open, so the page is scrolled back to the
        // top.
        if (nestScrollView!=null){
            nestScrollView.scrollTo(0,0);
        }
    }

    @Override
    public void initView() {
        // Views must be bound before any of the setup below, since every later step touches them.
        findView();
        tag1Img.setImageResource(R.drawable.audio_back_15s);
        beforeImg.setImageResource(R.drawable.audio_before);
        statusImg.setImageResource(R.drawable.audio_play);
        nextImg.setImageResource(R.drawable.audio_next);
        tag2Img.setImageResource(R.drawable.audio_forword_15s);
        if (curStyle==STYLE_ALL){
            //是第一次使用，且前往的是所有样式的话，先显示引导
            if (SharedPreferenceUtils.getBoolean(this,SP_FIRST_WITH_STYLE_ALL,true)){
                SharedPreferenceUtils.saveBoolean(this,SP_FIRST_WITH_STYLE_ALL,false);
                showGuideStep1();
            }
        }
        updateReadMode();
        // Asks the repository to fetch data when it holds only its defaults; the result is not
        // used here.
        AnnouncerRepo.get().requestDataIfOnlyDefault();
        // Shows whatever the controller is already playing, so the screen is filled in before the
        // current-item observer fires.
        AnnouncerRepoItem current = controller.getCurrentAnnouncerItem();
        if (null != current) {
            load(current.getTitle(), current.getTitleDesc(), current.getImageMiddleUrl());
        }
        setStyle(curStyle);
        if (STYLE_ALL == curStyle) {
            // Only the full style has a fragment; replace puts it into R.id.container in place of
            // any earlier one.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        }
    }

    /**
     * Guide step 1: shadows the header and both layers, blocks scrolling and taps under them, and
     * shows the indicator hint with "jump" and "next" buttons.
     */
    public void showGuideStep1() {
        // View.setForeground is used from API 23 on; older devices get the shadow as the header
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            headerLayout.setForeground(new ColorDrawable(COLOR_SHADOW));
        }else{
            headerLayout.setBackground(new ColorDrawable(COLOR_SHADOW));
        }
        nestViewLayer.setImageDrawable(new ColorDrawable(COLOR_SHADOW));
        containerViewLayer.setImageDrawable(new ColorDrawable(COLOR_SHADOW));
        containerViewLayer.setClickable(true);
        nestViewLayer.setClickable(true);
        nestScrollView.setEnabled(false);
        guideIndicatorImageView.setVisibility(View.VISIBLE);
        closeGuideImageView.setVisibility(View.GONE);
        backListGuideImageView.setVisibility(View.GONE);
        jumpGuideImageView.setVisibility(View.VISIBLE);
        nextGuideImageView.setVisibility(View.VISIBLE);
        iKnowGuideImageView.setVisibility(View.GONE);
    }

    public void showGuideStep2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            headerLayout.setForeground(new ColorDrawable(COLOR_SHADOW));
        }else{
            headerLayout.setBackground(new ColorDrawable(COLOR_SHADOW));
        }
        nestViewLayer.setImageDrawable(new ColorDrawable(COLOR_SHADOW));
        containerViewLayer.setImageDrawable(new ColorDrawable(COLOR_SHADOW));
        containerViewLayer.setClickable(true);
        nestViewLayer.setClickable(true);
        nestScrollView.setEnabled(false);
        guideIndicatorImageView.setVisibility(View.GONE);
        closeGuideImageView.setVisibility(View.VISIBLE);
        backListGuideImageView.setVisibility(View.VISIBLE);
        jumpGuideImageView.setVisibility(View.GONE);
        nextGuideImageView.setVisibility(View.GONE);
        iKnowGuideImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the overlay by painting transparent layers, lets taps and scrolling through again,
     * and hides every guide image.
     */
    public void closeGuide() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            headerLayout.setForeground(new ColorDrawable(Color.TRANSPARENT));
        }else{
            headerLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        nestViewLayer.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        containerViewLayer.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        containerViewLayer.setClickable(false);
        nestViewLayer.setClickable(false);
        nestScrollView.setEnabled(true);
        guideIndicatorImageView.setVisibility(View.GONE);
        closeGuideImageView.setVisibility(View.GONE);
        backListGuideImageView.setVisibility(View.GONE);
        jumpGuideImageView.setVisibility(View.GONE);
        nextGuideImageView.setVisibility(View.GONE);
        iKnowGuideImageView.setVisibility(View.GONE);
    }

    @Override
    public void updateReadMode() {
        super.updateReadMode();
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER,viewLayer);
        // Sets text sizes per text-size level; SMALL and any other value match no case, so the
        // sizes stay as they are (descTv keeps the 22 set in findView).
        switch (TextSizeManager.textSizeType){
            case MIDDLE:
                descTv.setTextSize(18);
                closeBtn.setTextSize(14);
                backListBtn.setTextSize(14);
                timerTextView.setTextSize(10);
                titleTv.setTextSize(20);
                toastSize=16;
                break;
            case LARGE:
                descTv.setTextSize(20);
                closeBtn.setTextSize(16);
                backListBtn.setTextSize(16);
                timerTextView.setTextSize(12);
                titleTv.setTextSize(22);
                toastSize=18;
                break;
            case MAX:
                descTv.setTextSize(22);
                closeBtn.setTextSize(18);
                backListBtn.setTextSize(18);
                timerTextView.setTextSize(14);
                titleTv.setTextSize(24);
                toastSize=20;
                break;
            default:
                break;
        }
    }

    /**
     * Fills the title, description and cover; load is called on start-up and on each track change.
     */
    public void load(String title, String desc,String imageUrl) {
        titleTv.setText(title);
        CharSequence origin = descTv.getText();
        // The description is set only when it differs, so repeated calls for the same item leave
        // the marquee text alone.
        if (null == origin || !origin.toString().equals(desc)) {
            descTv.setText(desc);
        }
        loadImage(imageUrl, R.drawable.audio_default_pic);
    }

    /**
     * Loads the cover with 8dp rounded corners, plus a blurred copy of the same image for the
     * background. A null or empty URL falls back to defResId.
     */
    public void loadImage(String imgUrl, int defResId) {
        Object object = defResId;
        if (null != imgUrl && !imgUrl.isEmpty()) {
            object = imgUrl;
        }
        Glide.with(this).load(object).apply(RequestOptions.bitmapTransform(new RoundedCorners(DeviceUtil.dip2px(8)))).into(contentImg);
        // A URL is downloaded as a file through Glide, then decoded, blurred and shown as the
        // background once the file is ready.
        if (object instanceof String) {
            Glide.with(this).asFile().load(object).into(new SimpleTarget<File>(){
                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize above 1 makes the decoder return a smaller bitmap, which keeps
                    // the blur cheap; the background does not need full resolution.
                    options.inSampleSize = 5;
                    final Bitmap bm = BitmapFactory.decodeFile(resource.getPath(), options);
                    BitmapUtil.blur(AudioPlayDetailActivity.this, bm);
                    backgroundImageView.setImageBitmap(bm);
                }
            });
        } else {
            // With no URL, the blurred background is always made from audio_default_pic, whatever
            // defResId was passed.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 5;
            final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio_default_pic, options);
            BitmapUtil.blur(this, bitmap);
            backgroundImageView.setImageBitmap(bitmap);
        }
    }

    private void findView() {
        nestScrollView = findViewById(R.id.audio_layout);
        backgroundImageView = findViewById(R.id.background_img);

        viewStatusBar = findViewById(R.id.viewStatusBar);
        View backBtn = findViewById(R.id.btn_back);
        titleTv = findViewById(R.id.tv_title);
        // The title starts hidden; the scroll listener shows it later.
        titleTv.setVisibility(View.GONE);
        contentImg = findViewById(R.id.content_img);
        contentImgBackground = findViewById(R.id.content_background_img);
        descTv = findViewById(R.id.desc_tv);
        indicatorLayout = findViewById(R.id.indicator_layout);
        albumTv = findViewById(R.id.album_tv);
        collectImageView = findViewById(R.id.collect_view);
        listImageView = findViewById(R.id.list_view);
        timerLayout=findViewById(R.id.timer_layout);
        timerImageView = findViewById(R.id.timer_image_view);
        timerTextView = findViewById(R.id.timer_text_view);
        seekBar = findViewById(R.id.seek_bar);
        controllerLayout = findViewById(R.id.controller_layout);
        tag1Img = findViewById(R.id.tag1_img);
        beforeImg = findViewById(R.id.before_img);
        statusImg = findViewById(R.id.status_img);
        nextImg = findViewById(R.id.next_img);
        tag2Img = findViewById(R.id.tag2_img);
        ConstraintLayout bottomLayout = findViewById(R.id.bottom_layout);
        closeBtn = findViewById(R.id.close_btn);
        backListBtn = findViewById(R.id.back_list_btn);
        viewLayer = findViewById(R.id.view_layer);
        descTv.setTextColor(Color.WHITE);
        descTv.setTextSize(22);
        // A marquee repeat limit of -1 makes the description scroll without end.
        descTv.setMarqueeRepeatLimit(-1);

        progressLayout=findViewById(R.id.progress_layout);
        rlAdBigImg = findViewById(R.id.rl_ad_bigImg);
        headerLayout = findViewById(R.id.llyStatus);
        nestViewLayer=findViewById(R.id.nest_view_layer);
        containerViewLayer=findViewById(R.id.container_view_layer);
        guideIndicatorImageView = findViewById(R.id.guide_indicator_image_view);
        closeGuideImageView = findViewById(R.id.guide_close_image_view);
        backListGuideImageView = findViewById(R.id.guide_back_list_image_view);
        jumpGuideImageView = findViewById(R.id.guide_jump);
        nextGuideImageView = findViewById(R.id.guide_next_image_view);
        iKnowGuideImageView = findViewById(R.id.guide_i_know);
        backBtn.setOnClickListener(view -> {
            finish();
        });
        // Called here, once viewStatusBar is bound.
        setStatusBarHeight();
    }

    /**
     * Applies the layout for the chosen style and reads the back-to-list behaviour from the
     * intent, defaulting to finish-only.
     */
    private void setStyle(int type) {
        switch (type) {
            case STYLE_ONLY_CONTROLLER:
                backListStyle=getIntent().getIntExtra(INTENT_KEY_BACK_STYLE,BACK_LIST_STYLE_ONLY_FINISH);
                ((ViewGroup.MarginLayoutParams)(controllerLayout.getLayoutParams())).bottomMargin=0;
                listImageView.setVisibility(View.GONE);
                break;
            case STYLE_ALL:
                // Read again from the intent, so simpleAlbum reflects the launch extras even after
                // initData.
                simpleAlbum= (SimpleAlbum) getIntent().getSerializableExtra(INTENT_KEY_SIMPLE_ALBUM);
                backListStyle=getIntent().getIntExtra(INTENT_KEY_BACK_STYLE,BACK_LIST_STYLE_ONLY_FINISH);
                listImageView.setVisibility(View.VISIBLE);
                closeBtn.setVisibility(View.VISIBLE);
                backListBtn.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams)(controllerLayout.getLayoutParams())).bottomMargin=DeviceUtil.dip2px(8);
                break;
        }
    }

    @Override
    public void initListener() {

        // Network monitoring starts first so the no-network layout is correct from the start.
        initNetConnectListener();
        ControllerListener controllerListener = new ControllerListener();
        tag1Img.setOnClickListener(controllerListener);
        beforeImg.setOnClickListener(controllerListener);
        statusImg.setOnClickListener(controllerListener);
        nextImg.setOnClickListener(controllerListener);
        tag2Img.setOnClickListener(controllerListener);
        seekBar.setSeekListener(new BubbleSeekBarListener());
        IndicatorListener indicatorListener = new IndicatorListener();
        albumTv.setOnClickListener(indicatorListener);
        listImageView.setOnClickListener(indicatorListener);
        collectImageView.setOnClickListener(indicatorListener);
        timerLayout.setOnClickListener(indicatorListener);
        // Close opens a confirmation dialog; only its centre button stops playback and finishes.
        // The analytics event is logged when the dialog opens, not on confirmation.
        closeBtn.setOnClickListener(view -> {
            FirstTypeDialog dialog = new FirstTypeDialog(AudioPlayDetailActivity.this, R.style.custom_share_dialog_style);
            dialog.setTitleHeight(DeviceUtil.dip2px(32));
            dialog.setViewData("", getString(R.string.close_current_audio), "", getString(R.string.close), getString(R.string.cancel));
            dialog.show();
            dialog.setCenterListener(v -> {
                AnnouncerController.get().stop(AudioPlayDetailActivity.this);
                finish();
            });
            UmengUtils.onEvent(AudioPlayDetailActivity.this, BuryPoint.AUDIO_DETAIL_INDICATOR_AND_BOTTOM, BuryPoint.AUDIO_DETAIL_KEY_BTN, BuryPoint.AUDIO_DETAIL_VALUE_CLOSE_PLAY);
        });
        backListBtn.setOnClickListener(view -> {
            if (BACK_LIST_STYLE_ONLY_FINISH==backListStyle){
                finish();
            }else if (BACK_LIST_STYLE_JUMP_MAIN_AND_FINISH==backListStyle){
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
            UmengUtils.onEvent(AudioPlayDetailActivity.this, BuryPoint.AUDIO_DETAIL_INDICATOR_AND_BOTTOM, BuryPoint.AUDIO_DETAIL_KEY_BTN, BuryPoint.AUDIO_DETAIL_VALUE_BACK_LIST);
        });

        // Bus event for an expired announcer voice; the code is passed on to WeatherVipVoiceUtils.
        LiveEventBus.get("FORECAST_ANNOUNCER_CURRENT_EXPIRE", Integer.class).observe(this, code -> {
            WeatherVipVoiceUtils.vipVoiceExpire(this,code);
        });
        // true means playing, so the button offers pause; null or false offers play. A service
        // status of "STOP" closes the screen.
        controller.getAnnouncerStatusChanged().observe(this, aBoolean -> {
            if (null != aBoolean && aBoolean) {
                statusImg.setImageResource(R.drawable.audio_pause);
            } else {
                statusImg.setImageResource(R.drawable.audio_play);
            }
            String serviceState = AnnouncerController.get().getServiceStatus();
            if ("STOP".equals(serviceState)) {
                finish();
            }
        });

        // Each non-null current item from the controller goes through trackChanged.
        controller.getCurrentItem().observe(this, announcerRepoItem -> {
            if (null != announcerRepoItem) {
                trackChanged(announcerRepoItem);
            }
        });

        // Progress updates are skipped while the user is dragging, so the thumb does not jump back
        // under their finger.
        controller.getProgressStatus().observe(this, progressBean -> {
            if (null != progressBean&&!seekBar.isSeeking()) {
                progress(progressBean.progress,progressBean.duration);
            }
        });
        nextGuideImageView.setOnClickListener(v -> showGuideStep2());
        jumpGuideImageView.setOnClickListener(v -> closeGuide());
        iKnowGuideImageView.setOnClickListener(v -> closeGuide());

        // View.OnScrollChangeListener exists only from API 23, so on older devices the title and
        // recommendations never react to scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            nestScrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Title shows once the scroll reaches three quarters of the viewport height, e.g.
                // a 2000px viewport shows it from scrollY 1500.
                boolean titleVisible=scrollY >= (int) ((double) (v.getHeight()) *0.75d);
                if (titleVisible){
                    titleTv.setVisibility(View.VISIBLE);
                }else {
                    titleTv.setVisibility(View.GONE);
                }
                if (null!=fragment) {
                    // Recommendations show near the bottom: e.g. content 5000px, viewport 2000px
                    // and list 600px give a threshold of 5000 - 2000 - 300 = 2700.
                    if (scrollY >= nestScrollView.getChildAt(0).getHeight() - v.getHeight() - (fragment.getRecommendRcvHeight()/2)) {
                        fragment.showRecommend();
                    } else {
                        fragment.hideRecommend();
                    }
                }
            });
        }
    }

    @Override
    public void initAd() {
        // With native ads hidden or no network, the ad area is removed (GONE) and the cover and
        // description are shown.
        if (AdHideUtils.getInstance().isHideAllNativeAd()|| !NetworkUtils.isNetworkConnected(BaseApplication.getContext())) {
            showAudioImg(View.GONE,View.VISIBLE);
            return;
        }
        NativeAdsInfo nativeAdsInfo = NativeAdsInfoUtils.getVoiceDetailBigPicAdsInfo(this,"\u58f0\u97f3\u8be6\u60c5\u9875\u5927\u56fe\u5e7f\u544a");

        AdParameter adParameter = AdParameterUtils.getVoiceDetailAdParameter();
        TextView tvCountTime = nativeAdsInfo.getRootViewRelativeLayout().findViewById(R.id.tv_count_down_tim);
        View viewCountAdVoice=  nativeAdsInfo.getRootViewRelativeLayout().findViewById(R.id.rl_ad_root_voiceDetail);
        // From API 21, clips the ad root to an 8dp rounded outline to match the cover's corners.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            viewCountAdVoice.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int round = DeviceUtil.dip2px(8);
                    outline.setRoundRect(0,0,view.getWidth(),view.getHeight(),round);
                }
            });
            viewCountAdVoice.setClipToOutline(true);
        }
        // The countdown label starts at the full 60 before the ad loads.
        tvCountTime.setText(countDown+"");
        new BannerAd().load(this, adParameter, nativeAdsInfo, rlAdBigImg, new OnLoadAdListener<MediaInfo>() {
            @Override
            public void loadFailed() {
                // On failure the ad area goes INVISIBLE rather than GONE, keeping its space, and
                // the cover is shown.
                showAudioImg(View.INVISIBLE,View.VISIBLE);
            }

            @Override
            public void loadSuccess(MediaInfo mediaInfo) {
                showAudioImg(View.VISIBLE,View.INVISIBLE);
                // intervalRange(1, 60, 1, 1, SECONDS) emits 1 to 60 after a one-second delay, one
                // per second, so the label counts 59 down to 0. At tick 60 the ad is swapped back
                // out for the cover.
                disposable = Observable.intervalRange(1, countDown, 1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    long time = countDown - aLong;
                    tvCountTime.setText((int) time + "");
                    if (aLong == countDown) {
                        showAudioImg(View.INVISIBLE,View.VISIBLE);
                    }
                });
            }
        },null,"\u58f0\u97f3\u8be6\u60c5\u9875\u5927\u56fe\u5e7f\u544a");
        // The ad's dismiss control swaps back to the cover; quick repeated taps are ignored.
        nativeAdsInfo.getRootViewRelativeLayout().findViewById(R.id.view_count_adVoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                showAudioImg(View.INVISIBLE,View.VISIBLE);
            }
        });

        // 字体设置
        switch (TextSizeManager.textSizeType){
            // SMALL and MIDDLE share size 18 for the ad title.
            case MIDDLE:
            case SMALL:
                TextSizeUtils.setTextSize_18(nativeAdsInfo.getTitleView());
                break;
            case LARGE:
                TextSizeUtils.setTextSize_20(nativeAdsInfo.getTitleView());
                break;
            case MAX:
                TextSizeUtils.setTextSize_22(nativeAdsInfo.getTitleView());
                break;
            default:
                break;
        }
    }

    /**
     * The first argument applies to the ad container, the second to the cover, its backdrop and
     * the description, so the callers pass opposite values to swap between them.
     */
    private void showAudioImg(int visibilityBigImg,int visibilityImg) {
        rlAdBigImg.setVisibility(visibilityBigImg);
        contentImg.setVisibility(visibilityImg);
        contentImgBackground.setVisibility(visibilityImg);
        descTv.setVisibility(visibilityImg);
    }

    private void setStatusBarHeight() {
        if (null != viewStatusBar) {
            // The spacer matches the status bar height only when the window is not full screen and
            // the API is at least 19; otherwise it is removed.
            boolean isTransparent = !StatusBarUtil.isFullScreen(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            if (isTransparent) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewStatusBar.getLayoutParams();
                params.height = SreenUtils.getTopBarHeight(this);
                viewStatusBar.setLayoutParams(params);
                viewStatusBar.setVisibility(View.VISIBLE);
            } else {
                viewStatusBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setStatusBarColor() {
        // Lays the page under a transparent status bar; setStatusBarHeight supplies the matching
        // spacer.
        StatusBarUtil.setTransparentOfImage(this,false);
    }

    @Override
    public void trackChanged(AnnouncerRepoItem item) {
        // Stored so albumTitleClick can use this item's album id later.
        currentRepoItem=item;

        // URL-type items get the 15-second skip buttons and the album row; in the full style they
        // also get the list button and a fresh collection-status check.
        if("ANNOUNCER_TYPE_URL".equals(item.getType())){
            tag1Img.setVisibility(View.VISIBLE);
            tag2Img.setVisibility(View.VISIBLE);
            albumTv.setText(item.getTitle());
           indicatorLayout.setVisibility(View.VISIBLE);
            if (curStyle==STYLE_ALL){
                listImageView.setVisibility(View.VISIBLE);
                albumTv.setText(item.getTitle());
                requestAndSetCollectionStatus(item);
            }else {
                listImageView.setVisibility(View.GONE);
            }
            // For source type 1 the album is cleared, so a tap on the album name fetches it by the
            // current item's id.
            if (controller.getSourceDataType()==1){
                simpleAlbum=null;
            }
        }else{
            // INVISIBLE keeps the skip buttons' space, so the transport row does not shift between
            // item types.
            tag1Img.setVisibility(View.INVISIBLE);
            tag2Img.setVisibility(View.INVISIBLE);
            indicatorLayout.setVisibility(View.GONE);
        }
        load(item.getTitle(),item.getTitleDesc(),item.getImageMiddleUrl());
    }
    /**
     * Asks the presenter for the album's collection state; the answer arrives through isCollected.
     * A null or non-numeric album id fails parseInt and the check is skipped.
     */
    private void requestAndSetCollectionStatus(AnnouncerRepoItem item) {
        if (collectAndFollowStatusPresenter!=null){
            int albumId;
            try {
                albumId=Integer.parseInt(item.getAlbumId());
            }catch (NumberFormatException e){
                e.printStackTrace();
                return;
            }
            collectAndFollowStatusPresenter.checkAlbumCollectionStatus(albumId);
        }
    }

    @Override
    public void progress(int progress,int duration) {
        // The bar works in fractions from 0 to 1: e.g. progress 30000 of 120000 gives 0.25. A
        // duration of 0 sets 0 instead of dividing by zero.
        if (!seekBar.isSeeking()){
            String content=getSeekBarProgressStrByType(progress,duration);
            seekBar.setTextContent(content);
            seekBar.setDuration(duration);
            if (duration==0){
                seekBar.setProgress(0);
            } else {
                float fraction=progress/(duration*1f);
                seekBar.setProgress(fraction);
            }
        }
    }

    /**
     * URL-type items show formatted times; other items show the raw numbers, e.g. "3/10". With no
     * current item the label is empty.
     */
    private String getSeekBarProgressStrByType(int progress,int duration){
        AnnouncerRepoItem item = controller.getCurrentAnnouncerItem();
        if (null==item){
            return "";
        }
        if ("ANNOUNCER_TYPE_URL".equals(item.getType())){
            return getSeekBarProgressStr(progress,duration);
        }else{
            return progress+"/"+duration;
        }
    }
    // 毫秒数先加16小时偏移，再按时间格式输出
    private String getSeekBarProgressStr(int progress,int duration) {
        DateStyle style ;
        // One hour or more selects HH_MM_SS: 3,600,000 ms uses hours, 3,599,999 ms uses MM_SS.
        // Both values get the same 57,600,000 ms added before formatting.
        if (duration >= 60 * 60*1000) {
            style = DateStyle.HH_MM_SS;
        } else {
            style = DateStyle.MM_SS;
        }
        progress+=(16*60*60*1000);
        duration+=(16*60*60*1000);
        String sD = DateUtils.timeFormat(progress, style);
        String dT = DateUtils.timeFormat(duration, style);
        return sD+"/"+dT;
    }

    @Override
    public void isCollected(boolean isCollected) {
        // Stores the state for the next collect tap and updates the icon; the toast appears only
        // when the user's tap triggered this result, and that flag is then reset.
        this.collectChecked=isCollected;
        int resId=isCollected ? R.drawable.collection_down: R.drawable.collection;
        if (null!=collectImageView){
            collectImageView.setImageResource(resId);
        }
        if (isClickCollect){
            String toastText=isCollected ?"您已收藏成功":"您已取消收藏";
            customToast.showBlackBgToast(toastText,toastSize);
            isClickCollect=false;
        }
    }

    /**
     * Required by ICollectAndFollowStatusView; follow state is not shown on this screen.
     */
    @Override
    public void isFollowed(boolean isFollowed) {

    }

    private void initNetConnectListener() {
        // The no-network layout appears when neither Wi-Fi nor mobile data is up; tapping it hands
        // off to NetworkUtils.connectNetworkDirect.
        View notNetLayout = findViewById(R.id.not_net_layout);
        notNetLayout.setOnClickListener(view -> {
            NetworkUtils.connectNetworkDirect(AudioPlayDetailActivity.this);
        });
        netConnectListener = new NetConnectListener(this);
        netConnectListener.setOnNetChangeListener(new NetConnectListener.NetChangeListener() {
            @Override
            public void changeNetwork(boolean isWifi, boolean isMobile) {
                if (!isWifi&&!isMobile){
                    notNetLayout.setVisibility(View.VISIBLE);
                }else {
                    notNetLayout.setVisibility(View.GONE);
                }
            }
        });
        // Starts monitoring; onDestroy unregisters this listener.
        netConnectListener.begin();
    }

    @Override
    public String getPageName() {
        return "语音播报详情页";
    }

    /**
     * Bridges the seek bar and controller: the label previews while dragging, and the position is
     * sent only when the drag ends.
     */
    private class BubbleSeekBarListener implements BubbleSeekBar.SeekListener {
        @Override
        public void onSeekFinishListener(float fraction) {
            if (null != controller) {
                // The final fraction goes to the controller; nothing happens after onDestroy has
                // cleared it.
                controller.setFraction(AudioPlayDetailActivity.this, fraction);
                UmengUtils.onEvent(AudioPlayDetailActivity.this, BuryPoint.AUDIO_DETAIL_CONTROLLER, BuryPoint.AUDIO_DETAIL_KEY_BTN, BuryPoint.AUDIO_DETAIL_VALUE_SEEK);
            }
        }

        @Override
        public void onSeeking(float fraction,int duration) {
            if (duration==0){
                return;
            }
            // Previews the label for the drag position, e.g. 0.25 of 200000 gives 50000; a zero
            // duration leaves the label as it was.
            String content=getSeekBarProgressStrByType((int)(fraction*duration),duration);
            seekBar.setTextContent(content);
        }

    }

    private class IndicatorListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Quick repeated taps on the same view are dropped before any action runs.
            if (FastClickUtil.isFastDoubleClick(view)) {
                return;
            }
            switch (view.getId()) {
                case R.id.timer_layout:
                    timerClick();
                    break;
                case R.id.album_tv:
                    albumTitleClick();
                    break;
                case R.id.collect_view:
                    collectClick();
                    break;
                case R.id.list_view:
                    listImageClick();
                    break;
                default:
                    break;
            }
        }

        /**
         * Opens the sleep-timer picker; the choice shows up through the timer observer set in
         * onCreate.
         */
        private void timerClick() {
            BottomTimerListFragment fragment=new BottomTimerListFragment();
            fragment.show(getSupportFragmentManager(),"");
        }

        void collectClick() {
            // The flag is set before the request so the resulting isCollected call shows a
            // confirmation toast; the request asks for the opposite of the last known state.
            isClickCollect=true;
            AnnouncerRepoItem item = controller.getCurrentAnnouncerItem();
            if (null!=item){
                requestCollectionStatus(item,!collectChecked);
            }
            UmengUtils.onEvent(AudioPlayDetailActivity.this, BuryPoint.AUDIO_DETAIL_INDICATOR_AND_BOTTOM, BuryPoint.AUDIO_DETAIL_KEY_BTN, BuryPoint.AUDIO_DETAIL_VALUE_COLLECT);
        }

        /**
         * hasCollected is the state being asked for; an empty or non-numeric album id ends here
         * without a request.
         */
        private void requestCollectionStatus(AnnouncerRepoItem item,boolean hasCollected) {
            if (TextUtils.isEmpty(item.getAlbumId())){
                return;
            }
            int albumId;
            try {
                albumId=Integer.parseInt(item.getAlbumId());
            }catch (Exception e){
                e.printStackTrace();
                albumId=-1;
            }
            if (albumId == -1) {
                return;
            }
            if (collectAndFollowStatusPresenter!=null){
                collectAndFollowStatusPresenter.setChecked(item.getTitle(),albumId,hasCollected);
            }
        }

        /**
         * The album list sheet gets its album from TracksHolder, not from this screen's
         * simpleAlbum.
         */
        private void listImageClick() {
            BottomAlbumListFragment fragment=new BottomAlbumListFragment();
            Bundle b=new Bundle();
            b.putSerializable("KEY_SIMPLE_ALBUM",TracksHolder.getInstance().getSimpleAlbum());
            fragment.setArguments(b);
            fragment.show(getSupportFragmentManager(),"");
            UmengUtils.onEvent(AudioPlayDetailActivity.this, BuryPoint.AUDIO_DETAIL_INDICATOR_AND_BOTTOM, BuryPoint.AUDIO_DETAIL_KEY_BTN, BuryPoint.AUDIO_DETAIL_VALUE_INDICATOR);
        }

        /**
         * With a known album, opens its detail page and keeps this screen. Otherwise it fetches
         * the album by the current item's id, opens the first result and closes this screen; an
         * empty result or failure only hides the spinner.
         */
        private void albumTitleClick() {
            if (null==simpleAlbum){
                if (null == currentRepoItem) {
                    return;
                }
                progressLayout.setVisibility(View.VISIBLE);
                BatchTrackParameter parameter = new BatchTrackParameter(XiMaUtils.getDeviceId(AudioPlayDetailActivity.this), System.currentTimeMillis(),currentRepoItem.getAlbumId());
                albumCall = XiMaNetwork.get().getAlbumsByIds(parameter, new Callback<List<Album>>() {
                    @Override
                    public void success(List<Album> albums) {
                        progressLayout.setVisibility(View.GONE);
                        if (null == albums || albums.isEmpty()) {
                            return;
                        }
                        simpleAlbum = albums.get(0).getSimpleAlbum();
                        AlbumDetailActivity.navToAlbumDetailActivity(AudioPlayDetailActivity.this, simpleAlbum);
                        finish();
                    }
                    @Override
                    public void fail(String errorMsg) {
                        progressLayout.setVisibility(View.GONE);
                    }
                });
            }else {
                AlbumDetailActivity.navToAlbumDetailActivity(AudioPlayDetailActivity.this, simpleAlbum);
            }
        }
    }

    /**
     * Transport buttons; each action except next and previous is ignored while the bar is being
     * dragged, and next and previous also need a network.
     */
    private class ControllerListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (FastClickUtil.isFastDoubleClick(view)) {
                return;
            }
            switch (view.getId()) {
                case R.id.tag1_img:
                    tag1Clicked();
                    break;
                case R.id.before_img:
                    beforeClicked();
                    break;
                case R.id.status_img:
                    statusClicked();
                    break;
                case R.id.next_img:
                    nextClicked();
                    break;
                case R.id.tag2_img:
                    tag2Clicked();
                    break;
            }
        }

        private void tag1Clicked() {
            if (!seekBar.isSeeking()) {
                // Asks the controller to move back 15, the step the skip-back icon shows.
                controller.back(AudioPlayDetailActivity.this, 15);
                UmengUtils.onEvent(AudioPlayDetailActivity.this, BuryPoint.AUDIO_DETAIL_CONTROLLER, BuryPoint.AUDIO_DETAIL_KEY_BTN, BuryPoint.AUDIO_DETAIL_VALUE_BACK_15S);
            }
        }

        public void tag2Clicked() {
            if (!seekBar.isSeeking()) {
                controller.forward(AudioPlayDetailActivity.this, 15);
                UmengUtils.onEvent(AudioPlayDetailActivity.this, BuryPoint.AUDIO_DETAIL_CONTROLLER, BuryPoint.AUDIO_DETAIL_KEY_BTN, BuryPoint.AUDIO_DETAIL_VALUE_FORWARD_15S);
            }
        }

        public void beforeClicked() {
            // Without a network, previous shows a toast and does nothing else.
            boolean isNetConnected = NetworkUtils.isNetworkAvailable(AudioPlayDetailActivity.this);
            if (!isNetConnected) {
                customToast.showBlackBgToast(getResources().getString(R.string.net_play),toastSize);
                return;
            }
            if (!seekBar.isSeeking()) {
                controller.before(AudioPlayDetailActivity.this);
                UmengUtils.onEvent(AudioPlayDetailActivity.this, BuryPoint.AUDIO_DETAIL_CONTROLLER, BuryPoint.AUDIO_DETAIL_KEY_BTN, BuryPoint.AUDIO_DETAIL_VALUE_BEFORE);
            }
        }

        public void statusClicked() {
            if (seekBar.isSeeking()) {
                return;
            }
            // Toggles on the service status: "PLAYING" pauses; any other status, including stopped
            // or unknown, calls play.
            if ("PLAYING".equals(controller.getServiceStatus())) {
                controller.pause(AudioPlayDetailActivity.this);
                UmengUtils.onEvent(AudioPlayDetailActivity.this, BuryPoint.AUDIO_DETAIL_CONTROLLER, BuryPoint.AUDIO_DETAIL_KEY_BTN, BuryPoint.AUDIO_DETAIL_VALUE_PAUSE);
            } else {
                controller.play(AudioPlayDetailActivity.this);
                UmengUtils.onEvent(AudioPlayDetailActivity.this, BuryPoint.AUDIO_DETAIL_CONTROLLER, BuryPoint.AUDIO_DETAIL_KEY_BTN, BuryPoint.AUDIO_DETAIL_VALUE_PLAY);
            }
        }

        public void nextClicked() {
            // Same network check as beforeClicked, before moving to the next item.
            boolean isNetConnected = NetworkUtils.isNetworkAvailable(AudioPlayDetailActivity.this);
            if (!isNetConnected) {
                customToast.showBlackBgToast(getResources().getString(R.string.net_play),toastSize);
                return;
            }
            if (!seekBar.isSeeking()) {
                controller.next(AudioPlayDetailActivity.this);
                UmengUtils.onEvent(AudioPlayDetailActivity.this, BuryPoint.AUDIO_DETAIL_CONTROLLER, BuryPoint.AUDIO_DETAIL_KEY_BTN, BuryPoint.AUDIO_DETAIL_VALUE_NEXT);
            }
        }

    }
}
