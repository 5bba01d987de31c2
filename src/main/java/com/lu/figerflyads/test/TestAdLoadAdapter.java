/*
 * Each bind builds its own AdParameter and big-picture NativeAdsInfo. It puts the row's id into
 * the GDT or Toutiao slot field and starts a load that renders into the row's LinearLayout. Rows
 * share no state. Because the load runs in onBindViewHolder, a row that is bound again, for
 * example after scrolling back, starts a new load.
 */
package com.lu.figerflyads.test;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.bidding.nativeAd.BiddingNativeGdt;
import com.lu.figerflyads.bidding.nativeAd.BiddingNativeToutiao;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * The native ad test list: one row per test slot id, each loading a native ad of the tested source
 * (CSJ_NATIVE or GDT_NATIVE) with that id.
 */
public class TestAdLoadAdapter extends RecyclerView.Adapter<TestAdLoadAdapter.ViewHolder> {
    /**
     * One row per entry; a null list gives no rows.
     */
    private final List<String> ids;
    /**
     * Only "GDT_NATIVE" selects GDT; any other value, null included, falls to Toutiao.
     */
    private final String adType;
    private final Activity activity;

    public TestAdLoadAdapter(List<String> ids, String adType, Activity activity) {
        this.ids = ids;
        this.adType = adType;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row itself is the ad container; MATCH_PARENT width with WRAP_CONTENT height lets it
        // grow to the ad's height.
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String id = ids.get(position);
        AdParameter adParameter = new AdParameter();
        // The large-image native placement, matching the big-picture view info built next.
        adParameter.locationType = AdParameter.Location_Type.NATIVE_BIG_IMG;
        adParameter.locationName = "测试信息流广告";
        NativeAdsInfo nativeAdsInfo = NativeAdsInfoUtils.getCommonBigPicAdsInfo(activity, "测试信息流广告");
        SoftReference<Activity> softReference = new SoftReference<>(activity);
        // The id is loaded straight from its source, outside any bidding round.
        if ("GDT_NATIVE".equals(adType)) {
            adParameter.GDTposId = id;
            // Only the row's container is passed; the other arguments stay null on this path.
            new BiddingNativeGdt(softReference, adParameter, nativeAdsInfo).loadAd(null, null, holder.container, null, null);
        } else {
            adParameter.touTiaoCodeId = id;
            new BiddingNativeToutiao(softReference, adParameter, nativeAdsInfo).loadAd(null, null, holder.container, null, null);
        }
    }

    @Override
    public int getItemCount() {
        return ids == null ? 0 : ids.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout container;

        ViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever creates LinearLayout rows.
            container = (LinearLayout) itemView;
        }
    }
}
