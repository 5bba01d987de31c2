package com.lu.figerflyads.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lu.figerflyads.R;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.utils.DeviceUtil;

/**
 * The dialog of a tab (interstitial) ad made from a native ad: picture, title, text and button in a
 * card, with a close button under it and, for shake ads, a shake hint. getNativeAdsInfo builds it
 * and names its views for the ad classes.
 */
public class TableScreenDialog extends Dialog {
    public static final String STYLE_BIG = "big";
    public static final String STYLE_NORMAL = "normal";

    public interface DismissListener {
        void dismiss();
    }

    private final View contentView;
    private final String style;
    private DismissListener dismissListener;

    private TableScreenDialog(Activity activity, boolean isBig) {
        super(activity, R.style.table_screen_ad_dialog_style);
        style = isBig ? STYLE_BIG : STYLE_NORMAL;
        contentView = getLayoutInflater().inflate(R.layout.ad_table_screen_dialog, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        setOnDismissListener(d -> {
            if (dismissListener != null) {
                dismissListener.dismiss();
            }
        });
        if (isBig) {
            setAdSize(9, 16);
        }
    }

    public static NativeAdsInfo getNativeAdsInfo(Activity activity, String locationName, MediaInfo mediaInfo, boolean isBig, String source) {
        return getNativeAdsInfo(activity, locationName, mediaInfo, isBig, false, source);
    }

    /**
     * @param isBig  portrait material, shown in the tall style
     * @param source the ad source prefix, for the statistics
     */
    public static NativeAdsInfo getNativeAdsInfo(Activity activity, String locationName, MediaInfo mediaInfo, boolean isBig,
                                                 boolean isVideo, String source) {
        TableScreenDialog dialog = new TableScreenDialog(activity, isBig);
        View root = dialog.contentView;
        NativeAdsInfo info = new NativeAdsInfo((ViewGroup) root.findViewById(R.id.ad_root),
                (TextView) root.findViewById(R.id.tv_title),
                (TextView) root.findViewById(R.id.tv_desc),
                (ImageView) root.findViewById(R.id.iv_ad),
                null, null,
                (FrameLayout) root.findViewById(R.id.fl_ad_container),
                root.findViewById(R.id.iv_close),
                (TextView) root.findViewById(R.id.ad_check_or_down),
                (TextView) root.findViewById(R.id.native_ads_word_mark_tv));
        info.setLogoView((ImageView) root.findViewById(R.id.iv_logo));
        info.setAdTagLayout(root.findViewById(R.id.ll_ad_tag));
        info.setLlShakeView((LinearLayout) root.findViewById(R.id.ll_shake));
        info.setIvShakeView((ImageView) root.findViewById(R.id.iv_shake));
        info.setPageName(locationName);
        info.setDialog(dialog);
        return info;
    }

    /** The card the user clicks. */
    public View getClickView() {
        return contentView.findViewById(R.id.ad_root);
    }

    /** The ground shown behind the picture. */
    public ImageView getBlueView() {
        return (ImageView) contentView.findViewById(R.id.ad_blue_view);
    }

    public ViewGroup getContentRootView() {
        return (ViewGroup) contentView.findViewById(R.id.ad_root);
    }

    public AdRelativeLayoutContainer getAdRelativeLayoutContainer() {
        return (AdRelativeLayoutContainer) contentView.findViewById(R.id.ad_container);
    }

    public String getStyle() {
        return style;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setShowShakeView(boolean isShow) {
        contentView.findViewById(R.id.ll_shake).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /** Sizes the picture area to the material's proportions, at the card's width. */
    public void setAdSize(int width, int height) {
        if (width > 0 && height > 0) {
            int cardWidth = DeviceUtil.dip2px(280);
            setPictureHeight(cardWidth * height / width);
        }
    }

    public void setAdAspectRatio(float aspectRatio) {
        if (aspectRatio > 0) {
            setPictureHeight((int) (DeviceUtil.dip2px(280) / aspectRatio));
        }
    }

    private void setPictureHeight(int height) {
        int maxHeight = DeviceUtil.dip2px(400);
        height = Math.min(height, maxHeight);
        for (int id : new int[]{R.id.fl_ad_container, R.id.ad_blue_view}) {
            View view = contentView.findViewById(id);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /** GDT draws its own ad mark: it goes to the bottom right of the picture. */
    public void setGdtAdTagLocation(AdParameter adParameter, String desc, boolean isShowShake) {
        if (adParameter != null) {
            adParameter.adTagGravity = Gravity.RIGHT | Gravity.BOTTOM;
            adParameter.adTagRightMargin = DeviceUtil.dip2px(4);
            adParameter.adTagBottomMargin = DeviceUtil.dip2px(4);
        }
        TextView descView = (TextView) contentView.findViewById(R.id.tv_desc);
        descView.setText(desc);
        setShowShakeView(isShowShake);
    }
}
