/*
 * Lets the user preview and restyle the home-screen widgets that preferences mark as placed, with
 * one preview page per widget in a banner. initData reads these flags and builds mdates, the list
 * of widget keys, filtered by the widget type passed in the intent. The banner creates a
 * CustomViewHolder per page, and getCurrentHolder finds the holder whose view tag equals the
 * selected key. The color buttons and the transparency seek bar edit only that holder, and a page
 * change loads that page's holder values into both controls. Saving, or leaving with unsaved
 * changes and confirming, writes the changed holders and asks the widgets to refresh; when no
 * widget applies, the list holds only WIDGET_NO and editing and saving are skipped.
 */
package com.lu.ashionweather.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.dialog.WidgetSetDialog;
import com.lu.ashionweather.fragment.widget.WidgetStyleFragment;
import com.lu.ashionweather.service.NotificationService;
import com.lu.ashionweather.utils.AppWidgetUtils;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.utils.WallpaperUtils;
import com.lu.ashionweather.view.OvalView;
import com.lu.ashionweather.view.viewpagerbanner.Banner;
import com.lu.ashionweather.view.viewpagerbanner.holder.BannerViewHolder;
import com.lu.ashionweather.view.viewpagerbanner.holder.HolderCreator;
import com.lu.ashionweather.view.viewpagerbanner.holder.imple.CustomViewHolder;
import com.lu.ashionweather.view.viewpagerbanner.transformer.ScaleTransformer;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.dialog.FirstTypeDialog;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.Toast;

import java.util.ArrayList;
import java.util.List;

public class WidgetSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sentinel key stored alone in mdates when no widget matches. Each edit path, save and back
     * compare mdates.get(0) against it.
     */
    public static final String WIDGET_NO = "WIDGET_NO";

    private List<String> mdates;
    private List<CustomViewHolder> viewHolders;
    private int currentItem;
    /**
     * Index into mdates of the page the banner shows. onPageSelected updates it and
     * getCurrentHolder reads it, while currentItem only sets the banner's starting page.
     */
    private int sellectItem;
    /**
     * Cached holder for the selected page. changeBgColor and changeTextColor look it up only when
     * it is null, and onPageSelected refreshes it.
     */
    private CustomViewHolder currentHolder;
    private SeekBar seekBar;
    private Banner banner;
    private TextView tv_transparency;
    private TextView tv_textColor;
    private TextView tv_save;
    private TextView tv_title;
    private RelativeLayout rl_title;
    private OvalView[] colorBtns;
    /**
     * The color button currently shown as selected, kept so the next choice can deselect it.
     */
    private OvalView preOvalView;
    private LinearLayout ll_set_widget;

    public static String strWidgetType = "widgetType";

    /**
     * Widget type codes read from the intent extra. EnglishWidget admits the four weather sizes
     * and the calendar, WeatherWidget only the weather sizes, and CalendarWidget only the
     * calendar.
     */
    public static int WeatherWidget = 1;
    public static int CalendarWidget = 2;
    public static int EnglishWidget = 3;

    private int intWidgetType;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
     */
    public static void startWidgetSetActivity(Context context,
                                              int widgetType) {
        Intent intent = new Intent(context, WidgetSetActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(strWidgetType, widgetType);
        context.startActivity(intent);
    }


    @Override
    public String getPageName() {
        return "桌面插件设置界面";
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, which matches no type, so mdates ends up holding only
            // WIDGET_NO.
            intWidgetType = intent.getIntExtra(strWidgetType, 0);
        }
        viewHolders = new ArrayList<>(0);
        boolean hasWidget41 = SharedPreferenceUtils.getBoolean(getApplicationContext(), "widget_4x1", false);
        boolean hasWidget42 = SharedPreferenceUtils.getBoolean(getApplicationContext(), "widget_4x2", false);
        boolean hasWidget51 = SharedPreferenceUtils.getBoolean(getApplicationContext(), "widget_5x1", false);
        boolean hasWidget52 = SharedPreferenceUtils.getBoolean(getApplicationContext(), "widget_5x2", false);
        boolean hasWidget45 = SharedPreferenceUtils.getBoolean(getApplicationContext(), "widget_4x5_calendar", false);

        mdates = new ArrayList<>();
        // The order of these checks sets the page order: 4x1, 5x1, 4x2, 5x2, then the calendar.
        // For example, with the 4x1 and calendar flags set and type EnglishWidget, mdates is
        // KEY_41 then KEY_45_CALENDAR.
        if (hasWidget41 && (intWidgetType == WeatherWidget || intWidgetType == EnglishWidget)) {
            mdates.add("KEY_41");
        }
        if (hasWidget51 && (intWidgetType == WeatherWidget || intWidgetType == EnglishWidget)) {
            mdates.add("KEY_51");
        }
        if (hasWidget42 && (intWidgetType == WeatherWidget || intWidgetType == EnglishWidget)) {
            mdates.add("KEY_42");
        }
        if (hasWidget52 && (intWidgetType == WeatherWidget || intWidgetType == EnglishWidget)) {
            mdates.add("KEY_52");
        }
        if (hasWidget45 && (intWidgetType == CalendarWidget || intWidgetType == EnglishWidget)) {
            mdates.add("KEY_45_CALENDAR");
        }
        // Keeps mdates non-empty, so the mdates.get(0) calls and the banner always have an entry.
        if (mdates.size() == 0) {
            mdates.add(WIDGET_NO);
        }

        currentItem = 0;
        sellectItem = 0;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_widgetset);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.widget_set);
        viewLayer = findViewById(R.id.viewLayer);

        WallpaperUtils.setWallPaper(findViewById(R.id.rl_root));

        ll_set_widget = (LinearLayout) findViewById(R.id.ll_set_widget);
        tv_textColor = (TextView) findViewById(R.id.tv_textcolor);
        tv_transparency = (TextView) findViewById(R.id.tv_texttrans);
        tv_save = (TextView) findViewById(R.id.tv_ok);

        colorBtns = new OvalView[8];
        colorBtns[0] = (OvalView) findViewById(R.id.btn_white);
        colorBtns[1] = (OvalView) findViewById(R.id.btn_golden);
        colorBtns[2] = (OvalView) findViewById(R.id.btn_blue);
        colorBtns[3] = (OvalView) findViewById(R.id.btn_green);
        colorBtns[4] = (OvalView) findViewById(R.id.btn_purple);
        colorBtns[5] = (OvalView) findViewById(R.id.btn_red);
        colorBtns[6] = (OvalView) findViewById(R.id.btn_gray);
        colorBtns[7] = (OvalView) findViewById(R.id.btn_black);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        banner = (Banner) findViewById(R.id.banner);
        // The offscreen limit is set to the page count. viewHolders gains one entry for each
        // holder the creator makes, and getCurrentHolder, saveConfig and onBackPressed search only
        // that list.
        banner.setOffscreenPageLimit(mdates.size()).setPages(mdates, new HolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                CustomViewHolder holder = new CustomViewHolder();
                viewHolders.add(holder);
                return holder;
            }
        }).setCurrentItem(currentItem).setBannerAnimation(ScaleTransformer.class).start();

        // The controls start from the first key's stored settings, which matches the starting
        // page, currentItem 0.
        int textColor = AppWidgetUtils.getWidgetTextColor(getApplicationContext(), mdates.get(0));
        float bgProgress = AppWidgetUtils.getWidgetBgProgress(getApplicationContext(), mdates.get(0));
        setCurrentSelectColorView(textColor);
        setCurrentProgress(bgProgress);
        updateReadMode();
        TextSizeManager.setTextSize_16_16_18_20(tv_textColor, tv_transparency, tv_save);
        setStatusBarHeight();
    }

    private void setStatusBarHeight() {
        if (!StatusBarUtil.isFullScreen(this)) {
            // The title bar's top margin becomes the status bar height so it is not drawn under
            // the transparent status bar when the window is not full screen.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            layoutParams.topMargin = Utils.getStatusBarHeight(this);
            rl_title.setLayoutParams(layoutParams);
        }
    }

    // 阅读模式遮罩层
    private View viewLayer;

    @Override
    public void updateReadMode() {
        viewLayer.setVisibility(View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, ll_set_widget);
        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tv_textColor, tv_transparency);
    }

    private void changeBgColor(int bScolor, float progress) {
        // There is nothing to restyle when only the WIDGET_NO placeholder is shown.
        if (WIDGET_NO.equals(mdates.get(0))) return;
        if (currentHolder == null) {
            getCurrentHolder();
        }
        // The holder can still be null if no tag matches the selected key, and then the change is
        // dropped.
        if (currentHolder != null) currentHolder.changeBgColor(bScolor, progress);
    }

    private void changeTextColor(int textColor, int alphaTextColor, int backId,
                                 int voiceId, int arrowId, int refreshId, int locationId) {
        if (WIDGET_NO.equals(mdates.get(0))) return;
        if (currentHolder == null) {
            getCurrentHolder();
        }
        if (currentHolder != null) {
            currentHolder.changeTextColor(textColor, alphaTextColor, backId,
                    voiceId, arrowId, refreshId, locationId);
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        tv_save.setOnClickListener(this);

        for (int i = 0; i < colorBtns.length; i++) {
            colorBtns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v)) return;
                    if (preOvalView != null) preOvalView.setSelected(false);
                    preOvalView = (OvalView) v;
                    preOvalView.setSelected(true);
                    // Passes the button's text color, its alpha variant and its icon resource ids
                    // so the holder can recolor text and icons together.
                    changeTextColor(preOvalView.getOvalColor(), preOvalView.getAlpahOvalColor(), preOvalView.getBackSrcId(),
                            preOvalView.getHorinResultId(), preOvalView.getArrowResultId(), preOvalView.getRefreshResouceId(),
                            preOvalView.getLocationResultId());
                }
            });
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is scaled to an alpha from 0 to 255 over black. With max 100 and
                // progress 50, 255 * 50 / 100 gives 127 by integer division, and its hex text is
                // put before 000000 to form an ARGB color. fromUser is not checked, so
                // setCurrentProgress also pushes a color to the current holder whenever it moves
                // the bar.
                String bgcolor = "#" + WidgetStyleFragment.toHexString((Integer.valueOf("FF", 16) * progress / seekBar.getMax())) + "000000";
                changeBgColor(Color.parseColor(bgcolor), progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The index is set before getCurrentHolder so the lookup uses the new page. That
                // holder's progress and text color are then loaded into the controls.
                sellectItem = position;
                getCurrentHolder();
                if (currentHolder != null) {
                    setCurrentProgress(currentHolder.getBgProgress());
                    setCurrentSelectColorView(currentHolder.getTextColor());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setCurrentProgress(float progress) {
        // Progress is truncated to an int; for example, 37.8 becomes 37.
        seekBar.setProgress((int) progress);
    }

    private void setCurrentSelectColorView(int currentTextColor) {
        // Selects the button whose color equals the given one and deselects the rest. If none
        // matches, all are deselected and preOvalView keeps its old value.
        for (int i = 0; i < colorBtns.length; i++) {
            if (currentTextColor == colorBtns[i].getOvalColor()) {
                colorBtns[i].setSelected(true);
                preOvalView = colorBtns[i];
            } else {
                colorBtns[i].setSelected(false);
            }
        }
    }

    private void getCurrentHolder() {
        for (CustomViewHolder holder : viewHolders) {
            // Matching compares the holder's view tag with the selected key, not list position. If
            // nothing matches, currentHolder keeps its previous value.
            if (mdates.get(sellectItem).equals(holder.getCurrentViewTag())) {
                currentHolder = holder;
                break;
            }
        }
    }

    @Override
    public void initAd() {

    }

    @Override
    protected void setStatusBarColor() {
        // The status bar is made transparent; setStatusBarHeight adds the matching top margin to
        // the title bar.
        StatusBarUtil.setTransparentOfImage(this, false);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastDoubleClick(v)) return;
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_ok:
                // Save is ignored while only the placeholder is shown.
                if (WIDGET_NO.equals(mdates.get(0))) return;
                saveConfig();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With only the placeholder there is nothing to save, so back behaves normally.
        if (WIDGET_NO.equals(mdates.get(0))) {
            super.onBackPressed();
            return;
        }
        // One changed holder is enough to ask before leaving; otherwise back proceeds.
        for (CustomViewHolder holder : viewHolders) {
            if (holder.isChange()) {
                showDialog();
                return;
            }
        }
        super.onBackPressed();
    }

    private void showDialog() {
        WidgetSetDialog dialog = new WidgetSetDialog(WidgetSetActivity.this);
        // The left button saves and then finishes, and the right button finishes without saving.
        // The two-argument right callback does nothing.
        dialog.init(new FirstTypeDialog.OnClickLeftListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) return;
                saveConfig();
                finish();
            }
        }, null, new FirstTypeDialog.OnClickRightListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) return;
                finish();
            }

            @Override
            public void onClick(View v, String str) {

            }
        });
        dialog.show();
    }

    private void saveConfig() {
        for (CustomViewHolder holder : viewHolders) {
            if (holder.isChange()) holder.save();
        }
        // Widgets are refreshed through the shared appWidgetUtils when it is set; otherwise
        // NotificationService is started.
        if (AppConstant.StaticVariable.appWidgetUtils != null) {
            AppConstant.StaticVariable.appWidgetUtils.updateWidget();
        } else {
            NotificationService.startUtils(getApplicationContext(), null, -1);
        }
        // The toast is shown even when no holder had changes to save.
        Toast.makeText(this, R.string.save_success, android.widget.Toast.LENGTH_SHORT).show();
    }
}
