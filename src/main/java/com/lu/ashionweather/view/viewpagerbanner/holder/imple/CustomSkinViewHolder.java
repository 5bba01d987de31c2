/*
 * createView inflates the shared page frame once. onBind then fills its inner container with
 * either a live widget preview of the skin's size or a card with a picture and a name. The last
 * view built is kept so callers can reach it, and the page's background layout is handed out too.
 */
package com.lu.ashionweather.view.viewpagerbanner.holder.imple;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lu.ashionweather.R;
import com.lu.ashionweather.utils.AppWidgetUtils;
import com.lu.ashionweather.view.viewpagerbanner.holder.BannerViewHolder;
import com.lu.ashionweather.widgetskin.bean.SkinSpInfo;

/**
 * A page of the skin picker when a widget is set up: the plain widget (id -1, which the user
 * colours) or a skin's preview picture and name.
 */
public class CustomSkinViewHolder implements BannerViewHolder<SkinSpInfo> {
    private RelativeLayout rlvSkinBg;
    private FrameLayout container;
    private View showView;

    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_custom_skin_banner, null);
        rlvSkinBg = view.findViewById(R.id.rlv_skin_bg);
        container = view.findViewById(R.id.fl_skin_container);
        return view;
    }

    public void onBind(Context context, int position, SkinSpInfo data) {
        // Cleared first, so a second bind replaces the preview instead of stacking another one.
        container.removeAllViews();
        if (data.getSkinId() == SkinSpInfo.DEFAULT_SKIN_ID) {
            showView = AppWidgetUtils.preview(context, data.geteWidgetSize(), container);
        } else {
            showView = LayoutInflater.from(context).inflate(R.layout.item_skin_preview, container, false);
            ImageView preview = showView.findViewById(R.id.iv_skin_preview);
            TextView name = showView.findViewById(R.id.tv_skin_preview_name);
            String url = data.getImagePreviewUrl();
            // Falls back to the download info's picture when no preview URL is set. With neither,
            // no load starts and the ImageView keeps its layout look.
            if (TextUtils.isEmpty(url) && data.getSkinDownloadInfo() != null) {
                url = data.getSkinDownloadInfo().getImgUrl();
            }
            if (!TextUtils.isEmpty(url)) {
                Glide.with(preview).load(url).into(preview);
            }
            name.setText(data.getSkinName());
        }
        container.addView(showView);
    }

    public View getShowView() {
        // null until onBind has run.
        return showView;
    }

    public RelativeLayout getRlvSkinBg() {
        return rlvSkinBg;
    }
}
