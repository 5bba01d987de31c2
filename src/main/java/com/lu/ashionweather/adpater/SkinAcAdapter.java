/*
 * Shows widget-skin choices as cards in a grid-style RecyclerView, one card per list entry plus
 * one trailing placeholder card. getItemViewType maps positions to four card kinds: the built-in
 * default skin, the calendar skin, downloadable custom skins and the closing "more to come" card.
 * onBindViewHolder styles each card's action tag from the entry's status code and wires clicks.
 * Those clicks open help, detail or list screens, check for an app update, start a login, or pass
 * download and apply requests to the ISkinAcControl set through setiSkinAcControl.
 */
package com.lu.ashionweather.adpater;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.SkinListActivity;
import com.lu.ashionweather.activity.StartActivity;
import com.lu.ashionweather.activity.setting.CalendarSkinDetailActivity;
import com.lu.ashionweather.activity.setting.SkinDetailActivity;
import com.lu.ashionweather.activity.setting.UseHelpActivity;
import com.lu.ashionweather.associator.AssociatorManager;
import com.lu.ashionweather.associator.login.LoginUtils;
import com.lu.ashionweather.dialog.NetControllDialog;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.ashionweather.widgetskin.IDownloadListResult;
import com.lu.ashionweather.widgetskin.IDownloadResult;
import com.lu.ashionweather.widgetskin.ISkinAcControl;
import com.lu.ashionweather.widgetskin.SkinUtils;
import com.lu.ashionweather.widgetskin.bean.SkinWidgetSettingInfo;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.autoupdate.utils.UpdateUtils;
import com.lu.base.BaseApplication;
import com.lu.downloadapp.utils.NetworkUtils;
import com.lu.imgloader.LoadeImageProxy;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

import java.util.List;

public class SkinAcAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing data. Index i holds the card at position i, and the continue card sits at index
     * size(), so the list is never read at that position.
     */
    private List<SkinWidgetSettingInfo> skinWidgetSettingInfoList;
    /**
     * Image height in pixels, worked out once in the constructor and given to every default,
     * calendar and custom card so all cards in the grid match.
     */
    private int picHeight;
    private FragmentActivity fragmentActivity;
    /**
     * Optional callback that does the real skin download and apply work; while it is null, tapping
     * apply or download on those cards does nothing.
     */
    private ISkinAcControl iSkinAcControl;
    /**
     * Created on the first offline update tap and kept, so later taps show the same dialog.
     */
    private NetControllDialog netControllDialog;

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder sends every code other than
     * 0, 1 and 3 to the continue card.
     */
    private static final int DEFAULT_TYPE = 0;
    private static final int CUSTOM_SKIN_TYPE = 1;
    private static final int CONTINUE_TYPE = 2;
    private static final int CALENDAR_TYPE = 3;

    public SkinAcAdapter(List<SkinWidgetSettingInfo> skinWidgetSettingInfoList, FragmentActivity fragmentActivity) {
        this.skinWidgetSettingInfoList = skinWidgetSettingInfoList;
        this.fragmentActivity = fragmentActivity;
        // Takes the screen width minus 56dp, halves it, then scales by 149/152 using integer
        // division in that order. For example, if dip2px(56) gives 168 on a 1080px screen:
        // 1080-168=912, /2=456, /152=3, *149=447, so the result is always a whole multiple of 149.
        picHeight = (DeviceUtil.getScreenWidth(MyApplication.getContextObject()) - DeviceUtil.dip2px(56)) / 2 / 152 * 149;
    }

    /**
     * Can be called after the adapter is attached; click listeners read the field when tapped, not
     * when bound.
     */
    public void setiSkinAcControl(ISkinAcControl iSkinAcControl) {
        this.iSkinAcControl = iSkinAcControl;
    }

    /**
     * Default and calendar cards share one holder type and layout, so the view type is stored on
     * the holder for onBindViewHolder to tell them apart later.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == DEFAULT_TYPE || viewType == CALENDAR_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_acskin, parent, false);
            AcDefaultViewHolder defaultViewHolder = new AcDefaultViewHolder(view);
            defaultViewHolder.setSkinType(viewType);
            return defaultViewHolder;
        } else if (viewType == CUSTOM_SKIN_TYPE) {
            // Custom skins reuse the same item layout but use a holder that also looks up the
            // download progress bar.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_acskin, parent, false);
            return new AcSkinViewHolder(view);
        } else {
            // Reached for CONTINUE_TYPE and for any view type not handled above.
            View continueView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_continue_skin, parent, false);
            return new ContinueViewHolder(continueView);
        }
    }

    /**
     * Binds a card. Margins and click listeners are set again on every bind because holders are
     * recycled across positions, and each listener captures the entry for the current position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Must be handled first: the continue card's position equals the list size, so the list
        // lookup below would be out of range.
        if (holder.getItemViewType() == CONTINUE_TYPE) {
            ContinueViewHolder continueViewHolder = (ContinueViewHolder) holder;
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // Even positions get 8dp left and 4dp right, odd positions the reverse, so adjacent
            // cards in a two-card row share an inner gap and keep an outer margin.
            if (position % 2 == 0) {
                layoutParams.leftMargin = DeviceUtil.dip2px(MyApplication.getContextObject(), 8);
                layoutParams.rightMargin = DeviceUtil.dip2px(MyApplication.getContextObject(), 4);
            } else {
                layoutParams.leftMargin = DeviceUtil.dip2px(MyApplication.getContextObject(), 4);
                layoutParams.rightMargin = DeviceUtil.dip2px(MyApplication.getContextObject(), 8);
            }

            String noImageText = fragmentActivity.getResources().getText(R.string.more_wait_more_widget_skin_background).toString();
            TextSizeManager.setTextSize_16_16_18_20(continueViewHolder.tvNoImageText);
            TextSizeManager.setTextSize_18_18_20_22(continueViewHolder.tvTitleAcskin);
            // At larger text sizes the placeholder message gets a manual line break. The string
            // resource must be at least 8 characters long (6 for LARGE and MAX) or substring
            // throws.
            switch (TextSizeManager.textSizeType) {
                case MIDDLE:
                    // MIDDLE breaks after the 8th character and limits the width to 8 ems, so the
                    // text wraps the same way on following lines.
                    noImageText = noImageText.substring(0, 8) + "\n" + noImageText.substring(8);
                    continueViewHolder.tvNoImageText.setText(noImageText);
                    continueViewHolder.tvNoImageText.setMaxEms(8);
                    break;
                case LARGE:
                case MAX:
                    noImageText = noImageText.substring(0, 6) + "\n" + noImageText.substring(6);
                    continueViewHolder.tvNoImageText.setText(noImageText);
                    break;
                default:
                    break;
            }
            return;
        }
        // Only positions 0 to size-1 reach this point.
        SkinWidgetSettingInfo skinWidgetSettingInfo = skinWidgetSettingInfoList.get(position);
        // A null entry leaves the recycled holder showing whatever it was last bound with.
        if (skinWidgetSettingInfo == null) {
            return;
        }
        if (holder instanceof AcDefaultViewHolder) {
            AcDefaultViewHolder acDefaultViewHolder = (AcDefaultViewHolder) holder;
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) acDefaultViewHolder.ll_out.getLayoutParams();
            if (position % 2 == 0) {
                layoutParams.leftMargin = DeviceUtil.dip2px(MyApplication.getContextObject(), 8);
                layoutParams.rightMargin = DeviceUtil.dip2px(MyApplication.getContextObject(), 4);
            } else {
                layoutParams.leftMargin = DeviceUtil.dip2px(MyApplication.getContextObject(), 4);
                layoutParams.rightMargin = DeviceUtil.dip2px(MyApplication.getContextObject(), 8);
            }

            // Writes the shared height straight into the existing layout params; the change takes
            // effect on the next layout pass.
            acDefaultViewHolder.ivAcSkin.getLayoutParams().height = picHeight;
            ReadModeUtils.setImageDrawable(R.drawable.setting_widget_skin_default, acDefaultViewHolder.ivAcSkin);
            acDefaultViewHolder.tvTitle.setText(skinWidgetSettingInfo.getTitle());

            // For the built-in cards, status 0 or 2 shows an active "apply" tag and any other
            // status shows a gray "added" tag.
            if (skinWidgetSettingInfo.getStatus() == 0 || skinWidgetSettingInfo.getStatus() == 2) {
                acDefaultViewHolder.tv_tag.setText(fragmentActivity.getResources().getString(R.string.apply));
                ReadModeUtils.setBackgroundResource(R.drawable.bg_corner_10dp_0099ff_selector, acDefaultViewHolder.tv_tag);
            } else {
                acDefaultViewHolder.tv_tag.setText(fragmentActivity.getResources().getString(R.string.added));
                ReadModeUtils.setBackgroundResource(R.drawable.shape_skin_setting_gray, acDefaultViewHolder.tv_tag);
            }
            // The skin type set in onCreateViewHolder picks the preview: calendar art for
            // CALENDAR_TYPE, default art otherwise.
            if (CALENDAR_TYPE == acDefaultViewHolder.getSkinType()) {
                acDefaultViewHolder.ivAcSkin.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getContext(), R.drawable.setting_widget_skin_calendar));
            } else {
                acDefaultViewHolder.ivAcSkin.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getContext(), R.drawable.setting_widget_skin_default));
            }

            // Tapping the card logs the title, then the default card opens either the skin list
            // (when pinned widgets are supported) or the detail screen, and the calendar card
            // opens its own detail screen.
            acDefaultViewHolder.ll_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickUtil.isFastDoubleClick(view)) {
                        return;
                    }
                    UmengUtils.onEvent(MyApplication.getContextObject(), "Me_DesktopSkin_Details", "Type", skinWidgetSettingInfo.getTitle());
                    if (acDefaultViewHolder.getSkinType() == DEFAULT_TYPE) {
                        if (SkinUtils.isSupportPinWidget()) {
                            SkinListActivity.startActivity(fragmentActivity, null);
                        } else {
                            SkinDetailActivity.navToSkinDetailActivity(true, skinWidgetSettingInfo);
                        }
                    } else {
                        CalendarSkinDetailActivity.navToCalendarSkinDetailAct(fragmentActivity);
                    }
                }
            });

            // When pinned widgets are supported the whole tag row is hidden and no tag listener is
            // attached, so only the card click is active.
            if (SkinUtils.isSupportPinWidget()) {
                acDefaultViewHolder.rl_bt.setVisibility(View.GONE);
            } else {
                acDefaultViewHolder.tv_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (FastClickUtil.isFastDoubleClick(view)) {
                            return;
                        }
                        // Status 0 opens the setup guide and status 2 asks the controller to apply
                        // the default skin everywhere; any other status, such as "added", ignores
                        // the tap.
                        if (skinWidgetSettingInfo.getStatus() == 0) {
                            toGuide();
                        } else if (skinWidgetSettingInfo.getStatus() == 2) {
                            if (iSkinAcControl != null) {
                                iSkinAcControl.allUseDefaultSkin();
                            }
                        }
                    }
                });
            }
            TextSizeManager.setTextSize_18_18_20_22(acDefaultViewHolder.tvTitle);
        } else {
            // Every other view type that reaches here is CUSTOM_SKIN_TYPE, so the cast matches the
            // holder built in onCreateViewHolder.
            AcSkinViewHolder acSkinViewHolder = (AcSkinViewHolder) holder;
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) acSkinViewHolder.ll_out.getLayoutParams();
            if (position % 2 == 0) {
                layoutParams.leftMargin = DeviceUtil.dip2px(MyApplication.getContextObject(), 8);
                layoutParams.rightMargin = DeviceUtil.dip2px(MyApplication.getContextObject(), 4);
            } else {
                layoutParams.leftMargin = DeviceUtil.dip2px(MyApplication.getContextObject(), 4);
                layoutParams.rightMargin = DeviceUtil.dip2px(MyApplication.getContextObject(), 8);
            }

            acSkinViewHolder.ivAcSkin.getLayoutParams().height = picHeight;
            // Custom skins show a remote preview image loaded from the entry's URL instead of a
            // bundled drawable.
            LoadeImageProxy.obtain().loadImage(skinWidgetSettingInfo.getImgUrl(), acSkinViewHolder.ivAcSkin);

            acSkinViewHolder.tvTitle.setText(skinWidgetSettingInfo.getTitle());

            // Maps the status code to the tag: 1 added, 0 and 2 apply, 5 update-to-use, 3 and 4
            // downloadable with the progress bar reset to 0. Statuses 3 and 4 clear the tag
            // background, presumably so the progress bar behind it shows through.
            switch (skinWidgetSettingInfo.getStatus()) {
                case 1:
                    acSkinViewHolder.tv_tag.setText(fragmentActivity.getResources().getString(R.string.added));
                    acSkinViewHolder.tv_tag.setBackground(MyApplication.getContextObject().getResources().getDrawable(R.drawable.shape_skin_setting_gray));
                    break;
                case 2:
                case 0:
                    acSkinViewHolder.tv_tag.setText(fragmentActivity.getResources().getString(R.string.apply));
                    acSkinViewHolder.tv_tag.setBackground(MyApplication.getContextObject().getResources().getDrawable(R.drawable.bg_corner_10dp_0099ff_selector));
                    break;
                case 5:
                    acSkinViewHolder.tv_tag.setText(MyApplication.getContextObject().getResources().getString(R.string.update_to_use));
                    acSkinViewHolder.tv_tag.setBackground(MyApplication.getContextObject().getResources().getDrawable(R.drawable.bg_corner_10dp_0099ff_selector));
                    break;
                case 3:
                    acSkinViewHolder.tv_tag.setText(fragmentActivity.getResources().getString(R.string.apply));
                    acSkinViewHolder.tv_tag.setBackground(null);
                    acSkinViewHolder.progressBar.setProgress(0);
                    break;
                // Status 4 reads "VIP to use" only while AssociatorManager reports that membership
                // is shown; otherwise it reads like a plain apply.
                case 4:
                    if (AssociatorManager.getInstance().isShow()) {
                        acSkinViewHolder.tv_tag.setText(fragmentActivity.getResources().getString(R.string.vip_to_use));
                    } else {
                        acSkinViewHolder.tv_tag.setText(fragmentActivity.getResources().getString(R.string.apply));
                    }
                    acSkinViewHolder.tv_tag.setBackground(null);
                    acSkinViewHolder.progressBar.setProgress(0);
                    break;
                default:
                    acSkinViewHolder.tv_tag.setBackground(MyApplication.getContextObject().getResources().getDrawable(R.drawable.bg_corner_10dp_0099ff_selector));
            }

            // Tapping the card logs the title and opens the skin list focused on this entry when
            // pinned widgets are supported, or else the detail screen for a non-default skin.
            acSkinViewHolder.ll_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickUtil.isFastDoubleClick(view)) {
                        return;
                    }
                    UmengUtils.onEvent(MyApplication.getContextObject(), "Me_DesktopSkin_Details", "Type", skinWidgetSettingInfo.getTitle());

                    if (SkinUtils.isSupportPinWidget()) {
                        SkinListActivity.startActivity(fragmentActivity, skinWidgetSettingInfo);
                    } else {
                        SkinDetailActivity.navToSkinDetailActivity(false, skinWidgetSettingInfo);
                    }

                }
            });

            // As with the built-in cards, pinned-widget support hides the tag row and skips the
            // tag listener.
            if (SkinUtils.isSupportPinWidget()) {
                acSkinViewHolder.rl_bt.setVisibility(View.GONE);
            } else {
                acSkinViewHolder.tv_tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (FastClickUtil.isFastDoubleClick(view)) {
                            return;
                        }
                        // Status 0 opens the guide, 3 downloads, 2 applies the entry's skins, 5
                        // starts an app update, and 4 either asks for login or downloads. Status 1
                        // and unknown codes do nothing.
                        switch (skinWidgetSettingInfo.getStatus()) {
                            case 0:
                                toGuide();
                                break;
                            case 3:
                                downloadSkin();
                                break;
                            case 2:
                                if (iSkinAcControl != null) {
                                    iSkinAcControl.applyCurrentSkin(skinWidgetSettingInfo.getSkins());
                                }
                                break;
                            case 5:
                                UmengUtils.onEvent(MyApplication.getContextObject(), "Me_DesktopSkin_OldVersionOfNewSkin_Click", "Type", skinWidgetSettingInfo.getTitle());
                                // The update check runs only when the device is both connected and
                                // has a usable network; otherwise the shared network dialog is
                                // shown.
                                if (NetworkUtils.isNetworkConnected(MyApplication.getContextObject())
                                        && NetworkUtils.isNetworkAvailable(MyApplication.getContextObject())) {
                                    // Stores the skin title under SP_SKIN_UPDATE_SETTING before
                                    // starting the update check, keeping a record of which skin
                                    // led to the update.
                                    SharedPreferenceUtils.saveString(MyApplication.getContextObject(), "SP_SKIN_UPDATE_SETTING", skinWidgetSettingInfo.getTitle());
                                    UpdateUtils.checkUpdate(fragmentActivity,
                                            StartActivity.class.getName(), MyApplication.getContextObject().getResources().getString(R.string.type_ashion_weather),
                                            R.drawable.weather_logo, true, true);
                                } else {
                                    // Built lazily on the first offline tap and reused for later
                                    // ones.
                                    if (netControllDialog == null) {
                                        netControllDialog = new NetControllDialog(fragmentActivity);
                                    }
                                    netControllDialog.show();
                                }
                                break;
                            case 4:
                                UmengUtils.onEvent(MyApplication.getContextObject(), "Me_DesktopSkin_LookVideo", "Type", skinWidgetSettingInfo.getTitle());
                                // While membership is shown, status 4 skins go through login;
                                // otherwise widgets are refreshed and the download starts right
                                // away.
                                if (AssociatorManager.getInstance().isShow()) {
                                    LoginUtils.toLogin(fragmentActivity, fragmentActivity, "个性化皮肤");
                                } else {
                                    SkinUtils.updateWidgets();
                                    downloadSkin();
                                }
                                break;
                        }
                    }

                    // Passes the entry's pending download list to the controller. Progress
                    // callbacks move this card's progress bar, and when the whole list finishes
                    // the entry's skins are applied through the same controller.
                    private void downloadSkin() {
                        if (iSkinAcControl != null) {
                            // Does nothing when no controller is set, so the progress bar stays at
                            // 0.
                            iSkinAcControl.downloadSkin(skinWidgetSettingInfo.getNeedDownLoadList(), new IDownloadResult() {
                                @Override
                                public void onProgress(int currentProgress) {
                                    acSkinViewHolder.progressBar.setProgress(currentProgress);
                                }

                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onFailed() {
                                }
                            }, new IDownloadListResult() {
                                @Override
                                public void onDownLoadOver() {
                                    // Runs only after the list-level finish callback, so the skins
                                    // are applied once every item has downloaded.
                                    iSkinAcControl.applyCurrentSkin(skinWidgetSettingInfo.getSkins());
                                }
                            });
                        }
                    }
                });
            }
            // Title text size follows the global text-size setting and is set again on each bind,
            // because holders can be reused after the setting changes.
            TextSizeManager.setTextSize_18_18_20_22(acSkinViewHolder.tvTitle);
        }
    }

    /**
     * Opens the in-app web help page on adding the desktop weather widget, titled from a string
     * resource, and logs a help event tagged with its position.
     */
    private void toGuide() {
        String url = MyApplication.getContextObject().getResources().getString(R.string.set_desktop_weather);
        UseHelpActivity.jump2web(MyApplication.getContextObject(), url, Utils.getAddPluginUrl(), true);
        UmengUtils.onEvent(MyApplication.getContextObject(), "Me_DesktopSkin_Help", "Position", "应用_帮助");
    }

    @Override
    public int getItemCount() {
        // One extra item for the trailing continue card. A null list yields 0, so getItemViewType,
        // which reads size(), is never called in that case.
        return skinWidgetSettingInfoList == null ? 0 : skinWidgetSettingInfoList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last-position check comes first: with a one-entry list, position 1 is the continue
        // card, not the calendar. With 4 entries, positions map to default, calendar, custom,
        // custom, continue.
        if (position == skinWidgetSettingInfoList.size()) {
            return CONTINUE_TYPE;
        }
        if (1 == position) {
            return CALENDAR_TYPE;
        }
        return position == 0 ? DEFAULT_TYPE : CUSTOM_SKIN_TYPE;
    }

    /**
     * Holder for the default and calendar cards; the read-mode background and pressed text colors
     * are applied once, when it is created.
     */
    static class AcDefaultViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAcSkin;
        private TextView tvTitle;
        private RelativeLayout rl_bt;
        private TextView tv_tag;
        private LinearLayout ll_out;

        /**
         * View-type code copied in at creation; onBindViewHolder and the card click read it to
         * choose between the default and calendar behavior.
         */
        private int skinType;

        public AcDefaultViewHolder(View itemView) {
            super(itemView);

            ivAcSkin = (ImageView) itemView.findViewById(R.id.iv_acskin);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title_acskin);
            rl_bt = (RelativeLayout) itemView.findViewById(R.id.rl_bt_acskin);
            tv_tag = (TextView) itemView.findViewById(R.id.tv_tag_acskin);
            ll_out = (LinearLayout) itemView.findViewById(R.id.ll_out_item_acSkin);

            ReadModeUtils.setBackgroundResource(ReadModeResource.BACKGROUND_CORNER_8_PRESS, ll_out);
            ReadModeUtils.setTextColorStateList(ReadModeResource.READ_MODE_TEXT_COLOR_PRESS, tvTitle);
        }

        public int getSkinType() {
            return skinType;
        }

        public void setSkinType(int skinType) {
            this.skinType = skinType;
        }
    }

    /**
     * Holder for the trailing placeholder card, which has no data entry and no click handling.
     */
    static class ContinueViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNoImageText;
        private View llItem;
        private TextView tvTitleAcskin;

        public ContinueViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_item);
            tvNoImageText = (TextView) itemView.findViewById(R.id.no_image_text);
            tvTitleAcskin = (TextView) itemView.findViewById(R.id.tv_title_acskin);

            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_2dp_CORNER, llItem);
            ReadModeUtils.setTextColor(WeatherReadModeResource.TEXT_COLOR_99_ff_99, tvTitleAcskin);

            // The button row is hidden at creation when pinned widgets are supported, matching how
            // the other cards hide their tag rows.
            View rlBt = itemView.findViewById(R.id.rl_bt_acskin);
            if (SkinUtils.isSupportPinWidget()) {
                rlBt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for downloadable skins; it adds the progress bar that status 3 and 4 cards reset and
     * downloadSkin updates.
     */
    static class AcSkinViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAcSkin;
        private TextView tvTitle;
        private RelativeLayout rl_bt;
        private ProgressBar progressBar;
        private TextView tv_tag;
        private LinearLayout ll_out;

        public AcSkinViewHolder(View itemView) {
            super(itemView);

            ivAcSkin = (ImageView) itemView.findViewById(R.id.iv_acskin);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title_acskin);
            rl_bt = (RelativeLayout) itemView.findViewById(R.id.rl_bt_acskin);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_acskin);
            tv_tag = (TextView) itemView.findViewById(R.id.tv_tag_acskin);
            ll_out = (LinearLayout) itemView.findViewById(R.id.ll_out_item_acSkin);

            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND_2dp_CORNER, ll_out);
            ReadModeUtils.setTextColorStateList(ReadModeResource.READ_MODE_TEXT_COLOR_PRESS, tvTitle);
        }
    }
}
