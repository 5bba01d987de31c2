/*
 * Runs the configuration screen for one of the app's home-screen widgets. onCreate reads the
 * widget id from the launching intent and picks a widget type from the provider's initial layout.
 * It inflates that layout as a preview, fills it with stored colours and icons and sample data,
 * and opens the edit fragment first. For China/TW users with a weather widget, a fetched skin list
 * is merged with the downloaded skins stored in shared preferences and shown as a banner of pages
 * in place of the preview. The result stays RESULT_CANCELED until saveStyle stores the working
 * values, or a sticky "INTENT_SKIN_ID" event arrives; either one returns RESULT_OK. Working values
 * live in instance fields, while the fetched skin list is a static field shared with the static
 * merge helper.
 */
package com.lu.ashionweather.activity;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.valletix.calendar.CalendarUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.bean.CalendarDate;
import com.lu.ashionweather.bean.UserInfo;
import com.lu.ashionweather.fragment.widget.WidgetEditFragment;
import com.lu.ashionweather.fragment.widget.WidgetStyleFragment;
import com.lu.ashionweather.net.FingerFlyApiServiceHelper;
import com.lu.ashionweather.utils.AppWidgetCalendarUtis;
import com.lu.ashionweather.utils.AppWidgetUtils;
import com.lu.ashionweather.utils.DateUtils;
import com.lu.ashionweather.utils.FragmentHelper;
import com.lu.ashionweather.utils.NotificationUtils;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WallpaperUtils;
import com.lu.ashionweather.view.FloatWindowView;
import com.lu.ashionweather.view.WidgetIndicator;
import com.lu.ashionweather.view.viewpagerbanner.Banner;
import com.lu.ashionweather.view.viewpagerbanner.holder.BannerViewHolder;
import com.lu.ashionweather.view.viewpagerbanner.holder.HolderCreator;
import com.lu.ashionweather.view.viewpagerbanner.holder.imple.CustomSkinViewHolder;
import com.lu.ashionweather.view.viewpagerbanner.transformer.ScaleTransformer;
import com.lu.ashionweather.widgetskin.EWidgetSize;
import com.lu.ashionweather.widgetskin.SkinUtils;
import com.lu.ashionweather.widgetskin.bean.SkinDownloadInfo;
import com.lu.ashionweather.widgetskin.bean.SkinSpInfo;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.net.BaseConsumer;
import com.lu.news.view.ToastShow;
import com.lu.push.umeng.UMPushHelpr;
import com.lu.utils.DeviceUtil;
import com.lu.utils.LanguageUtils;
import com.lu.utils.SystemConfigure;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Its public methods change only fields and the preview; nothing is written to storage until
 * saveStyle runs.
 */
public class WidgetEditStyleActivity extends FragmentActivity {

    //默认颜色
    public static final int DEFAULTTXTCOLOR = Color.parseColor("#FFFFFF");

    //金色
    public static final int GOLDENTXTCOLOR = Color.parseColor("#d9ba41");
    //蓝色
    public static final int BLUETXTCOLOR = Color.parseColor("#4ccfff");
    //绿色
    public static final int GREENTXTCOLOR = Color.parseColor("#47b256");

    //紫色
    public static final int PURPLETXTCOLOR = Color.parseColor("#e24cfc");

    //红色
    public static final int REDTXTCOLOR = Color.parseColor("#ff4b64");

    //灰色
    public static final int GRAYTXTCOLOR = Color.parseColor("#999999");

    //黑色的颜色
    public static final int BLACKTXTCOLOR = Color.parseColor("#333333");

    /**
     * ARGB white with alpha 0x66 (102 of 255, about 40% opaque).
     */
    public static final int DEFAULAlphaTTXTCOLOR = Color.parseColor("#66FFFFFF");

    /**
     * Default icons are the white drawable variants, matching the white default text colour.
     */
    public static final int DEFAULTARROW = R.drawable.widget_arrow_white;
    public static final int DEFAULTREFRESH = R.drawable.widget_refresh_white;
    public static final int DEFAULTHORIN = R.drawable.widget_horin_white;
    public static final int DEFAULTLOCATION = R.drawable.widget_location_white;

    public static final int DEFAULTBACKID = R.drawable.calendar_back_white;


    /**
     * Default background progress of 50, next to a background colour whose alpha is 0x80 (128 of
     * 255).
     */
    public static final float DEFAULBGPROGRESS = 50;
    public static final int DEFAULTBGCOLOR = Color.parseColor("#80000000");

    /**
     * Widget-type keys: onCreate assigns one of them to widgetType, which is then passed to
     * AppWidgetUtils and SkinUtils to select per-type stored values.
     */
    public static final String KEY_41 = "KEY_41";
    public static final String KEY_42 = "KEY_42";

    public static final String KEY_51 = "KEY_51";

    public static final String KEY_52 = "KEY_52";

    public static final String KEY_45_CALENDAR = "KEY_45_CALENDAR";

    public static final String KEY_TXT_COLOR = "KEY_TXT_COLOR";

    public static final String KEY_TXT_COLOR_ALPHA = "KEY_TXT_COLOR_ALPHA";

    public static final String KEY_ARROW_RESULT_ID = "KEY_ARROW_RESULT_ID";
    public static final String KEY_HORIN_RESULT_ID = "KEY_HORINla_RESULT_ID";

    public static final String KEY_LOCATION_RESULT_ID = "KEY_LOCATION_RESULT_ID";

    public static final String KEY_BACK_RESULT_ID = "KEY_BACK_RESULT_ID";
    public static final String KEY_BG_PROGRESS = "KEY_BG_PROGRESS";
    public static final String KEY_BG_COLOR = "KEY_BG_COLOR";

    public static final String KEY_PICTURE_ONE = "KEY_PICTURE_ONE";
    public static final String KEY_PICTURE_TWO = "KEY_PICTURE_TWO";

    /**
     * Parent of the inflated preview; showBanner hides it when the skin banner takes its place.
     */
    private FrameLayout includeContainer;
    /**
     * Stays null if the provider layout matches none of the five layouts checked in onCreate;
     * refreshBanner checks for an empty value before using it.
     */
    private String widgetType;
    /**
     * Target of every preview update; onPageSelected can replace it with the view of a banner
     * holder, so later colour updates go to that page.
     */
    private View includeView;

    /**
     * Page the next showBanner opens on; showBanner resets it to 0 after using it, so a non-zero
     * value lasts for one rebuild only.
     */
    private int selectIndex = 0;
    private Banner banner;
    private WidgetIndicator indicator;

    /**
     * Subscription to the skin-list request, disposed in onDestroy so the callback cannot run
     * after the activity is gone.
     */
    private Disposable disposable;
    /**
     * Working values, not only defaults: setDefaultColor loads them, saveTxtColor/saveBgColor
     * replace them, and saveStyle persists them.
     */
    private int defaultTxtColor, defaultBgColor;

    /**
     * Drawable ids for the preview icons; they start from stored per-type values and are changed
     * by saveTxtColor.
     */
    private int backResultId, arrowResultId, refreshResourceId, horinResultId, locationResultId;

    private float bgProgress;

    private FragmentHelper mFragmentHelper;

    /**
     * Banner page selected before the current one; -1 means no page has been selected since the
     * last showBanner.
     */
    private int lastPosition = -1;

    /**
     * Maps a colour int to a string resource id. Every colour given to setDefaultColor or
     * saveTxtColor must be a key here, because the looked-up value is unboxed for getString.
     */
    private static Map<Integer, Integer> colorsMap = Utils.getColorsMap();
    private int alphaTextColor;
    /**
     * When true, onResume removes the floating window view.
     */
    private boolean isSecurityResume;
    private String mobileName = SystemConfigure.getInstance().getMobileFactureName();
    private FloatWindowView floatWindowView = new FloatWindowView(mobileName);

    /**
     * Set when onCreate redirects to StartActivity; onResume and onPause then return at once,
     * because none of the views were set up.
     */
    private boolean isFinshActivity = false;

    private int INT_SKIN_INFO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When Utils.isAgreementDialog() is true, the whole setup is skipped and StartActivity
        // opens in a new task; the two AssociatorManager calls just below run on both paths.
        boolean isShowAgreementDialog = Utils.isAgreementDialog();
        AssociatorManager.readCacheIsShow();
        AssociatorManager.getInstance().checkIsShowAssociator();
        if (isShowAgreementDialog) {
            isFinshActivity = true;
            Intent intent = new Intent(this, StartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            UMPushHelpr.onAppStart(this);
            // The launching intent carries the widget id, so it is returned as the result. The
            // host reads RESULT_CANCELED until a path below switches it to RESULT_OK.
            setResult(RESULT_CANCELED, getIntent());

            // observeSticky also delivers a value that was posted before this observer registered.
            // The payload must equal "INTENT_SKIN_ID" for the screen to finish with RESULT_OK.
            LiveEventBus.get("INTENT_SKIN_ID", String.class).observeSticky(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    if ("INTENT_SKIN_ID".equals(s)) {
                        Intent intent = getIntent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
            setContentView(R.layout.layout_widget_edit_style);
            includeContainer = findViewById(R.id.include_container);
            banner = findViewById(R.id.banner_layout_widget);
            indicator = findViewById(R.id.indicator_layout_widget);
            //创建
            mFragmentHelper = new FragmentHelper(this, getSupportFragmentManager(), R.id.container);
            //添加
            mFragmentHelper.addTab(WidgetEditFragment.class.getName(), new FragmentHelper.Tab(WidgetEditFragment.class, null));
            // Tabs are keyed by fragment class name; performClick and getFragment use the same key
            // to find them.
            mFragmentHelper.addTab(WidgetStyleFragment.class.getName(), new FragmentHelper.Tab(WidgetStyleFragment.class, null));
            // The listener reads widgetType at the moment a fragment is created, so only fragments
            // created after the layout checks below receive the resolved type.
            mFragmentHelper.setOnCreateFragmentListener(new FragmentHelper.OnCreateFragmentListener() {
                @Override
                public void onCreate(String name, Fragment fragment) {
                    if (fragment instanceof WidgetEditFragment) {
                        ((WidgetEditFragment) fragment).setWidgetType(widgetType);
                    }
                    if (fragment instanceof WidgetStyleFragment) {
                        ((WidgetStyleFragment) fragment).setWidgetType(widgetType);
                    }
                }
            });

            // Everything below runs inside the try. A missing extras bundle, or an id with no
            // provider info (getAppWidgetInfo returns null), throws here; the trace is printed and
            // the rest of the setup is skipped.
            try {
                WallpaperUtils.setWallPaper(findViewById(R.id.icon_bg));
                // Falls back to INVALID_APPWIDGET_ID when the extra is absent.
                AppWidgetProviderInfo providerInfo = AppWidgetManager.getInstance(this).getAppWidgetInfo(getIntent().getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
                int initialLayout = providerInfo.initialLayout;
                // Each test uses providerInfo.initialLayout, not the local copy, so switching the
                // local layout never affects the other checks. Example: a 4x2 provider for a
                // non-China/TW user gives widgetType KEY_42 and inflates appwidget_en_4x2.
                if (R.layout.appwidget_zhcn_new_4x1 == providerInfo.initialLayout) {
                    widgetType = KEY_41;
                    if (!Utils.isChinaContainsTWUser()) {
                        initialLayout = R.layout.appwidget_en_4x1;
                    }
                }
                if (R.layout.appwidget_zhcn_new_4x2 == providerInfo.initialLayout) {
                    widgetType = KEY_42;
                    if (!Utils.isChinaContainsTWUser()) {
                        initialLayout = R.layout.appwidget_en_4x2;
                    }
                }
                if (R.layout.appwidget_zhcn_new_5x1 == providerInfo.initialLayout) {
                    widgetType = KEY_51;
                    if (!Utils.isChinaContainsTWUser()) {
                        initialLayout = R.layout.appwidget_en_5x1;
                    }
                }
                if (R.layout.appwidget_zhcn_new_5x2 == providerInfo.initialLayout) {
                    widgetType = KEY_52;
                    if (!Utils.isChinaContainsTWUser()) {
                        initialLayout = R.layout.appwidget_en_5x2;
                    }
                }
                // The calendar layout has no English variant, so its own layout is always
                // inflated.
                if (R.layout.appwidget_calendar_45 == providerInfo.initialLayout) {
                    widgetType = KEY_45_CALENDAR;
                }
                // Inflating with the container as parent but attachToRoot false creates
                // FrameLayout.LayoutParams, which the casts below rely on; the view is added at a
                // later step.
                includeView = LayoutInflater.from(this).inflate(initialLayout, includeContainer, false);

                // One-row widgets get a fixed 96dp preview height and the calendar 225dp; the 4x2
                // and 5x2 previews keep the height from their layout.
                if (KEY_41.equals(widgetType) || KEY_51.equals(widgetType)) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) includeView.getLayoutParams();
                    layoutParams.height = DeviceUtil.dip2px(this, 96f);
                }
                if (KEY_45_CALENDAR.equals(widgetType)) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) includeView.getLayoutParams();
                    layoutParams.height = DeviceUtil.dip2px(this, 225f);
                }
                // setDefaultColor colours the preview before setDefaultValue adds the calendar's
                // tags. Those tags take effect on the next updateTxtColor call, for example from
                // showFragment(0).
                setDefaultColor();
                setDefaultValue();
                // Hides tv_load_top and shows ll_root when the inflated layout has them, so the
                // preview shows content.
                if (includeView.findViewById(R.id.tv_load_top) != null) {
                    includeView.findViewById(R.id.tv_load_top).setVisibility(View.GONE);
                }

                if (includeView.findViewById(R.id.ll_root) != null) {
                    includeView.findViewById(R.id.ll_root).setVisibility(View.VISIBLE);
                }

                // Colours the whole preview root, whereas updateBgColor colours only
                // widget_container inside it.
                includeView.setBackgroundColor(defaultBgColor);
                includeContainer.addView(includeView);
                // An activity-wide lookup, so it finds the preview's clock only because the
                // preview was added on the line above.
                TextView tv_time = findViewById(R.id.tv_time);
                if (tv_time != null) {
                    tv_time.setText(DateUtils.formatDateHHmm(new Date()));
                }
                mFragmentHelper.performClick(WidgetEditFragment.class.getName());
                RequestSkinList();
                // Not sticky: only posts made after registration arrive. With 1, download marks
                // are refreshed and the banner rebuilt, starting on page 1 if page 0 is the in-use
                // skin. With 0, the next onResume skips its rebuild once.
                LiveEventBus.get("REFRESHADAPTER", Integer.class).observe(this, new Observer<Integer>() {
                    @Override
                    public void onChanged(Integer integer) {
                        // integer is unboxed, so a null post would throw here.
                        if (integer == 1) {
                            disposeSkinDownloadInfoList(skinDownLoadInfoList);
                            selectItem = 0;
                            // Checks the list from before the rebuild, where showBanner had moved
                            // the in-use skin to index 0.
                            if (skinSpInfoShowList.size() > 1 && skinSpInfoShowList.get(0).isInUsed()) {
                                selectIndex = 1;
                            }
                            refreshBanner();
                        } else if (integer == 0) {
                            isNeedRefresh = false;

                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns widgetType into the size string the skin API expects, for example KEY_52 gives "5_2";
     * the calendar sends its key unchanged.
     */
    private void RequestSkinList() {
        String widgetSkinType = "";
        if (widgetType.equals(KEY_41)) {
            widgetSkinType = "4_1";
        } else if (widgetType.equals(KEY_42)) {
            widgetSkinType = "4_2";
        } else if (widgetType.equals(KEY_51)) {
            widgetSkinType = "5_1";
        } else if (widgetType.equals(KEY_52)) {
            widgetSkinType = "5_2";
        } else if (widgetType.equals(KEY_45_CALENDAR)) {
            widgetSkinType = KEY_45_CALENDAR;
        }
        // On success the response becomes the shared static list, gets its download marks, and the
        // banner is rebuilt. The indicator size is set only for two or more pages. A failure is
        // ignored, so the banner keeps what it had.
        BaseConsumer<List<SkinDownloadInfo>> skinListConsumer = new BaseConsumer<List<SkinDownloadInfo>>() {
            @Override
            protected void onSuccessData(List<SkinDownloadInfo> skinDownLoadInfoListPara) {
                skinDownLoadInfoList = skinDownLoadInfoListPara;
                disposeSkinDownloadInfoList(skinDownLoadInfoList);
                refreshBanner();
                if (skinSpInfoShowList.size() >= 2) {
                    indicator.setIndicatorSize(skinSpInfoShowList.size());
                }
            }

            @Override
            protected void onFailed(Throwable e) {

            }
        };
        // Kept so onDestroy can cancel the request.
        disposable = FingerFlyApiServiceHelper.get().getAppWidgetSkins(widgetSkinType).subscribe(skinListConsumer);
    }

    /**
     * Static, so it can run without an activity instance; it changes the statuses inside the list
     * it is given and returns nothing.
     */
    public static void disposeSkinDownloadInfoList(List<SkinDownloadInfo> skinDownLoadInfoList) {
        // The stored JSON is a list of SkinSpInfo for skins already downloaded; with no stored
        // value, no status changes.
        String downLoadSkinListJson = SharedPreferenceUtils.getString(MyApplication.getContextObject(), "SKINDOWNLOADJSON", "");
        if (!TextUtils.isEmpty(downLoadSkinListJson)) {

            List<SkinSpInfo> downLoadSkinList = gson.fromJson(downLoadSkinListJson, new TypeToken<List<SkinSpInfo>>() {
            }.getType());

            if (downLoadSkinList != null && skinDownLoadInfoList != null) {
                // A remote entry whose lid equals any stored skinId is marked
                // STATUS_ALREADY_DOWNLOAD, and the first match ends the inner loop. Marks are only
                // ever added, never cleared. Example: remote lids [7, 9] with stored ids [9] marks
                // only the second entry.
                for (int i = 0; i < skinDownLoadInfoList.size(); i++) {

                    for (int j = 0; j < downLoadSkinList.size(); j++) {
                        if (skinDownLoadInfoList.get(i).getLid() == downLoadSkinList.get(j).getSkinId()) {
                            skinDownLoadInfoList.get(i).setStatus(SkinDownloadInfo.STATUS_ALREADY_DOWNLOAD);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Index into skinSpInfoShowList of the selected banner page; saveStyle reads it to decide what
     * to apply.
     */
    private int selectItem = 0;
    private List<SkinSpInfo> skinSpInfoShowList = new ArrayList<>();

    /**
     * Builds the page list in this order: stored skins for this size, then the custom-colour entry
     * (DEFAULT_SKIN_ID), then every remote skin not yet downloaded as an id -2 entry carrying its
     * download info.
     */
    private void showBanner(EWidgetSize sz) {
        includeContainer.setVisibility(View.GONE);
        banner.setVisibility(View.VISIBLE);

        skinSpInfoShowList.clear();
        // Reset so onPageSelected does not clear a highlight on a page from the previous list.
        lastPosition = -1;
        skinSpInfoShowList = SkinUtils.getSkinSpInfoListByEwidgetSize(sz);

        skinSpInfoShowList.add(new SkinSpInfo(SkinSpInfo.DEFAULT_SKIN_ID, "", false, sz, "", ""));

        // Moves the first in-use entry to the front. Example: [A, B(in use), D]: add(0, B) gives
        // [B, A, B, D], then remove(2) drops the old B, leaving [B, A, D].
        for (int i = 0; i < skinSpInfoShowList.size(); i++) {
            if (skinSpInfoShowList.get(i).isInUsed()) {
                skinSpInfoShowList.add(0, skinSpInfoShowList.get(i));
                skinSpInfoShowList.remove(i + 1);
                break;
            }
        }

        if (null != skinDownLoadInfoList) {
            for (int i = 0; i < skinDownLoadInfoList.size(); i++) {
                // Downloaded skins are skipped here; only the others become -2 entries, which
                // saveStyle refuses to apply.
                if (skinDownLoadInfoList.get(i).getStatus() == SkinDownloadInfo.STATUS_ALREADY_DOWNLOAD) {
                    continue;
                }
                SkinSpInfo spInfo = new SkinSpInfo(-2, "", false, sz, "", skinDownLoadInfoList.get(i).getSkinGroupName());
                spInfo.setSkinDownloadInfo(skinDownLoadInfoList.get(i));
                skinSpInfoShowList.add(spInfo);
            }
        }


        banner.notifyAdapter();
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


                // position indexes both skinSpInfoShowList and viewHolders, so the n-th holder
                // created is taken to show page n.
                selectItem = position;
                WidgetEditFragment fragment = (WidgetEditFragment) mFragmentHelper.getFragment(WidgetEditFragment.class.getName());

                //当前选中了自定义皮肤，调用fragment的修改背景色和文字颜色方法。
                if (skinSpInfoShowList.get(position).getSkinId() == SkinSpInfo.DEFAULT_SKIN_ID) {
                    // On the custom page, includeView becomes that page's view, so the fragment's
                    // colour changes go to what is shown. Colour editing is turned on and the
                    // outer frame gets the highlight shape.
                    if (position < viewHolders.size()) {
                        includeView = viewHolders.get(position).getShowView();
                        fragment.setCanUpdateColorAndBackground(true);
                        FrameLayout frameBgShadow = includeView.findViewById(R.id.frame_out_widget);
                        if (frameBgShadow != null) {
                            setBackOrForeGround(frameBgShadow, ContextCompat.getDrawable(WidgetEditStyleActivity.this, R.drawable.shape_bg_widget));
                        }
                    }
                } else {
                    // Any other page turns colour editing off; leaving the custom page also clears
                    // its frame highlight.
                    fragment.setCanUpdateColorAndBackground(false);
                    if (lastPosition >= 0 && lastPosition < skinSpInfoShowList.size() && skinSpInfoShowList.get(lastPosition).getSkinId() == SkinSpInfo.DEFAULT_SKIN_ID) {
                        if (lastPosition < viewHolders.size()) {
                            includeView = viewHolders.get(lastPosition).getShowView();
                            FrameLayout frameBgShadow = includeView.findViewById(R.id.frame_out_widget);
                            if (frameBgShadow != null) {
                                setBackOrForeGround(frameBgShadow, null);
                            }
                        }
                    }
                }

                // Each bounds check is needed because a holder exists only once the banner has
                // created it.
                if (position < viewHolders.size()) {
                    RelativeLayout rlvSkinBg = viewHolders.get(position).getRlvSkinBg();
                    if (rlvSkinBg != null) {
                        setBackOrForeGround(rlvSkinBg, ContextCompat.getDrawable(WidgetEditStyleActivity.this, R.drawable.shape_bg_widget));
                    }
                }

                // Clears the highlight on the previous page, unless the same page was selected
                // again.
                if (lastPosition >= 0 && lastPosition != position && lastPosition < viewHolders.size()) {
                    RelativeLayout rlvSkinBgLast = viewHolders.get(lastPosition).getRlvSkinBg();
                    if (rlvSkinBgLast != null) {
                        setBackOrForeGround(rlvSkinBgLast, null);
                    }
                }
                lastPosition = position;
                if (null != indicator) {
                    indicator.selectIndex(position);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // An offscreen limit equal to the page count keeps every page alive, so each page can get
        // a holder in viewHolders.
        banner.setOffscreenPageLimit(skinSpInfoShowList.size())
                .setPages(skinSpInfoShowList, new HolderCreator<BannerViewHolder>() {
                    @Override
                    public BannerViewHolder createViewHolder() {
                        CustomSkinViewHolder holder = new CustomSkinViewHolder();
                        viewHolders.add(holder);
                        return holder;
                    }
                }).setCurrentItem(selectIndex).setBannerAnimation(ScaleTransformer.class).start();
        // Runs the selection logic for the start page straight away when holders already exist, so
        // the first page gets its highlight and editing state.
        if (viewHolders.size() > 0) {
            banner.onPageSelected(selectIndex);
        }
        selectIndex = 0;
    }

    /**
     * Below API 23 only FrameLayout supports a foreground, so the drawable goes to the background
     * instead, replacing it; passing null clears whichever one was set.
     */
    public void setBackOrForeGround(View view, Drawable drawableInstance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setForeground(drawableInstance);
        } else {
            view.setBackground(drawableInstance);
        }
    }

    //自定义的数据集合，用来重置颜色
    private List<CustomSkinViewHolder> viewHolders = new ArrayList<>();

    /**
     * One-shot flag: a REFRESHADAPTER value of 0 clears it, and the next onResume sets it back
     * instead of rebuilding.
     */
    private boolean isNeedRefresh = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Returns at once for a redirected launch, because banner and widgetType were never set
        // up.
        if (isFinshActivity) {
            return;
        }
        UmengUtils.onResume(this);
        if (isSecurityResume) {
            floatWindowView.removeView();
        }
        // The banner is rebuilt on every resume, including the first one after onCreate, so
        // changes made in other screens appear; selection restarts at page 0.
        if (isNeedRefresh) {
            selectItem = 0;
            refreshBanner();
        } else {
            isNeedRefresh = true;
        }

    }

    private void refreshBanner() {
        // Cleared before showBanner so its HolderCreator fills the list again from index 0,
        // keeping holder indexes in line with page indexes.
        viewHolders.clear();
        // Only China/TW users with one of the four weather types get a banner; everyone else, and
        // the calendar, keep the inflated preview.
        if (Utils.isChinaContainsTWUser() && !TextUtils.isEmpty(widgetType)) {
            if (widgetType.equals(KEY_41)) {
                showBanner(EWidgetSize.ST_4x1);
            } else if (widgetType.equals(KEY_42)) {
                showBanner(EWidgetSize.ST_4x2);
            } else if (widgetType.equals(KEY_51)) {
                showBanner(EWidgetSize.ST_5x1);
            } else if (widgetType.equals(KEY_52)) {
                showBanner(EWidgetSize.ST_5x2);
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != banner) {
            banner.releaseBanner();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The list is static, so nulling it affects any other instance too; both readers of it
        // check for null.
        skinDownLoadInfoList = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinshActivity) {
            return;
        }
        UmengUtils.onPause(this);
    }

    static Gson gson = new Gson();
    /**
     * Starts empty, is replaced by each successful response, and is null after any onDestroy.
     */
    public static List<SkinDownloadInfo> skinDownLoadInfoList = new ArrayList<>();

    private void setDefaultColor() {


        // Loads every per-type stored value into the working fields, then shows the text colour
        // name in the edit fragment and applies colours and icons to the preview.
        bgProgress = AppWidgetUtils.getWidgetBgProgress(WidgetEditStyleActivity.this, widgetType);
        defaultBgColor = AppWidgetUtils.getWidgetBgColor(WidgetEditStyleActivity.this, widgetType);

        alphaTextColor = AppWidgetUtils.getWidgetAlphaTextColor(WidgetEditStyleActivity.this, widgetType);
        defaultTxtColor = AppWidgetUtils.getWidgetTextColor(WidgetEditStyleActivity.this, widgetType);
        backResultId = AppWidgetUtils.getWidgetBackIcon(WidgetEditStyleActivity.this, widgetType);
        arrowResultId = AppWidgetUtils.getWidgetArrowIcon(WidgetEditStyleActivity.this, widgetType);
        refreshResourceId = AppWidgetUtils.getWidgetRefreshIcon(WidgetEditStyleActivity.this, widgetType);
        horinResultId = AppWidgetUtils.getWidgetVoiceIcon(WidgetEditStyleActivity.this, widgetType);
        locationResultId = AppWidgetUtils.getWidgetLocationIcon(WidgetEditStyleActivity.this, widgetType);

        WidgetEditFragment fragment = (WidgetEditFragment) mFragmentHelper.getFragment(WidgetEditFragment.class.getName());
        // Throws if the edit fragment is not found or the stored colour is not a key of colorsMap.
        fragment.setDefaultTextColorName(getString(colorsMap.get(defaultTxtColor)), defaultTxtColor);

        updateTxtColor(defaultTxtColor, alphaTextColor, backResultId, arrowResultId, refreshResourceId, horinResultId, locationResultId);

        updateBgColor(defaultBgColor);

    }

    public void saveStyle() {
        // A selected -2 entry is a skin not yet downloaded. The toast asks non-VIP users to join
        // when AssociatorManager's isShow() is true, and asks everyone else to apply the skin;
        // nothing is saved and the screen stays open.
        if (null != skinSpInfoShowList && skinSpInfoShowList.size() > selectItem && skinSpInfoShowList.get(selectItem).getSkinId() == -2) {
            if (!UserInfo.IS_VALID_VIP() && AssociatorManager.getInstance().isShow()) {
                ToastShow.showToast(this, getResources().getString(R.string.open_member_for_use));
            } else {
                ToastShow.showToast(this, getResources().getString(R.string.apply_this_skin));
            }

        } else {
            // Icon ids are not written here; only background progress and colour and the two text
            // colours are saved.
            AppWidgetUtils.saveWidgetBgProgress(WidgetEditStyleActivity.this, widgetType, bgProgress);
            AppWidgetUtils.saveWidgetBgColor(WidgetEditStyleActivity.this, widgetType, defaultBgColor);
            AppWidgetUtils.saveWidgetTextColor(WidgetEditStyleActivity.this, widgetType, defaultTxtColor);
            AppWidgetUtils.saveWidgetAlphaTextColor(WidgetEditStyleActivity.this, widgetType, alphaTextColor);
            // A stored skin marks a skin as in use for this type. The custom page, or a selectItem
            // past the list end, marks none. Example: a non-China user has an empty list, so 0 > 0
            // is false and the else branch runs.
            if (null != skinSpInfoShowList && skinSpInfoShowList.size() > selectItem && skinSpInfoShowList.get(selectItem).getSkinId() != SkinSpInfo.DEFAULT_SKIN_ID) {
                SkinSpInfo skinSpInfo = skinSpInfoShowList.get(selectItem);
                SkinUtils.setIsUseSkin(widgetType, true);
                SkinUtils.saveSkinSpInfoInUsed(skinSpInfo, widgetType);
            } else {
                SkinUtils.setIsUseSkin(widgetType, false);
                SkinUtils.saveSkinSpInfoNotUsed(widgetType);
            }
            // The notification service is refreshed before returning, so it uses the values just
            // saved.
            NotificationUtils.updateNotifiService();
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    /**
     * Position 0 shows the edit fragment and applies the working colours and icons to the preview
     * again; position 1 shows the style fragment. Other values do nothing, and any exception is
     * swallowed.
     */
    public void showFragment(int pos) {
        try {
            if (pos == 0) {
                mFragmentHelper.performClick(WidgetEditFragment.class.getName());
                updateTxtColor(defaultTxtColor, alphaTextColor, backResultId, arrowResultId, refreshResourceId, horinResultId, locationResultId);
                //更新背景色
                updateBgColor(defaultBgColor);
            }
            if (pos == 1) {
                mFragmentHelper.performClick(WidgetStyleFragment.class.getName());
            }
        } catch (Exception e) {
        }

    }

    /**
     * Stores the chosen colour and icons in the working fields without touching the preview
     * (updateTxtColor does that), then updates the edit fragment's label. color must be a key of
     * colorsMap.
     */
    public void saveTxtColor(int color, int alphaColor, int backId, int arrowId, int refreshId, int horinId, int locationId) {
        backResultId = backId;
        arrowResultId = arrowId;
        refreshResourceId = refreshId;
        horinResultId = horinId;
        locationResultId = locationId;
        defaultTxtColor = color;
        alphaTextColor = alphaColor;
        WidgetEditFragment fragment = (WidgetEditFragment) mFragmentHelper.getFragment(WidgetEditFragment.class.getName());
        fragment.setColorTxt(getString(colorsMap.get(color)), color);
    }

    /**
     * Changes only the working fields; updateBgColor has to be called for the preview to change.
     */
    public void saveBgColor(int color, float progress) {
        defaultBgColor = color;
        bgProgress = progress;
    }

    /**
     * 更新文字颜色和image的图片
     */
    public void updateTxtColor(int color, int alphaColor, int backResultId, int arrowResultId, int refreshResourceId, int horinResultId, int locationResultId) {
        // The parameters hide the fields of the same names, so the values passed in are applied,
        // not the fields. Text is recoloured first, then each icon present in the layout gets its
        // drawable.
        if (includeView != null) {
            updateTxtColor(((ViewGroup) includeView), color, alphaColor);

            //箭头
            ImageView iv_arrow = includeView.findViewById(R.id.iv_arrow);
            //语音
            ImageView iv_voice = includeView.findViewById(R.id.iv_voice);
            //定位图标的切换
            ImageView iv_wideget_location_icon = includeView.findViewById(R.id.iv_widget_location_icon);
            ImageView iv_refresh = includeView.findViewById(R.id.iv_refresh);
            if (iv_arrow != null) {
                iv_arrow.setImageResource(arrowResultId);
            }
            if (iv_voice != null) {
                iv_voice.setImageResource(horinResultId);
            }
            if (iv_wideget_location_icon != null) {
                iv_wideget_location_icon.setImageResource(locationResultId);
            }

            if (iv_refresh != null) {
                iv_refresh.setImageResource(refreshResourceId);
            }
            // The calendar uses the back icon for both the up and down arrows; both views must
            // exist in that layout.
            if (KEY_45_CALENDAR.equals(widgetType)) {
                ImageView tvUp = includeView.findViewById(R.id.tv_up);
                ImageView tvDown = includeView.findViewById(R.id.tv_down);
                tvUp.setImageResource(backResultId);
                tvDown.setImageResource(backResultId);
            }
        }
    }

    /**
     * 更新背景的颜色
     */
    public void updateBgColor(int color) {
        // No change when the preview has no widget_container.
        if (includeView != null && includeView.findViewById(R.id.widget_container) != null) {
            includeView.findViewById(R.id.widget_container).setBackgroundColor(color);
        }
    }


    /**
     * 递归更新颜色
     */
    public static void updateTxtColor(ViewGroup view, int colorDefault, int colorAlphaDefault) {
        // Walks the tree depth first and recolours only non-group TextViews whose tag is one of
        // five strings; untagged or other-tagged views keep their colour.
        for (int i = 0; i < view.getChildCount(); i++) {
            View childAt = view.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                updateTxtColor((ViewGroup) childAt, colorDefault, colorAlphaDefault);
            } else {
                Object tag = childAt.getTag();
                if (tag != null && childAt instanceof TextView) {
                    TextView textView = (TextView) childAt;
                    if ("widget".equals(tag)) {
                        // A "widget" text showing color_61cb52 keeps it; other "widget" texts take
                        // the main colour. "alpha_widget" does the same with color_61cb52_80 and
                        // the alpha colour.
                        if (textView.getCurrentTextColor() != MyApplication.getContextObject().getResources().getColor(R.color.color_61cb52)) {
                            textView.setTextColor(colorDefault);
                        }
                    } else if ("alpha_widget".equals(tag)) {
                        if (textView.getCurrentTextColor() != MyApplication.getContextObject().getResources().getColor(R.color.color_61cb52_80)) {
                            textView.setTextColor(colorAlphaDefault);
                        }
                    } else if ("isWeekend".equals(tag)) {
                        // A weekend date takes color_e84c3d when the chosen colour is black, white
                        // or grey, and the chosen colour otherwise.
                        if (CalendarDate.isBlackWhiteOrGray(colorDefault)) {
                            textView.setTextColor(MyApplication.getContextObject().getResources().getColor(R.color.color_e84c3d));
                        } else {
                            textView.setTextColor(colorDefault);
                        }
                    } else if ("isImportantFestive1".equals(tag)) {
                        // Festival tags swap between color_61cb52 and color_e84c3d according to
                        // whether the chosen colour counts as red; tag 1 and tag 0 map the other
                        // way round.
                        if (CalendarDate.isRed(colorDefault)) {
                            textView.setTextColor(MyApplication.getContextObject().getResources().getColor(R.color.color_61cb52));
                        } else {
                            textView.setTextColor(MyApplication.getContextObject().getResources().getColor(R.color.color_e84c3d));
                        }
                    } else if ("isImportantFestive0".equals(tag)) {
                        if (CalendarDate.isRed(colorDefault)) {
                            textView.setTextColor(MyApplication.getContextObject().getResources().getColor(R.color.color_e84c3d));
                        } else {
                            textView.setTextColor(MyApplication.getContextObject().getResources().getColor(R.color.color_61cb52));
                        }
                    }
                }
            }
        }
    }

    @Override
    public Resources getResources() {
        // Every resource lookup from this activity, getString included, goes through
        // BaseApplication.changeResources.
        Resources resources = super.getResources();
        return BaseApplication.changeResources(resources);
    }

    /**
     * 设置预览的默认值
     */
    private void setDefaultValue() {
        // Weather previews get sample values only for China/TW users; the 5x1 type gets none.
        if (includeView == null) {
            return;
        }
        if (KEY_41.equals(widgetType)) {
            if (Utils.isChinaContainsTWUser()) {
                ((TextView) includeView.findViewById(R.id.tv_currentcity)).setText(R.string.widget_preview_cityname);
                ((TextView) includeView.findViewById(R.id.tv_currenttem)).setText("13");
                ((TextView) includeView.findViewById(R.id.tv_currentweather)).setText(R.string.cloudy);
            }
        } else if (KEY_42.equals(widgetType)) {
            if (Utils.isChinaContainsTWUser()) {
                ((TextView) includeView.findViewById(R.id.tv_currentcity)).setText(R.string.widget_preview_cityname);
                ((TextView) includeView.findViewById(R.id.tv_currenttem)).setText("13");
                ((TextView) includeView.findViewById(R.id.tv_tem_range)).setText("5/15℃");
                ((TextView) includeView.findViewById(R.id.tv_aqi_name)).setText(R.string.weather_aqi_3);
                ((TextView) includeView.findViewById(R.id.tv_aqi_value)).setText("108");
                ((TextView) includeView.findViewById(R.id.tv_currentweather)).setText(R.string.cloudy);
            }
        } else if (KEY_52.equals(widgetType)) {
            if (Utils.isChinaContainsTWUser()) {
                ((TextView) includeView.findViewById(R.id.tv_city)).setText(R.string.widget_preview_cityname);
                ((TextView) includeView.findViewById(R.id.tv_aqi_desc)).setText(R.string.weather_aqi_3);
                ((TextView) includeView.findViewById(R.id.tv_aqi_value)).setText("108");
                ((TextView) includeView.findViewById(R.id.tv_current_tem)).setText("18℃");

                ((TextView) includeView.findViewById(R.id.tv_tem_range_1)).setText("10/20℃");
                ((TextView) includeView.findViewById(R.id.tv_week_2)).setText(R.string.tuesday);
                ((TextView) includeView.findViewById(R.id.tv_tem_range_2)).setText("18/20℃");
                ((TextView) includeView.findViewById(R.id.tv_week_3)).setText(R.string.wednesday);
                ((TextView) includeView.findViewById(R.id.tv_tem_range_3)).setText("18/20℃");
            }
        } else if (KEY_45_CALENDAR.equals(widgetType)) {
            // Calendar.MONTH is zero-based, hence the +1. Cells are matched by index, so each id
            // array must have at least as many entries as monthDays.
            Calendar calendarDate = Calendar.getInstance();
            List<CalendarDate> monthDays = AppWidgetCalendarUtis.getCalendarMonthDays(calendarDate.get(Calendar.YEAR), calendarDate.get(Calendar.MONTH) + 1);
            int[] calendarDaySolarIds = AppWidgetCalendarUtis.getCalendarDaySolarIds();
            int[] calendarDayLunarIds = AppWidgetCalendarUtis.getCalendarDayLunarIds();
            int[] calendarDayWorkIds = AppWidgetCalendarUtis.getCalendarDayWorkIds();
            for (int i = 0; i < monthDays.size(); i++) {
                CalendarDate day = monthDays.get(i);
                TextView tv_single_solar = includeView.findViewById(calendarDaySolarIds[i]);
                TextView tv_single_lunar = includeView.findViewById(calendarDayLunarIds[i]);
                TextView tv_single_work = includeView.findViewById(calendarDayWorkIds[i]);
                tv_single_solar.setText(day.getDay_solar());

                // Tags are set in order, so the current-month check at the end wins. Example: a
                // weekend day from the previous month gets "isWeekend", then "alpha_widget", and
                // is recoloured with the alpha colour.
                if (day.isWeekend()) {
                    tv_single_solar.setTag("isWeekend");
                }
                if (day.getIsImportantFestival() == 1) {
                    tv_single_lunar.setTag("isImportantFestive1");
                } else if (day.getIsImportantFestival() == 0) {
                    tv_single_lunar.setTag("isImportantFestive0");
                }

                tv_single_solar.setTextColor(day.getDay_solar_textcolor());
                if (LanguageUtils.isChinaContainsTWUser()) {
                    tv_single_lunar.setText(day.getDay_lunar());
                    tv_single_lunar.setTextColor(day.getDay_lunar_textcolor());
                    // Lunar and work labels appear only for China/TW users; the -22dp top margin
                    // pulls the work label up to overlap its cell.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_single_work.getLayoutParams();
                    layoutParams.topMargin = DeviceUtil.dip2px(MyApplication.getContextObject(), -22);
                    tv_single_work.setLayoutParams(layoutParams);
                    tv_single_work.setText(AppWidgetCalendarUtis.getWork(day.getWorkType()));
                    tv_single_work.setTextColor(day.getWork_textcolor());

                }
                if (!day.isCurrentMonth()) {
                    tv_single_solar.setTag("alpha_widget");
                    tv_single_lunar.setTag("alpha_widget");
                }

            }
            TextView yearMonth = includeView.findViewById(R.id.tv_year_month);
            yearMonth.setText(com.lu.utils.DateUtils.getCalendarDay(getApplicationContext()));
            // Uses the first day's solar colour, so monthDays must not be empty.
            yearMonth.setTextColor(monthDays.get(0).getDay_solar_textcolor());
            //修改widget的一些布局
            includeView.findViewById(R.id.ll_week_5).setVisibility(View.GONE);
            includeView.findViewById(R.id.ll_week_4).setVisibility(View.GONE);
            View rl_top = includeView.findViewById(R.id.rl_top);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_top.getLayoutParams();
            layoutParams.height = DeviceUtil.dip2px(getApplicationContext(), 30);
            rl_top.setLayoutParams(layoutParams);
            View ll_month = includeView.findViewById(R.id.ll_month);
            updateFirstDayOfWeekTopView();
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ll_month.getLayoutParams();
            layoutParams1.bottomMargin = 0;
            ll_month.setLayoutParams(layoutParams1);
        }
    }

    private void updateFirstDayOfWeekTopView() {
        if (includeView == null) {
            return;
        }
        TextView[] textViews = new TextView[]{
                includeView.findViewById(R.id.tv_week_0),
                includeView.findViewById(R.id.tv_week_1),
                includeView.findViewById(R.id.tv_week_2),
                includeView.findViewById(R.id.tv_week_3),
                includeView.findViewById(R.id.tv_week_4),
                includeView.findViewById(R.id.tv_week_5),
                includeView.findViewById(R.id.tv_week_6)
        };
        // Sunday-first or Monday-first header order; any other first day leaves the layout's own
        // labels.
        int firstDayOfWeek = CalendarUtils.getFirstDayOfWeek();
        if (firstDayOfWeek == Calendar.SUNDAY) {
            setFirstDayOfWeekToSunday(textViews);
        } else if (firstDayOfWeek == Calendar.MONDAY) {
            setFirstDayOfWeekToMonday(textViews);
        }
    }

    /**
     * Fills the seven headers Monday first, ending with 日.
     */
    private void setFirstDayOfWeekToMonday(TextView[] textViews) {
        textViews[0].setText("一");
        textViews[1].setText("二");
        textViews[2].setText("三");
        textViews[3].setText("四");
        textViews[4].setText("五");
        textViews[5].setText("六");
        textViews[6].setText("日");
    }

    /**
     * Fills the seven headers Sunday first, starting with 日.
     */
    private void setFirstDayOfWeekToSunday(TextView[] textViews) {
        textViews[0].setText("日");
        textViews[1].setText("一");
        textViews[2].setText("二");
        textViews[3].setText("三");
        textViews[4].setText("四");
        textViews[5].setText("五");
        textViews[6].setText("六");
    }

}
