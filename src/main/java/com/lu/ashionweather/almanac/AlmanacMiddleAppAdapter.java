/*
 * RecyclerView adapter that shows a row of recommended apps, each as an icon and a name. Cell
 * width comes from the screen width and the item count, so up to four cells share the screen.
 * Binding prefers V2 icon and name data when Utils.isUseV2 accepts the entry's V2 URL. A click
 * either loads a reward-video ad, or converts the entry into a RecommendAppEntity and passes it
 * with a WebActivityEntity to ItemOnClickUtils. State is shared between steps: width and height
 * are computed when data is set and read by each new view holder. currentRecommendAppEntity is
 * written on click, then read by getWebActivityEntity.
 */
package com.lu.ashionweather.almanac;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.AppConstant;
import com.lu.ashionweather.R;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.bean.WebActivityEntity;
import com.lu.downloadapp.entity.RecommendAppEntity;
import com.lu.figerflyads.bean.apprecommend.AppEntity;
import com.lu.figerflyads.utils.Utils;
import com.lu.imgloader.ImageLoade;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.recommendapp.utils.ItemOnClickUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;

import java.util.List;

public class AlmanacMiddleAppAdapter extends RecyclerView.Adapter<AlmanacMiddleAppAdapter.AlmanacMiddleAppViewHolder> {

    private List<AppEntity> datas;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * -1 means "use the read-mode background resource" rather than a fixed color.
     */
    private int itemBackgroundColor = -1;
    /**
     * One instance is reused for every click; each conversion overwrites its fields.
     */
    private RecommendAppEntity recommendAppEntity;
    private RecommendAppEntity currentRecommendAppEntity;
    /**
     * Pixel size applied to each cell, read in the view holder constructor.
     */
    private int width, height;

    public AlmanacMiddleAppAdapter(Context context) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    public AlmanacMiddleAppAdapter(Context context, List<AppEntity> datas) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.datas = datas;
        // Fewer than four items split the screen evenly, otherwise each cell is a quarter. For
        // example, 1080px with 3 items gives 360px, and with 6 items gives 270px. An empty list
        // also takes the quarter branch, avoiding division by zero.
        if (datas.size() > 0 && this.datas.size() < 4)
            this.width = DeviceUtil.getScreenWidth(mContext) / this.datas.size();
        else
            this.width = DeviceUtil.getScreenWidth(mContext) / 4;
        this.height = DeviceUtil.dip2px(100);
    }

    public void setData(List<AppEntity> datas) {
        this.datas = datas;
        if (datas.size() > 0 && this.datas.size() < 4)
            this.width = DeviceUtil.getScreenWidth(mContext) / this.datas.size();
        else
            this.width = DeviceUtil.getScreenWidth(mContext) / 4;
        this.height = DeviceUtil.dip2px(100);
        // Holders created earlier keep their old size, because size is applied only when a holder
        // is constructed.
        notifyDataSetChanged();
    }

    @Override
    public AlmanacMiddleAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlmanacMiddleAppViewHolder(mLayoutInflater.inflate(R.layout.item_almanac_middle_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AlmanacMiddleAppViewHolder holder, int position) {
        final AppEntity appEntity = datas.get(position);
        String appIcon = appEntity.getIconUrl();
        // The default title from getName is replaced below only by a non-empty V2 name.
        String appTitle = appEntity.getName(mContext);

        if (Utils.isUseV2(appEntity.getUrlV2())) {//使用V2数据

            if (!TextUtils.isEmpty(appEntity.getIconUrlV2())) {
                appIcon = appEntity.getIconUrlV2();
            }

            if (!TextUtils.isEmpty(appEntity.getNameV2())) {
                appTitle = appEntity.getNameV2();
            }
        }

        holder.mName.setText(appTitle);

        ImageLoade.getInstance().displayImage(appIcon, holder.mIcon, R.drawable.find__adwall_icon_default);

        // A no-op listener, so a download interception has no effect here.
        final ItemOnClickUtils.OnDownLoaderInterceptListener onDownLoaderInterceptListener = new ItemOnClickUtils.OnDownLoaderInterceptListener() {
            @Override
            public void downLoaderIntercept(RecommendAppEntity recommendAppEntity) {

            }
        };

        final String finalAppTitle = appTitle;
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                ItemOnClickUtils itemOnClickUtils = ItemOnClickUtils.obtainInstance();
                // Stored in a field because getWebActivityEntity reads it rather than taking a
                // parameter.
                AlmanacMiddleAppAdapter.this.currentRecommendAppEntity = appEntity2RecommendEntity(appEntity, finalAppTitle);

                boolean isUseV2 = Utils.isUseV2(appEntity.getUrlV2());
                // Reward-video entries need mContext to be an Activity, because of the cast below.
                if (isUseV2 && Utils.isRewardVideo(appEntity.getUrlV2())) {
                    String beiyeId = Utils.getRewardVideoBeiyeId(appEntity.getUrlV2());
                    BannerAd.loadToolsRewardAd((Activity) mContext, beiyeId);
                } else {
                    // Stays empty unless the entry uses V2, in which case the V2 URL is passed as
                    // the deeplink.
                    String deeplink = "";
                    if (isUseV2) {
                        deeplink = appEntity.getUrlV2();
                    }

                    itemOnClickUtils.onClick(mContext, AlmanacMiddleAppAdapter.this.currentRecommendAppEntity, onDownLoaderInterceptListener, getWebActivityEntity(deeplink));
                }
            }
        });

        // The read-mode resource is used until setItemBackgroundColor supplies a color.
        if (itemBackgroundColor == -1) {
            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND, holder.ll_item);
        } else {
            holder.ll_item.setBackgroundColor(itemBackgroundColor);
        }

        ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR, holder.mName);
        TextSizeManager.setTextSize_16_16_18_20(holder.mName);
    }

    /**
     * Returns null for a null entry; otherwise fills the shared instance with id, name, package
     * and both download URLs.
     */
    private RecommendAppEntity appEntity2RecommendEntity(AppEntity appEntity, String title) {
        if (null == appEntity) {
            return null;
        }

        if (null == recommendAppEntity) {
            recommendAppEntity = new RecommendAppEntity();
        }
        recommendAppEntity.setId(appEntity.getId());
        recommendAppEntity.setName(appEntity.getName(mContext));
        recommendAppEntity.setPackagename(appEntity.getPackagename());
        recommendAppEntity.setApkDownloadUrl(appEntity.getUrl());
        recommendAppEntity.setApkBakDownloadUrl(appEntity.getBackUrl());
        return recommendAppEntity;
    }

    /**
     * 获取webActivity参数
     */
    private WebActivityEntity getWebActivityEntity(String deeplink) {
        // Uses the primary download URL, falling back to the backup when it is empty. This depends
        // on currentRecommendAppEntity having been set by the click handler.
        String webUrl = currentRecommendAppEntity.getApkDownloadUrl();
        if (TextUtils.isEmpty(webUrl)) {
            webUrl = currentRecommendAppEntity.getApkBakDownloadUrl();
        }

        String title = currentRecommendAppEntity.getName();
        WebActivityEntity webActivityEntity = new WebActivityEntity(webUrl, title, 0,
                0, false, "", "", 0, AppConstant.Constant.WX_App_key_Id);
        webActivityEntity.setTitleColor(mContext.getResources().getColor(R.color.color_ffffff));
        webActivityEntity.setBackBtnResId(R.drawable.pic_btn_back);
        webActivityEntity.setHideAd(false);
        webActivityEntity.setShowClose(true);
        webActivityEntity.setDeeplink(deeplink);
        return webActivityEntity;
    }

    @Override
    public int getItemCount() {
        // Null data shows no cells.
        return datas == null ? 0 : datas.size();
    }

    //设置item背景颜色
    public void setItemBackgroundColor(int itemBackgroundColor) {
        this.itemBackgroundColor = itemBackgroundColor;
        // Rebinds every visible cell so the new background is applied.
        notifyDataSetChanged();
    }

    class AlmanacMiddleAppViewHolder extends RecyclerView.ViewHolder {

        ImageView mIcon;
        TextView mName;
        LinearLayout ll_item;

        AlmanacMiddleAppViewHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            // The cast requires ll_item to sit inside a LinearLayout in the item layout, since
            // layout params take the parent's type.
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) ll_item.getLayoutParams();
            lp2.width = width;
            lp2.height = height;
            ll_item.setLayoutParams(lp2);

            mIcon = itemView.findViewById(R.id.iv_ad_gridview_item_icon);
            mName = itemView.findViewById(R.id.iv_ad_gridview_item_desc);
        }
    }
}
