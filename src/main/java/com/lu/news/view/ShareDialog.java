/*
 * Builds a dialog anchored to the bottom of the screen. It holds a row of share targets, an
 * optional row of reading-mode and font items, a font-size panel and an ad slot. The constructor
 * fills the label maps first, builds the views from them, and then applies the current read-mode
 * colors. A share item sends the current url, title and type code to YmShareUtils and closes the
 * dialog. A settings item either switches the stored read mode and notifies the registered
 * callback, or swaps the rows for the font panel. show() always goes back to the rows, and
 * text-size changes are passed to the listener a caller registers.
 */
package com.lu.news.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lu.autoupdate.utils.UmengUtils;
import com.lu.news.NewsLibReadModeResource;
import com.lu.news.R;
import com.lu.news.ads.utils.SharedDialogInsertAd;
import com.lu.readmode.ReadModeManager;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.share.YmShareUtils;
import com.lu.utils.DeviceUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;

/**
 * The suppression covers the single-argument Resources.getDrawable calls used to load each item
 * icon.
 */
@SuppressWarnings("deprecation")
public class ShareDialog {

    public static final int WebViewFontSize_Small = 80;// 小字体
    public static final int WebViewFontSize_Middle = 100;// 中字体
    public static final int WebViewFontSize_Big = 120;// 大字体
    public static final int WebViewFontSize_Large = 150;// 超大字体

    private Activity context;
    /**
     * Type code passed to every share call; it is set once in the constructor from the ShareType.
     */
    private int mSharType;
    private View textSizeLayout;
    private LinearLayout shareLayout;
    private ModifyTextSizeView modifyTextSizeView;
    private LinearLayout setLayout;
    private Dialog dialog;
    private String shareUrl;
    private String shareTitle;
    private TextView cancel;
    /**
     * Share labels mapped to drawable ids; insertion order sets the left-to-right order of the
     * share row.
     */
    private LinkedHashMap<String, Integer> shareIons;
    /**
     * Settings labels mapped to drawable ids, in the left-to-right order of the settings row.
     */
    private LinkedHashMap<String, Integer> setIons;
    /**
     * Settings labels mapped to the numeric ids the click handler switches on; every setIons key
     * must also be a key here, because addSetView unboxes the looked-up value.
     */
    private HashMap<String, Integer> setIds;

    //友盟分享appName，appLogo
    private String appName;
    private int appLogo;

    /**
     * Share labels mapped to target media; the "more" label maps to null, so that item carries a
     * null tag.
     */
    private HashMap<String, SHARE_MEDIA> shareMedias;
    /**
     * When false, the settings row stays hidden, item text keeps its default color, and night mode
     * is drawn with the day colors.
     */
    private boolean isShowFontSieNightModle;
    /**
     * Caller's text-size listener; the slider's own listener forwards to it.
     */
    private ModifyTextSizeView.OnTextSizeChangListener onTextSizeChangListener;
    private SharedDialogInsertAd sharedDialogInsertAd;
    private View viewDialog;
    private View lineBottom;
    private View shareView;
    private View setView;
    /**
     * Overlay shown in product mode, in night mode when settings are enabled, and over the font
     * panel.
     */
    private View viewLayer;
    private TextView tv_set_text_title;
    private TextView adTitle;
    private View adView;
    /**
     * Caller's callback, run with the clicked item after a read-mode switch.
     */
    private View.OnClickListener dayNetOnclick;

    public enum ShareType {
        SHAR_TEXT, SHAR_PIC;
    }

    public ShareDialog(Activity context, String url, String content, ShareType shareType, String appName,
                       int appLogo) {
        // Delegates with the settings row and read-mode coloring enabled.
        this(context, url, content, shareType, appName, appLogo, true);
    }

    public ShareDialog(Activity context, String url, String content, ShareType shareType, String appName,
                       int appLogo, boolean isShowFontSieNightModle) {
        this.context = context;
        this.shareUrl = url;
        this.shareTitle = content;
        this.appName = appName;
        this.appLogo = appLogo;
        this.isShowFontSieNightModle = isShowFontSieNightModle;
        // The order matters: initView iterates the maps that initData fills, and updateDayAndNight
        // needs viewDialog, cancel and viewLayer, which initView assigns.
        getSharType(shareType);
        initData();
        initView();
        updateDayAndNight();
    }

    private void initView() {
        dialog = new Dialog(context, R.style.custom_share_dialog_style);
        viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_share_layout, null);
        shareLayout = (LinearLayout) viewDialog.findViewById(R.id.ll_share);
        adTitle = (TextView) viewDialog.findViewById(R.id.ll_ad).findViewById(R.id.tv_ad);
        adView = viewDialog.findViewById(R.id.ll_ad);
        textSizeLayout = viewDialog.findViewById(R.id.il_textsize);
        modifyTextSizeView = (ModifyTextSizeView) viewDialog.findViewById(R.id.modify_text_size);
        // The slider starts on the "middle" model each time the dialog is built.
        modifyTextSizeView.setCurrentModel("middle");
        setLayout = (LinearLayout) viewDialog.findViewById(R.id.ll_set);
        shareView = viewDialog.findViewById(R.id.hs_share);
        setView = viewDialog.findViewById(R.id.hs_set);
        viewLayer = viewDialog.findViewById(R.id.viewLayer);
        tv_set_text_title = (TextView) viewDialog.findViewById(R.id.tv_set_text_title);
        // The window sits at the bottom, full width with zero decor padding, so the content
        // reaches both screen edges.
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.share_DialogStyle);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        LayoutParams lp = window.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(viewDialog);
        // Both rows are filled once here; later label changes need a new dialog.
        addShareItem();
        addSetItem();
        lineBottom = viewDialog.findViewById(R.id.lineBottom);
        // cancel must be looked up before initListener runs, which attaches its click handler.
        cancel = (TextView) viewDialog.findViewById(R.id.tv_cancel);
        initListener();
        // The ad helper gets this dialog and the ad container; showShareView asks it to show the
        // ad on every show().
        insertAd();
    }

    private void insertAd() {
        sharedDialogInsertAd = new SharedDialogInsertAd(context, adView, false, this);
        sharedDialogInsertAd.insertAd();
    }

    /**
     * Resets to the share view before showing, so reopening after the font panel returns to the
     * rows. The click event is logged even when the dialog is already visible, and any exception
     * from these steps is caught and dropped.
     */
    public void show() {
        try {
            showShareView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
            UmengUtils.onEvent(context, "NewsDetailPage_More_Click");
        } catch (Exception e) {
        }
    }

    /**
     * Calling this when the dialog is hidden does nothing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Switching on a null ShareType throws a NullPointerException, so shareType must not be null.
     */
    private void getSharType(ShareType shareType) {
        switch (shareType) {
            case SHAR_TEXT:
                // Text sharing uses the literal code 2, while picture sharing uses the library
                // constant.
                mSharType = 2;
                break;
            case SHAR_PIC:
                mSharType = YmShareUtils.SHARE_IMAGE;
                break;
        }
    }

    /**
     * 添加分享项目
     */
    private void addShareItem() {
        // LinkedHashMap iteration keeps the insertion order from initData.
        Iterator<Entry<String, Integer>> itIons = shareIons.entrySet().iterator();
        while (itIons.hasNext()) {
            Entry<String, Integer> next = itIons.next();
            addShareView(next.getKey(), next.getValue());
        }
        // The last item already has a 12dp right margin; this extra 12dp blank view adds to that
        // gap at the end of the row.
        View view = new View(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceUtil.dip2px(context, 12f),
                LayoutParams.WRAP_CONTENT);
        shareLayout.addView(view, lp);
    }

    private void addSetItem() {
        Iterator<Entry<String, Integer>> itIons = setIons.entrySet().iterator();
        while (itIons.hasNext()) {
            Entry<String, Integer> next = itIons.next();
            addSetView(next.getKey(), next.getValue());
        }
        View view = new View(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceUtil.dip2px(context, 12f),
                LayoutParams.WRAP_CONTENT);
        setLayout.addView(view, lp);
    }

    private void addShareView(String title, Integer icon) {
        TextView item = new TextView(context);
        item.setGravity(Gravity.CENTER);
        // The read-mode text color is applied only when settings are enabled; otherwise the item
        // keeps the TextView default.
        if (isShowFontSieNightModle) {
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_66, item);
        }
        item.setTextSize(12f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceUtil.dip2px(context, 64f),
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, DeviceUtil.dip2px(context, 12f), 0);
        item.setLayoutParams(lp);
        item.setText(title);
        Drawable drawable = context.getResources().getDrawable(icon);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        item.setCompoundDrawables(null, drawable, null, null);
        item.setCompoundDrawablePadding(DeviceUtil.dip2px(context, 8f));
        // The target is stored on the view and read back at click time, which is why one listener
        // shape serves every item.
        item.setTag(shareMedias.get(title));
        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SHARE_MEDIA tag = (SHARE_MEDIA) v.getTag();
                // A new share helper is created per click, and shareUrl and shareTitle are read at
                // that moment, so setShareUrl and setShareTitle affect later clicks. For "more"
                // the tag is null and is passed on as is.
                new YmShareUtils(context, appName, appLogo, "NewsDetailPage_More_Share_Click").shareUrlByUm(shareUrl, shareTitle, mSharType, tag);
                dismiss();
            }
        });
        shareLayout.addView(item);
    }

    private void addSetView(String title, Integer icon) {
        TextView item = new TextView(context);
        item.setGravity(Gravity.CENTER);

        if (isShowFontSieNightModle) {
            ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_66, item);
        }

        item.setTextSize(12f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceUtil.dip2px(context, 64f),
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, DeviceUtil.dip2px(context, 12f), 0);
        item.setLayoutParams(lp);
        item.setText(title);
        Drawable drawable = context.getResources().getDrawable(icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        item.setCompoundDrawables(null, drawable, null, null);
        item.setCompoundDrawablePadding(DeviceUtil.dip2px(context, 8f));
        // The Integer id tag drives both the preselection below and the click switch.
        item.setTag(setIds.get(title));

        // Marks the item for the current mode: FOLLOW selects 100004, NIGHT selects 100002,
        // PRODUCT selects 100003 and DAY selects 100005. The font item (100001) is never
        // preselected.
        switch (ReadModeManager.getCurrentReadModeType(context)) {
            case FOLLOW:
                if (setIds.get(title) == 100004) {
                    item.setSelected(true);
                }
                break;
            case NIGHT:
                if (setIds.get(title) == 100002) {
                    item.setSelected(true);
                }
                break;
            case PRODUCT:
                if (setIds.get(title) == 100003) {
                    item.setSelected(true);
                }
                break;
            case DAY:
                if (setIds.get(title) == 100005) {
                    item.setSelected(true);
                }
                break;
        }

        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each mode case acts only when that mode is not already active; clicking the
                // current mode leaves the dialog open and changes nothing.
                switch ((Integer) v.getTag()) {
                    case 100002:// 夜间
                        if (!ReadModeManager.readIsNightMode(context)) {
                            // The mode is saved, resources are refreshed and colors are changed
                            // before the caller's callback runs, so the callback sees the new
                            // mode.
                            ReadModeManager.setNightMode(context, true);
                            ReadModeResource.updateResource(context);
                            NewsLibReadModeResource.chanceColor();
                            if (dayNetOnclick != null) {
                                dayNetOnclick.onClick(v);
                            }
                            dismiss();
                            UmengUtils.onEvent(context, "NewsDetailPage_More_NightMode_Click");
                        }
                        break;
                    case 100005://日间
                        if (!ReadModeManager.readIsDayMode(context)) {
                            ReadModeManager.setDayMode(context, true);
                            ReadModeResource.updateResource(context);

                            NewsLibReadModeResource.chanceColor();
                            if (dayNetOnclick != null) {
                                dayNetOnclick.onClick(v);
                            }
                            dismiss();
                            UmengUtils.onEvent(context, "NewsDetailPage_More_NightMode_Click");
                        }
                        break;
                    case 100003://养眼模式
                        if (!ReadModeManager.readIsProductEye(context)) {
                            ReadModeManager.setProductEyeMode(context, true);
                            ReadModeResource.updateResource(context);

                            NewsLibReadModeResource.chanceColor();
                            if (dayNetOnclick != null) {
                                dayNetOnclick.onClick(v);
                            }
                            dismiss();
                            UmengUtils.onEvent(context, "NewsDetails_EyeProtection_Click");
                        }
                        break;
                    // The follow-time branch switches mode and dismisses but logs no event.
                    case 100004://跟随时间
                        if (!ReadModeManager.readIsFollowTime(context)) {
                            ReadModeManager.setFollowTimeMode(context, true);
                            ReadModeResource.updateResource(context);
                            NewsLibReadModeResource.chanceColor();
                            if (dayNetOnclick != null) {
                                dayNetOnclick.onClick(v);
                            }
                            dismiss();
                        }
                        break;
                    // The font item does not dismiss; it swaps the dialog to the font panel.
                    case 100001:// 字体
                        showFontSize();
                        UmengUtils.onEvent(context, "NewsDetailPage_More_FontSet_Click");
                        break;
                }
            }
        });
        setLayout.addView(item);
    }

    private void initListener() {
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The wrapper reads the field at each change, so a listener set after construction still
        // receives the events.
        modifyTextSizeView.setOnTextSizeChangListener(new ModifyTextSizeView.OnTextSizeChangListener() {
            @Override
            public void onTextSizeChangListener(String index) {
                if (onTextSizeChangListener != null) {
                    onTextSizeChangListener.onTextSizeChangListener(index);
                }
            }
        });
    }

    /**
     * Hides both rows, shows the font panel and the overlay, and relabels the cancel button "ok".
     * That button still only dismisses, so the next show() restores the rows.
     */
    public void showFontSize() {
        textSizeLayout.setVisibility(View.VISIBLE);
        cancel.setText(R.string.ok);
        shareView.setVisibility(View.GONE);
        setView.setVisibility(View.GONE);


        viewLayer.setVisibility(View.VISIBLE);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_LAYER, viewLayer);
        ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, textSizeLayout);

        ReadModeUtils.setTextColor(ReadModeResource.TEXT_COLOR_33_ff_32, cancel);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_12_c1, cancel);
        ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_ff_3e_c1, lineBottom);

        // The slider is recolored for read mode only when settings are enabled.
        if (isShowFontSieNightModle) {
            modifyTextSizeView.setPaintColor(ReadModeResource.READ_MODE_TEXT_COLOR, ReadModeResource.READ_MODE_MODIFY_LINE_DRAWABLE, ReadModeResource.READ_MODE_MODIFY_SLIDE_DRAWABLE);
        }
    }

    /**
     * Restores the default layout. The settings row shows only when enabled, the font panel is
     * hidden, and the button text returns to "cancel".
     */
    private void showShareView() {
        shareView.setVisibility(View.VISIBLE);
        if (isShowFontSieNightModle) {
            setView.setVisibility(View.VISIBLE);
        } else {
            setView.setVisibility(View.GONE);
        }
        textSizeLayout.setVisibility(View.GONE);
        cancel.setText(R.string.cancel);
        if (sharedDialogInsertAd != null) {
            sharedDialogInsertAd.showAd();
        }
    }

    /**
     * Keys are localized label strings. If two resources resolve to the same text, the later put
     * overwrites the earlier one, and that row gets a single item.
     */
    private void initData() {
        shareIons = new LinkedHashMap<String, Integer>();
        shareIons.put(context.getString(R.string.wx), R.drawable.share_icon_wx);
        shareIons.put(context.getString(R.string.wx_freind_circle), R.drawable.share_icon_wx_circle);
        shareIons.put("QQ", R.drawable.share_icon_qq);
        shareIons.put(context.getString(R.string.qq_freind_circle), R.drawable.share_icon_qq_circle);
        shareIons.put(context.getString(R.string.sms), R.drawable.share_icon_message);
        shareIons.put(context.getString(R.string.more), R.drawable.share_icon_more);

        shareMedias = new HashMap<String, SHARE_MEDIA>();
        shareMedias.put(context.getString(R.string.wx), SHARE_MEDIA.WEIXIN);
        shareMedias.put(context.getString(R.string.wx_freind_circle), SHARE_MEDIA.WEIXIN_CIRCLE);
        shareMedias.put("QQ", SHARE_MEDIA.QQ);
        shareMedias.put(context.getString(R.string.qq_freind_circle), SHARE_MEDIA.QZONE);
        shareMedias.put(context.getString(R.string.sms), SHARE_MEDIA.SMS);
        // The "more" entry has no specific media, so its click passes null.
        shareMedias.put(context.getString(R.string.more), null);

        setIons = new LinkedHashMap<String, Integer>();
        setIons.put(context.getString(R.string.font_set), R.drawable.ic_font_size);
        setIons.put(context.getString(R.string.night_mode), R.drawable.ic_night_mode);
        setIons.put(context.getString(R.string.product_mode), R.drawable.ic_product_mode);
        setIons.put(context.getString(R.string.tv_follow_mode), R.drawable.ic_follow_time_mode);
        setIons.put(context.getString(R.string.day_mode), R.drawable.ic_day_mode);

        setIds = new LinkedHashMap<String, Integer>();
        // These ids are the values compared in addSetView's preselection and click switch.
        setIds.put(context.getString(R.string.font_set), 100001);
        setIds.put(context.getString(R.string.night_mode), 100002);
        setIds.put(context.getString(R.string.product_mode), 100003);
        setIds.put(context.getString(R.string.tv_follow_mode), 100004);
        setIds.put(context.getString(R.string.day_mode), 100005);
    }

    /**
     * The callback is invoked after a successful mode switch, just before the dialog closes.
     */
    public void setDayNetOnclick(View.OnClickListener dayNetOnclick) {
        this.dayNetOnclick = dayNetOnclick;
    }

    /**
     * The listener receives the index string reported by the slider.
     */
    public void setOnTextSizeChangListener(ModifyTextSizeView.OnTextSizeChangListener onTextSizeChangListener) {
        this.onTextSizeChangListener = onTextSizeChangListener;
    }

    /**
     * Colors the container, font panel and font-set area. The mode is read from the static
     * ReadModeManager.readModeType, not from the context, and FOLLOW has no case here, so in that
     * state no colors change.
     */
    public void updateDayAndNight() {
        // These views are recolored together with each mode's background.
        View[] views = new View[]{viewDialog.findViewById(R.id.llyAll), textSizeLayout, viewDialog.findViewById(R.id.llyFontSet)};
        switch (ReadModeManager.readModeType) {
            case DAY:
                ReadModeUtils.setBackgroundResource(R.color.color_f4f5f6, views);
                ReadModeUtils.setBackgroundResource(R.color.color_ffffff, cancel);
                ReadModeUtils.setTextColor(R.color.color_333333, cancel);
                ReadModeUtils.setTextColor(R.color.color_666666, adTitle, tv_set_text_title);
                viewLayer.setVisibility(View.GONE);
                break;
            case PRODUCT:
                ReadModeUtils.setBackgroundResource(R.color.color_d3e4d3, views);
                ReadModeUtils.setTextColor(R.color.color_e0e0e0, tv_set_text_title, adTitle);
                ReadModeUtils.setTextColor(R.color.color_707070, cancel);
                ReadModeUtils.setTextColor(R.color.color_323a24, tv_set_text_title, adTitle, cancel);
                // Product mode sets the button background as a literal color instead of a
                // resource.
                cancel.setBackgroundColor(Color.parseColor("#c1d0a6"));
                viewLayer.setVisibility(View.VISIBLE);
                viewLayer.setBackgroundResource(ReadModeResource.READ_MODE_LAYER);
                break;
            case NIGHT:
                // With settings disabled, night mode falls back to the same look as day mode and
                // hides the overlay.
                if (isShowFontSieNightModle) {
                    viewLayer.setVisibility(View.VISIBLE);
                    viewLayer.setBackgroundResource(ReadModeResource.READ_MODE_LAYER);
                    ReadModeUtils.setBackgroundResource(R.color.color_121212, views);
                    ReadModeUtils.setBackgroundResource(R.color.color_121212, cancel);
                    ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, tv_set_text_title, adTitle, cancel);
                } else {
                    ReadModeUtils.setBackgroundResource(R.color.color_f4f5f6, views);
                    ReadModeUtils.setBackgroundResource(R.color.color_ffffff, cancel);
                    ReadModeUtils.setTextColor(R.color.color_333333, cancel);
                    ReadModeUtils.setTextColor(R.color.color_666666, adTitle, tv_set_text_title);
                    viewLayer.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Later share clicks send this url, because each click reads the field at that moment.
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Later share clicks send this title, because each click reads the field at that moment.
     */
    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
}
