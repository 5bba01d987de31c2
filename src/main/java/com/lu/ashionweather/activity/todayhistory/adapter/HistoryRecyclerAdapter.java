/*
 * Lists "today in history" events in a RecyclerView, mixing plain event rows with native ad rows
 * in one list. Each HistoryEvent's data type picks the row kind: type 2 builds an ad row bound
 * through AdViewHolder, and any other type builds an event row bound through ViewHolder. Ad rows
 * look up a per-event InsertAdBean in adMap, which holds whether that ad was closed and the
 * ReforceAdBean passed to the ad loader, so this state outlives view recycling. Event rows forward
 * clicks to the caller's ItemClickListener, and fast double clicks are dropped.
 */
package com.lu.ashionweather.activity.todayhistory.adapter;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lu.ashionweather.MyApplication;
import com.lu.ashionweather.R;
import com.lu.ashionweather.WeatherReadModeResource;
import com.lu.ashionweather.activity.todayhistory.viewModel.HistoryEvent;
import com.lu.ashionweather.activity.todayhistory.viewModel.InsertAdBean;
import com.lu.ashionweather.ads.BannerAd;
import com.lu.ashionweather.audio.amListen.adapter.ItemClickListener;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.Utils;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.bean.ReforceAdBean;
import com.lu.figerflyads.utils.AdHideUtils;
import com.lu.figerflyads.utils.AdParameterUtils;
import com.lu.figerflyads.utils.ControlDisplay;
import com.lu.figerflyads.utils.NativeAdsInfoUtils;
import com.lu.readmode.ReadModeResource;
import com.lu.readmode.ReadModeUtils;
import com.lu.textsize.TextSizeManager;
import com.lu.utils.DeviceUtil;
import com.lu.utils.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<HistoryEvent> dataList = new ArrayList<>();
    /**
     * Filled lazily by getInsertAdBean and not cleared by setData, so an event that maps to an
     * existing key keeps its ad state across reloads.
     */
    private HashMap<HistoryEvent, InsertAdBean> adMap = Maps.newHashMapWithExpectedSize(2);
    /**
     * May stay null, in which case clicks on event rows do nothing.
     */
    private ItemClickListener<HistoryEvent> listener;
    private Activity activity;

    public HistoryRecyclerAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 2: 广告条目
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_24_forcast, parent, false);
            return new AdViewHolder(view, activity);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item_history_today, parent, false);
        return new ViewHolder(view);

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class, matching what onCreateViewHolder built for this position's
        // view type.
        if (holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            adViewHolder.loadCenterAd(getInsertAdBean(dataList.get(position)));
        } else if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(dataList.get(position));

        }
    }

    /**
     * Returns the InsertAdBean for this event, creating and storing an empty one on first use, so
     * later binds of the same event see the same close flag and ReforceAdBean.
     */
    private InsertAdBean getInsertAdBean(HistoryEvent historyEvent){
        InsertAdBean insertAdBean = adMap.get(historyEvent);
        if (insertAdBean == null){
            insertAdBean = new InsertAdBean();
            adMap.put(historyEvent, insertAdBean);
        }
        return insertAdBean;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 means an ad row (see onCreateViewHolder); every other value falls through to an
        // event row.
        return dataList.get(position).getDataType();
    }

    public void setData(List<HistoryEvent> list) {
        // Copies the items into the adapter's own list, so later changes to the caller's list do
        // not reach it; the full refresh then redraws every row.
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener<HistoryEvent> listener) {
        this.listener = listener;
    }

    class AdViewHolder extends RecyclerView.ViewHolder {

        private Activity activity;
        private RelativeLayout adRlItem;
        private GestureDetector gestureDetector;
        private NativeAdsInfo nativeAdsInfo;
        private AdParameter adParameter;

        public AdViewHolder(@NonNull View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            adRlItem = (RelativeLayout) itemView.findViewById(R.id.ad_rl_itemAd24);
        }

        public void loadCenterAd(InsertAdBean insertAdBean) {
            // Stops when this item's ad was closed or either ad-control singleton reports hiding.
            // In that case, an ad view built by an earlier bind of this recycled holder is hidden
            // as well.
            if (insertAdBean.isClickClose()
                    || AdHideUtils.getInstance().isHideAllNativeAd()
                    || ControlDisplay.getInstance().isPartClick()){

                if (nativeAdsInfo!=null){
                    nativeAdsInfo.getRootViewRelativeLayout().setVisibility(View.GONE);
                }
                //广告已关闭或被隐藏，当前页面则不需要重复加载了。
                return;
            }

            ReadModeUtils.setBackgroundResource(ReadModeResource.READ_MODE_BACKGROUND,
                    adRlItem);
            if (activity != null) {
                BannerAd centerAd = new BannerAd();
                // The native ad views are built and coloured once per holder and reused on later
                // binds; only the BannerAd is new each time.
                if (nativeAdsInfo == null){

                    nativeAdsInfo = NativeAdsInfoUtils.getTwentyFourSmallPicInfo(activity,
                            "首页新闻广告位模块");
                    ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR,
                            nativeAdsInfo.getDescriptionView());
                    ReadModeUtils.setTextColor(ReadModeResource.READ_MODE_TEXT_COLOR_99,
                            nativeAdsInfo.getTitleView());
                    ReadModeUtils.setImageResource(((ImageView)nativeAdsInfo.getDelteView()),
                            ReadModeResource.READ_MODE_AD_COSLE);
                }
                GestureDetector.SimpleOnGestureListener mOnGestureListener
                        = new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        return super.onSingleTapConfirmed(e);
                    }
                };
                gestureDetector = new GestureDetector(adRlItem.getContext(),
                        mOnGestureListener);

                // Any touch on the close view marks this event's ad as closed, so the next bind of
                // that event takes the early return above.
                nativeAdsInfo.getDelteView().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        insertAdBean.setClickClose(true);
                        return gestureDetector.onTouchEvent(event);
                    }

                });

                // Built once per holder; only its reforceAdBean is swapped on each bind.
                if (adParameter == null){
                    adParameter = AdParameterUtils.getTodayHistoryAdParameter(Utils.getShareAppName());
                }

                // Each event gets its own ReforceAdBean, stored in its InsertAdBean so it persists
                // across binds and is handed to the loader through the shared adParameter.
                if (insertAdBean.getReforceAdBean() == null){
                    ReforceAdBean reforceAdBean = new ReforceAdBean();
                    insertAdBean.setReforceAdBean(reforceAdBean);
                }
                adParameter.reforceAdBean = insertAdBean.getReforceAdBean();

                centerAd.load(activity, nativeAdsInfo,
                        adParameter, adRlItem,
                        true, "设置中心头条广告位模块");

                TextSizeManager.setTextSize_16_16_18_20(nativeAdsInfo.getDescriptionView());
            } else {
                // With no activity no ad can be loaded, so the whole row is collapsed.
                adRlItem.setVisibility(View.GONE);
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;//标题
        private final TextView year;//年代
        private final TextView tvBc;//BC
        private final View line;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.tv_time_itemHistory);
            year = (TextView) itemView.findViewById(R.id.year);
            tvBc = (TextView) itemView.findViewById(R.id.tv_bc);
            line = itemView.findViewById(R.id.line);

            // Uses a colour state list rather than a single colour, taken from the read-mode press
            // resource, for all three texts.
            ReadModeUtils.setTextColorStateList(
                    MyApplication.getApplication().getResources().getColorStateList(
                                ReadModeResource.READ_MODE_TEXT_COLOR_PRESS),
                            new TextView[]{textView, year, tvBc});

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v)) {
                        return;
                    }
                    if (listener != null) {

                        // The position is read at click time because the holder may have been
                        // rebound or its item removed since binding; NO_POSITION means the row no
                        // longer maps to data.
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        listener.onItemClick(dataList.get(adapterPosition), adapterPosition);
                    }
                }
            });

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            ConstraintLayout.LayoutParams lineParams = (ConstraintLayout.LayoutParams)
                    line.getLayoutParams();
            TextSizeManager.setTextSize_16_16_18_20(year, textView, tvBc);
            // Row height and divider indent grow with text size: SMALL and MIDDLE give 77dp tall
            // with a 68dp indent, LARGE gives 83dp and 74dp, and MAX gives 95dp and 80dp. These
            // are set once here, not on each bind.
            switch (TextSizeManager.textSizeType) {
                case SMALL:
                case MIDDLE:
                    layoutParams.height = DeviceUtil.dip2px(77f);
                    lineParams.leftMargin = DeviceUtil.dip2px(68f);
                    break;
                case LARGE:
                    layoutParams.height = DeviceUtil.dip2px(83f);
                    lineParams.leftMargin = DeviceUtil.dip2px(74f);
                    break;
                case MAX:
                    layoutParams.height = DeviceUtil.dip2px(95f);
                    lineParams.leftMargin = DeviceUtil.dip2px(80f);
                    break;
            }
            itemView.setLayoutParams(layoutParams);
            ReadModeUtils.setBackgroundResource(WeatherReadModeResource.BACKGROUND_ac_40_aa,
                    line);
        }

        public void bind(HistoryEvent item) {
            textView.setText(item.getTitle());
            // A leading minus marks a BC year. For example, "-500".split("-") gives ["", "500"],
            // so the row shows "500年" with the BC label. "1949" instead shows "1949年" with the
            // label hidden.
            if (item.getTime().startsWith("-")) {
                tvBc.setVisibility(View.VISIBLE);
                String[] split = item.getTime().split("-");
                if (split.length > 1) {
                    year.setText(split[1] + "年");
                }
            } else {
                tvBc.setVisibility(View.GONE);
                year.setText(item.getTime() + "年");

            }

            // Stripes alternate by adapter position, which counts ad rows too: positions 0, 2 and
            // 4 get HISTORY2, and odd positions get HISTORY1.
            if ((getAdapterPosition()) % 2 == 0) {
                itemView.setBackgroundResource(WeatherReadModeResource.READ_MODE_HISTORY2);
            } else {
                itemView.setBackgroundResource(WeatherReadModeResource.READ_MODE_HISTORY1);
            }
        }
    }
}
