/*
 * Shows a preview page for one desktop weather-widget skin. For a downloaded skin it shows the
 * skin's remote preview images. For the built-in default skin it inflates the real widget layouts,
 * resizes them, fills them with sample text and colours them with the saved widget style.
 * navToSkinDetailActivity packs the skin info and a default flag into the Intent. initData unpacks
 * them, initView builds the title bar and the image previews, and onResume rebuilds the default
 * previews each time the page returns to the front. The default-preview path works through shared
 * fields: addDefaultView stores the inflated layout in showView and loads colours and icon ids
 * into the colour fields. The change methods then read both and write them back.
 */
package com.lu.ashionweather.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.BaseActivity;
import com.lu.ashionweather.activity.WidgetEditStyleActivity;
import com.lu.ashionweather.activity.WidgetHelpSetActivity;
import com.lu.ashionweather.activity.WidgetSetActivity;
import com.lu.ashionweather.utils.AppWidgetUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WallpaperUtils;
import com.lu.ashionweather.widgetskin.EWidgetSize;
import com.lu.ashionweather.widgetskin.SkinUtils;
import com.lu.ashionweather.widgetskin.bean.SkinDownloadInfo;
import com.lu.ashionweather.widgetskin.bean.SkinWidgetSettingInfo;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.dialog.NeedScrollViewDialog;
import com.lu.imgloader.LoadeImageProxy;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.textsize.TextSizeUtils;
import com.lu.utils.DeviceUtil;

import java.util.List;

/**
 * Also serves as the click listener for its own back, help and skin-settings views, which
 * initListener registers.
 */
public class SkinDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the Intent extra, false if missing; it picks between the image previews built in
     * initView and the inflated previews built in setDefaultSkinStyle.
     */
    private boolean isDefault;
    /**
     * Must be non-null by the time initData reads the title, or initData throws.
     */
    private SkinWidgetSettingInfo skinWidgetSettingInfo;
    private String title;
    private LinearLayout llPic;
    private TextView tv_title;
    private ImageView iv_back;
    private RelativeLayout rlv_title;
    private View viewLayer;
    private ImageButton questionButton;
    private TextView tvSkinSet;

    /**
     * Preview sizes in pixels, converted once per instance from 284dp wide and 66dp or 153dp high
     * using the application context; one-row and two-row previews share the same width.
     */
    int width = DeviceUtil.dip2px(MyApplication.getContextObject(), 284);
    int oneRowHeight = DeviceUtil.dip2px(MyApplication.getContextObject(), 66);
    int twoRowHeight = DeviceUtil.dip2px(MyApplication.getContextObject(), 153);
    /**
     * The colour and icon fields are loaded per layout key by getDefaultColor and written again by
     * changeTextColor and changeBgColor, so they always hold the values of the last preview built.
     */
    int bgColor;
    int textColor;
    int arrowResultId;
    int backSrcId;
    int horinResultId;
    int refreshResourceId;
    int locationResultId;
    int alphaTextColor;
    float bgProgress;

    @Override
    public String getPageName() {
        return "皮肤详情界面";
    }

    @Override
    public void initAd() {

    }

    /**
     * Starts the page from the application context rather than an Activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is set; Android refuses such a start without it.
     */
    public static void navToSkinDetailActivity(boolean isDefault, SkinWidgetSettingInfo skinWidgetSettingInfo) {
        Intent intent = new Intent(MyApplication.getContextObject(), SkinDetailActivity.class);
        intent.putExtra("isDefault", isDefault);
        // initData reads this back with getSerializableExtra, so the key string and the
        // Serializable form must match on both sides.
        intent.putExtra("skinWidgetSettingInfo", skinWidgetSettingInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContextObject().startActivity(intent);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The key names must stay identical to those written in navToSkinDetailActivity.
        skinWidgetSettingInfo = (SkinWidgetSettingInfo) intent.getSerializableExtra("skinWidgetSettingInfo");
        title = skinWidgetSettingInfo.getTitle();
        // Missing extra falls back to false, which selects the downloaded-skin image path.
        isDefault = intent.getBooleanExtra("isDefault", false);
    }

    @Override
    public void initView() {
        // Reads title and isDefault, so initData must already have run; the help button reuses the
        // share-button slot with a question icon.
        setContentView(R.layout.activity_skin_detail);
        iv_back = findViewById(R.id.btn_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
        viewLayer = findViewById(R.id.viewLayer);
        questionButton = findViewById(R.id.shareBtnLayout);
        questionButton.setImageResource(R.drawable.pic_ask);
        questionButton.setVisibility(View.VISIBLE);
        rlv_title = findViewById(R.id.title_acSkinDetail);
        llPic = findViewById(R.id.ll_pic_acSkinDetail);
        tvSkinSet = findViewById(R.id.tv_skin_set);

        //设置背景壁纸
        View layout = findViewById(R.id.rl_acSkinDetail);
        WallpaperUtils.setWallPaper(layout);
        // Called after the wallpaper is set so the title bar is pushed below the transparent
        // status bar set up in setStatusBarColor.
        setStatusBarHeight();

        // Default skins get no images here; their previews are inflated in setDefaultSkinStyle
        // from onResume, which runs after this.
        if (!isDefault) {
            List<SkinDownloadInfo> skins = skinWidgetSettingInfo.getSkins();
            int add4x1 = 0;
            int add4x2 = 0;
            // At most one one-row and one two-row image is added, whatever the list length; an
            // empty list adds nothing and leaves llPic empty.
            for (int i = 0; i < skins.size(); i++) {
                SkinDownloadInfo skinDownloadInfo = skins.get(i);
                EWidgetSize eWidgetSize = skinDownloadInfo.geteWidgetSize();
                // 4x1 and 5x1 share the one-row slot, 4x2 and 5x2 the two-row slot, and any other
                // size is ignored. Example: for sizes [4x1, 5x2, 4x2] the 4x1 image is added, the
                // 5x2 image is inserted above it and the 4x2 entry is skipped.
                switch (eWidgetSize) {
                    case ST_4x1:
                    case ST_5x1:
                        // The flag, not the list order, decides which skin supplies the image: the
                        // first matching entry wins.
                        if (add4x1 == 0) {
                            ImageView imageView = new ImageView(this);
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.skin_place_holder_4x1));
                            // The placeholder is set directly and is also passed as loading and
                            // error image, so the slot keeps its 284x66dp shape until the remote
                            // image arrives or fails.
                            LoadeImageProxy.obtain().loadImage(skinDownloadInfo.getImgUrl(), imageView, R.drawable.skin_place_holder_4x1, R.drawable.skin_place_holder_4x1);
                            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, oneRowHeight);
                            linearParams.topMargin = DeviceUtil.dip2px(MyApplication.getContextObject(), 50);
                            llPic.addView(imageView, linearParams);
                            add4x1 = 1;
                        }
                        break;
                    case ST_4x2:
                    case ST_5x2:
                        if (add4x2 == 0) {
                            ImageView imageView = new ImageView(this);
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.skin_place_holder_4x2));
                            LoadeImageProxy.obtain().loadImage(skinDownloadInfo.getImgUrl(), imageView, R.drawable.skin_place_holder_4x2, R.drawable.skin_place_holder_4x2);
                            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, twoRowHeight);
                            linearParams.topMargin = DeviceUtil.dip2px(MyApplication.getContextObject(), 50);
                            // Index 0 puts the two-row preview above any one-row preview already
                            // added, so the tall image is always on top.
                            llPic.addView(imageView, 0, linearParams);
                            add4x2 = 1;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Applied last so the read-mode layer covers the previews just added.
        updateReadMode();
    }


    /**
     * Only acts for the default skin; it clears llPic first so repeated calls from onResume do not
     * stack duplicate previews.
     */
    private void setDefaultSkinStyle() {
        if (isDefault) {
            llPic.removeAllViews();
            // Order of these calls is the top-to-bottom order on screen: 4x2, 4x1, 5x2, 5x1, each
            // appended with a 25dp top margin.
            addDefaultView("KEY_42");
            addDefaultView("KEY_41");
            addDefaultView("KEY_52");
            addDefaultView("KEY_51");
            tvSkinSet.setVisibility(View.VISIBLE);
            // SMALL gets 18, MIDDLE and LARGE share 20, MAX gets 22; any other type keeps the
            // layout's text size.
            switch (TextSizeManager.textSizeType) {
                case SMALL:
                    TextSizeUtils.setTextSize_18(tvSkinSet);
                    break;
                case MIDDLE:
                case LARGE:
                    TextSizeUtils.setTextSize_20(tvSkinSet);
                    break;
                case MAX:
                    TextSizeUtils.setTextSize_22(tvSkinSet);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here, instead of in initView, means colours are read fresh by getDefaultColor
        // each time the page comes back, for example after returning from WidgetSetActivity.
        setDefaultSkinStyle();
    }

    @Override
    public void updateReadMode() {
        // The layer is always made visible; ReadModeUtils then picks its background for the
        // current read mode.
        viewLayer.setVisibility(View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
    }

    @Override
    public void initListener() {
        iv_back.setOnClickListener(this);
        questionButton.setOnClickListener(this);
        tvSkinSet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A rapid second tap on the same view is dropped before any branch runs.
        if (FastClickUtil.isFastDoubleClick(v)) {
            //防止重复点击
            return;
        }
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.shareBtnLayout:
                // Without widget pinning support the help is a web page, and a usage event is
                // logged for that branch only; with pinning support a local dialog is shown and no
                // event is logged.
                if (!SkinUtils.isSupportPinWidget()) {
                    UseHelpActivity.jump2web(this, getString(R.string.set_desktop_weather), Utils.getAddPluginUrl(), true);
                    UmengUtils.onEvent(MyApplication.getContextObject(), "Me_DesktopSkin_Help", "Position", "详情页_帮助");
                } else {
                    showTipsDialog();
                }
                break;
            case R.id.tv_skin_set:
                UmengUtils.onEvent(MyApplication.getContext(), "Me_DesktopSkin_DefaultSkin_SkinSettings");
                // Opens the widget style settings; on return, onResume rebuilds the default
                // previews with the new colours.
                WidgetSetActivity.startWidgetSetActivity(SkinDetailActivity.this, WidgetSetActivity.WeatherWidget);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a dialog from texts shared with SetVoiceAlarmClockActivity so both pages show the
     * same widget help wording.
     */
    private void showTipsDialog() {
        String msg = SetVoiceAlarmClockActivity.getWidgetHelpTips();
        String dialogTitle = MyApplication.getContextObject().getString(R.string.label_tips);
        String btn1 = SetVoiceAlarmClockActivity.getLeftButtonText();
        String btn2 = SetVoiceAlarmClockActivity.getRightButtonText();

        NeedScrollViewDialog tipsDialog = new NeedScrollViewDialog(this);
        // The right-button text goes into setTextString before the left-button text.
        tipsDialog.setTextString(dialogTitle, msg, btn2, btn1);
        // The listener passed first opens WidgetHelpSetActivity; the other two slots are null.
        tipsDialog.init(view -> startActivity(new Intent(SkinDetailActivity.this, WidgetHelpSetActivity.class)), null, null);
        tipsDialog.show();
    }


    /**
     * Only on KitKat and later, and only when not full screen, is the title's top margin set to
     * the status-bar height; otherwise the layout margin is left as it is.
     */
    private void setStatusBarHeight() {
        boolean showInStatusBar = !StatusBarUtil.isFullScreen(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (showInStatusBar) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlv_title.getLayoutParams();
            int statusBarHeight = Utils.getStatusBarHeight(this);
            // Overwrites any top margin from the layout instead of adding to it.
            params.topMargin = statusBarHeight;
            rlv_title.setLayoutParams(params);
        }
    }

    @Override
    protected void setStatusBarColor() {
        // The status bar is made transparent over the wallpaper image, which is why
        // setStatusBarHeight has to offset the title.
        StatusBarUtil.setTransparentOfImage(this, false);
    }

    /**
     * Builds one live preview for a layout key: inflate, resize, fill sample values, load saved
     * colours, apply them, then append. Keys other than the four known ones leave layoutId 0 and
     * params null. Any exception inside the try, from inflating to adding the view, is caught and
     * that preview is simply not shown.
     */
    private void addDefaultView(String key) {
        int layoutId = 0;
        LinearLayout.LayoutParams params = null;
        if ("KEY_41".equals(key)) {
            // Chinese/Taiwan users get the zhcn layouts, everyone else the en layouts;
            // setDefaultValue uses the same test to decide whether to fill sample text.
            layoutId = Utils.isChinaContainsTWUser() ? R.layout.appwidget_zhcn_new_4x1 : R.layout.appwidget_en_4x1;
            params = new LinearLayout.LayoutParams(width, oneRowHeight);
        } else if ("KEY_42".equals(key)) {
            layoutId = Utils.isChinaContainsTWUser() ? R.layout.appwidget_zhcn_new_4x2 : R.layout.appwidget_en_4x2;
            params = new LinearLayout.LayoutParams(width, twoRowHeight);
        } else if ("KEY_51".equals(key)) {
            layoutId = Utils.isChinaContainsTWUser() ? R.layout.appwidget_zhcn_new_5x1 : R.layout.appwidget_en_5x1;
            params = new LinearLayout.LayoutParams(width, oneRowHeight);
        } else if ("KEY_52".equals(key)) {
            layoutId = Utils.isChinaContainsTWUser() ? R.layout.appwidget_zhcn_new_5x2 : R.layout.appwidget_en_5x2;
            params = new LinearLayout.LayoutParams(width, twoRowHeight);
        }
        try {
            // Assigned to the field, not a local, because changeBgColor and changeTextColor act on
            // showView.
            showView = LayoutInflater.from(this).inflate(layoutId, null);
            // Application context is used for dp conversion in the style methods; the sizes come
            // out the same as with the activity context on a single display.
            setViewStyle(showView, key, MyApplication.getContextObject());
            setDefaultValue(showView, key);

            // Must run before the two change calls, which take the fields it fills as arguments.
            getDefaultColor(MyApplication.getContextObject(), key);
            changeBgColor(bgColor, bgProgress);
            // Passes the fields back into themselves; the net effect is applying the loaded
            // colours and icons to the preview.
            changeTextColor(textColor, alphaTextColor, backSrcId, horinResultId, arrowResultId
                    , refreshResourceId, locationResultId);
            // 25dp between default previews, against 50dp for downloaded-skin images in initView.
            params.topMargin = DeviceUtil.dip2px(MyApplication.getContextObject(), 25);
            llPic.addView(showView, params);
        } catch (Exception e) {
        }
    }

    /**
     * A null view or an unknown key does nothing.
     */
    private void setViewStyle(View showView, String key, Context widgetContext) {
        if (showView == null) {
            return;
        }
        if ("KEY_41".equals(key)) {
            setWidget4X1Style(showView, widgetContext);
        } else if ("KEY_42".equals(key)) {
            setWidget4X2Style(showView, widgetContext);
        } else if ("KEY_51".equals(key)) {
            setWidget5X1Style(showView, widgetContext);
        } else if ("KEY_52".equals(key)) {
            setWidget5X2Style(showView, widgetContext);
        }
    }

    /**
     * Shrinks the one-row 4x1 layout to fit the 66dp preview height, with text sizes in dip so
     * system font scaling does not enlarge it. Views missing from a layout are skipped.
     */
    private void setWidget4X1Style(View showView, Context widgetContext) {
        View view = showView.findViewById(R.id.tv_time);
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 29);
            }
            // The cast assumes the view's parent is a RelativeLayout in the inflated layout; a
            // different parent throws ClassCastException, which addDefaultView catches.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = DeviceUtil.dip2px(widgetContext, 40);
            view.setLayoutParams(layoutParams);
        }

        view = showView.findViewById(R.id.tv_pm_am);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        }

        view = showView.findViewById(R.id.ll_city);
        if (view != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = DeviceUtil.dip2px(widgetContext, 17);
            view.setLayoutParams(layoutParams);
        }

        TextView textView = showView.findViewById(R.id.tv_currentcity);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }

        view = showView.findViewById(R.id.iv_current_pic);
        if (view != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = DeviceUtil.dip2px(widgetContext, 40);
            layoutParams.width = DeviceUtil.dip2px(widgetContext, 40);
            view.setLayoutParams(layoutParams);
        }

        textView = showView.findViewById(R.id.tv_currenttem);
        if (textView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            params.height = DeviceUtil.dip2px(widgetContext, 40);
            textView.setLayoutParams(params);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 29);
        }

        textView = showView.findViewById(R.id.tv_tmp);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }

        textView = showView.findViewById(R.id.tv_currentweather);
        if (textView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            // The params object is changed in place without setLayoutParams; because the view is
            // not attached yet, the new margin is read at its first layout.
            params.topMargin = DeviceUtil.dip2px(widgetContext, 20);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }

        textView = showView.findViewById(R.id.tv_check_weather);
        if (textView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.height = DeviceUtil.dip2px(widgetContext, 17);
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }
    }

    /**
     * Fits the two-row 4x2 layout into the preview: the root is set to 132dp high with 8dp side
     * padding and inner rows and icons are made smaller. The ll_root cast assumes a FrameLayout
     * parent.
     */
    private void setWidget4X2Style(View showView, Context widgetContext) {
        View view;
        FrameLayout.LayoutParams frameLayoutParams;
        view = showView.findViewById(R.id.ll_root);
        if (view != null) {
            frameLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            frameLayoutParams.height = DeviceUtil.dip2px(widgetContext, 132);
            view.setLayoutParams(frameLayoutParams);
            view.setPadding(DeviceUtil.dip2px(widgetContext, 8), 0, DeviceUtil.dip2px(widgetContext, 8), 0);
        }

        TextView textView = showView.findViewById(R.id.tv_currentcity);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        }

        view = showView.findViewById(R.id.ll_time);
        if (view != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = DeviceUtil.dip2px(widgetContext, 60);
            view.setLayoutParams(layoutParams);
        }

        view = showView.findViewById(R.id.tv_time);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
        }

        view = showView.findViewById(R.id.tv_pm_am);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }

        view = showView.findViewById(R.id.tv_lappwidget_solar_calendar);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        }

        view = showView.findViewById(R.id.tv_lappwidget_week);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        }

        textView = showView.findViewById(R.id.tv_lappwidget_lunar_calendar);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        }

        textView = showView.findViewById(R.id.tv_check_weather);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.height = DeviceUtil.dip2px(widgetContext, 28);
            textView.setLayoutParams(layoutParams);
        }

        view = showView.findViewById(R.id.iv_current_weather_icon);
        if (view != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = DeviceUtil.dip2px(widgetContext, 40);
            layoutParams.width = DeviceUtil.dip2px(widgetContext, 40);
            // setMargins replaces all four margins, so only the 7dp bottom margin remains.
            layoutParams.setMargins(0, 0, 0, DeviceUtil.dip2px(widgetContext, 7));
            view.setLayoutParams(layoutParams);
        }

        textView = showView.findViewById(R.id.tv_currenttem);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }

        textView = showView.findViewById(R.id.tv_tem_range);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        }

        textView = showView.findViewById(R.id.tv_currentweather);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        }

        view = showView.findViewById(R.id.ll_voice_temrange);
        if (view != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.bottomMargin = 0;
            view.setLayoutParams(layoutParams);
        }

        view = showView.findViewById(R.id.iv_voice);
        if (view != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = DeviceUtil.dip2px(widgetContext, 22);
            layoutParams.width = DeviceUtil.dip2px(widgetContext, 22);
            view.setLayoutParams(layoutParams);
        }

        view = showView.findViewById(R.id.ll_aqi);
        if (view != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = DeviceUtil.dip2px(widgetContext, 15);
            view.setLayoutParams(layoutParams);
        }

        textView = showView.findViewById(R.id.tv_aqi_name);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        }

        textView = showView.findViewById(R.id.tv_aqi_value);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        }
    }

    /**
     * Resizes the five-day row of the 5x1 layout; the three id arrays are indexed together, so
     * entry i of each belongs to day i and all three must keep length 5 to match the loop.
     */
    private void setWidget5X1Style(View showView, Context widgetContext) {
        TextView textView;
        View view;
        RelativeLayout.LayoutParams rlLayoutParams;
        LinearLayout.LayoutParams llLayoutParams;
        int[] weekIds = new int[]{R.id.tv_week_1, R.id.tv_week_2, R.id.tv_week_3, R.id.tv_week_4, R.id.tv_week_5};
        int[] iconIds = new int[]{R.id.iv_img_1, R.id.iv_img_2, R.id.iv_img_3, R.id.iv_img_4, R.id.iv_img_5};
        int[] temIds = new int[]{R.id.tv_tem_range_1, R.id.tv_tem_range_2, R.id.tv_tem_range_3, R.id.tv_tem_range_4, R.id.tv_tem_range_5};
        // Each day's week text and temperature text go to 10dip and its icon to 24x24dp.
        for (int i = 0; i < 5; i++) {
            textView = showView.findViewById(weekIds[i]);
            if (textView != null) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }

            textView = showView.findViewById(temIds[i]);
            if (textView != null) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }

            view = showView.findViewById(iconIds[i]);
            if (view != null) {
                llLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                llLayoutParams.height = DeviceUtil.dip2px(widgetContext, 24);
                llLayoutParams.width = DeviceUtil.dip2px(widgetContext, 24);
                view.setLayoutParams(llLayoutParams);
            }
        }
        textView = showView.findViewById(R.id.tv_check_weather);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }
        view = showView.findViewById(R.id.ll_check_more_weather);
        if (view != null) {
            rlLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // WRAP_CONTENT lets the 'more weather' block shrink to its content instead of a fixed
            // width.
            rlLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setLayoutParams(rlLayoutParams);
        }

        view = showView.findViewById(R.id.ll_middle);
        if (view != null) {
            rlLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            rlLayoutParams.height = DeviceUtil.dip2px(widgetContext, 24);
            view.setLayoutParams(rlLayoutParams);
        }

        view = showView.findViewById(R.id.rl_into_weather);
        if (view != null) {
            llLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            llLayoutParams.width = DeviceUtil.dip2px(widgetContext, 30);
            view.setLayoutParams(llLayoutParams);
        }
        view = showView.findViewById(R.id.iv_arrow);
        if (view != null) {
            rlLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            rlLayoutParams.leftMargin = DeviceUtil.dip2px(widgetContext, 7);
            view.setLayoutParams(rlLayoutParams);
        }
    }

    /**
     * Fits the 5x2 layout: root 132dp high with 7dp padding, current-weather block 102dp high, a
     * 23dp city/AQI row and a 30dp bottom forecast row with only days 2 and 3 resized.
     */
    private void setWidget5X2Style(View showView, Context widgetContext) {
        View view;
        FrameLayout.LayoutParams frameLayoutParams;
        RelativeLayout.LayoutParams rlLayoutParams;
        LinearLayout.LayoutParams llLayoutParams;
        view = showView.findViewById(R.id.ll_root);
        if (view != null) {
            frameLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            frameLayoutParams.height = DeviceUtil.dip2px(widgetContext, 132);
            view.setLayoutParams(frameLayoutParams);
            view.setPadding(DeviceUtil.dip2px(widgetContext, 7), 0, DeviceUtil.dip2px(widgetContext, 7), 0);
        }

        view = showView.findViewById(R.id.ll_current_weather_view);
        if (view != null) {
            llLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            llLayoutParams.height = DeviceUtil.dip2px(widgetContext, 102);
            view.setLayoutParams(llLayoutParams);
        }

        // Gravity is set here because the row's height is being fixed at 23dp and its children
        // should stay vertically centred within it.
        LinearLayout linearLayout = showView.findViewById(R.id.ll_ciyt_aqi);
        if (linearLayout != null) {
            rlLayoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            rlLayoutParams.height = DeviceUtil.dip2px(widgetContext, 23);
            rlLayoutParams.bottomMargin = 0;
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setLayoutParams(rlLayoutParams);
        }
        view = showView.findViewById(R.id.ll_current_time);
        if (view != null) {
            rlLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            rlLayoutParams.height = DeviceUtil.dip2px(widgetContext, 59);
            view.setLayoutParams(rlLayoutParams);
        }

        view = showView.findViewById(R.id.tv_time);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
        }

        view = showView.findViewById(R.id.tv_pm_am);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }

        view = showView.findViewById(R.id.iv_voice);
        if (view != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = DeviceUtil.dip2px(widgetContext, 22);
            layoutParams.width = DeviceUtil.dip2px(widgetContext, 22);
            view.setLayoutParams(layoutParams);
        }

        view = showView.findViewById(R.id.ll_date);
        if (view != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = DeviceUtil.dip2px(widgetContext, 15);
            layoutParams.bottomMargin = 0;
            view.setLayoutParams(layoutParams);
        }

        view = showView.findViewById(R.id.tv_solar_calendar);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        }

        view = showView.findViewById(R.id.tv_week);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        }

        view = showView.findViewById(R.id.tv__lunar_calendar);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        }

        TextView textView = showView.findViewById(R.id.tv_city);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        }

        view = showView.findViewById(R.id.ll_aqi);
        if (view != null) {
            llLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            llLayoutParams.height = DeviceUtil.dip2px(widgetContext, 15);
            view.setLayoutParams(llLayoutParams);
        }

        textView = showView.findViewById(R.id.tv_aqi_desc);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        }
        textView = showView.findViewById(R.id.tv_aqi_value);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        }

        view = showView.findViewById(R.id.iv_current_weather_img);
        if (view != null) {
            rlLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            rlLayoutParams.height = DeviceUtil.dip2px(widgetContext, 40);
            rlLayoutParams.width = DeviceUtil.dip2px(widgetContext, 40);
            // These margin values are in pixels, unlike the dp-converted sizes around them, so
            // their on-screen size changes with screen density.
            rlLayoutParams.setMargins(0, 10, 0, 9);
            view.setLayoutParams(rlLayoutParams);
        }

        textView = showView.findViewById(R.id.tv_current_tem);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        }

        textView = showView.findViewById(R.id.tv_currentweather);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        }

        textView = showView.findViewById(R.id.tv_tem_range_1);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        }

        view = showView.findViewById(R.id.ll_bottom_weather);
        if (view != null) {
            llLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            llLayoutParams.height = DeviceUtil.dip2px(widgetContext, 30);
            view.setLayoutParams(llLayoutParams);
        }

        // Days 2 and 3 get 20dp icons here, smaller than the 24dp forecast icons of the 5x1
        // layout.
        view = showView.findViewById(R.id.iv_img_2);
        if (view != null) {
            llLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            llLayoutParams.height = DeviceUtil.dip2px(widgetContext, 20);
            llLayoutParams.width = DeviceUtil.dip2px(widgetContext, 20);
            view.setLayoutParams(llLayoutParams);
        }

        view = showView.findViewById(R.id.iv_img_3);
        if (view != null) {
            llLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            llLayoutParams.height = DeviceUtil.dip2px(widgetContext, 20);
            llLayoutParams.width = DeviceUtil.dip2px(widgetContext, 20);
            view.setLayoutParams(llLayoutParams);
        }

        textView = showView.findViewById(R.id.tv_week_2);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }

        textView = showView.findViewById(R.id.tv_tem_range_2);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }

        textView = showView.findViewById(R.id.tv_week_3);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }

        textView = showView.findViewById(R.id.tv_tem_range_3);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }
        textView = showView.findViewById(R.id.tv_check_weather);
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        }

    }

    /**
     * Fills literal sample values only for Chinese/Taiwan users; other users keep whatever text
     * the en layout contains, and 5x1 gets no sample text for anyone.
     */
    private void setDefaultValue(View showView, String key) {
        if (showView == null) {
            return;
        }
        TextView textView;
        // Inside each branch the views are used without null checks, so a layout missing one of
        // these ids throws and addDefaultView drops that preview.
        if ("KEY_41".equals(key)) {
            if (Utils.isChinaContainsTWUser()) {
                textView = showView.findViewById(R.id.tv_currentcity);
                textView.setText(R.string.widget_preview_cityname);
                textView = showView.findViewById(R.id.tv_currenttem);
                textView.setText("13");
                textView = showView.findViewById(R.id.tv_currentweather);
                textView.setText(R.string.cloudy);
            }

        } else if ("KEY_42".equals(key)) {
            if (Utils.isChinaContainsTWUser()) {
                textView = showView.findViewById(R.id.tv_currentcity);
                textView.setText(R.string.widget_preview_cityname);
                textView = showView.findViewById(R.id.tv_currenttem);
                textView.setText("13");
                textView = showView.findViewById(R.id.tv_tem_range);
                textView.setText("5/15℃");
                textView = showView.findViewById(R.id.tv_aqi_name);
                textView.setText(R.string.weather_aqi_3);
                textView = showView.findViewById(R.id.tv_aqi_value);
                textView.setText("108");
                textView = showView.findViewById(R.id.tv_currentweather);
                textView.setText(R.string.cloudy);
            }
        } else if ("KEY_52".equals(key)) {
            if (Utils.isChinaContainsTWUser()) {
                textView = showView.findViewById(R.id.tv_city);
                textView.setText(R.string.widget_preview_cityname);
                textView = showView.findViewById(R.id.tv_aqi_desc);
                textView.setText(R.string.weather_aqi_3);
                textView = showView.findViewById(R.id.tv_aqi_value);
                textView.setText("108");
                textView = showView.findViewById(R.id.tv_current_tem);
                textView.setText("18℃");
                textView = showView.findViewById(R.id.tv_tem_range_1);
                textView.setText("10/20℃");
                textView = showView.findViewById(R.id.tv_week_2);
                textView.setText(R.string.tuesday);
                textView = showView.findViewById(R.id.tv_tem_range_2);
                textView.setText("18/20℃");
                textView = showView.findViewById(R.id.tv_week_3);
                textView.setText(R.string.wednesday);
                textView = showView.findViewById(R.id.tv_tem_range_3);
                textView.setText("18/20℃");
            }

        }
        // Hides the loading label and shows the content root so the preview looks like a loaded
        // widget.
        if (showView.findViewById(R.id.tv_load_top) != null) {
            (showView.findViewById(R.id.tv_load_top)).setVisibility(View.GONE);
        }
        if (showView.findViewById(R.id.ll_root) != null) {
            (showView.findViewById(R.id.ll_root)).setVisibility(View.VISIBLE);
        }
        // Uses whatever bgColor holds at this point, which is the value from the previous key or 0
        // on the first call; addDefaultView replaces it right after through changeBgColor.
        showView.setBackgroundColor(bgColor);
    }

    /**
     * Loads the saved colours, background progress and icon resource ids for one layout key into
     * the shared fields; the context passed in is used for these lookups.
     */
    private void getDefaultColor(Context appWidgetContext, String key) {
        bgColor = AppWidgetUtils.getWidgetBgColor(appWidgetContext, key);
        textColor = AppWidgetUtils.getWidgetTextColor(appWidgetContext, key);
        alphaTextColor = AppWidgetUtils.getWidgetAlphaTextColor(appWidgetContext, key);
        bgProgress = AppWidgetUtils.getWidgetBgProgress(appWidgetContext, key);
        backSrcId = AppWidgetUtils.getWidgetBackIcon(appWidgetContext, key);
        arrowResultId = AppWidgetUtils.getWidgetArrowIcon(appWidgetContext, key);
        refreshResourceId = AppWidgetUtils.getWidgetRefreshIcon(appWidgetContext, key);
        horinResultId = AppWidgetUtils.getWidgetVoiceIcon(appWidgetContext, key);
        locationResultId = AppWidgetUtils.getWidgetLocationIcon(appWidgetContext, key);
    }

    /**
     * The most recently inflated default preview; null until addDefaultView first inflates, so the
     * two change methods must not be called before that.
     */
    private View showView;

    /**
     * Applies a text colour and icon set to showView, then remembers the values in the fields. The
     * parameters shadow the fields, so the this-qualified assignments at the end are what update
     * state.
     */
    public void changeTextColor(int textColor, int alphaTextColor, int backSrcId, int horinResultId, int arrowResultId,
                                int refreshResourceId, int locationResultId) {
        // The cast requires the inflated root to be a ViewGroup; the text colour and its lighter
        // variant are applied inside updateTxtColor.
        WidgetEditStyleActivity.updateTxtColor((ViewGroup) showView, textColor, alphaTextColor);
        ImageView iv_arrow = showView.findViewById(R.id.iv_arrow);
        ImageView iv_voice = showView.findViewById(R.id.iv_voice);
        ImageView iv_location = showView.findViewById(R.id.iv_widget_location_icon);
        ImageView iv_refresh = showView.findViewById(R.id.iv_refresh);
        // Each icon is optional because the four widget layouts do not all contain the same icons.
        if (iv_arrow != null) {
            iv_arrow.setImageResource(arrowResultId);
        }
        if (iv_voice != null) {
            iv_voice.setImageResource(horinResultId);
        }
        if (iv_location != null) {
            iv_location.setImageResource(locationResultId);
        }
        if (iv_refresh != null) {
            iv_refresh.setImageResource(refreshResourceId);
        }
        // backSrcId is stored with the rest but not set on any view in this method.
        this.textColor = textColor;
        this.alphaTextColor = alphaTextColor;
        this.backSrcId = backSrcId;
        this.horinResultId = horinResultId;
        this.arrowResultId = arrowResultId;
        this.refreshResourceId = refreshResourceId;
        this.locationResultId = locationResultId;
    }

    /**
     * Sets showView's background to a plain colour and stores it with the progress value; the
     * progress value is only stored here, not applied.
     */
    public void changeBgColor(int bgColor, float bgProgress) {
        showView.setBackgroundColor(bgColor);
        this.bgColor = bgColor;
        this.bgProgress = bgProgress;
    }
}
