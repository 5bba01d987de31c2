/*
 * Feeds a looping banner pager: getCount reports 100 copies of the banner list and every virtual
 * page index is reduced modulo the list size to pick a banner. Plain banners are drawn into
 * ImageViews reused through a cache that destroyItem fills and getImageView drains. Banners
 * flagged as inserted ads map through adMap to a prepared ad view style whose single view moves to
 * whichever page asks for it, with adPagePositions recording that page. getItemPosition returns
 * POSITION_NONE, so each notifyDataSetChanged makes the pager rebuild its pages.
 */
package com.lu.ashionweather.audio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.xima.net.bean.Banner;
import com.lu.autoupdate.utils.UmengUtils;
import com.lu.base.BaseApplication;
import com.lu.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnounceHeaderAdapter extends PagerAdapter {
    private Context context;
    private ViewPagerListener viewPagerListener;
    private List<Banner> bannerList = new ArrayList<>(0);
    private Map<Banner, AnnounceHeaderAdViewStyle> adMap = new HashMap<>();
    private List<ImageView> imageViewCache = new ArrayList<>();
    /**
     * Last virtual page each ad view was attached to, letting destroyItem skip a stale page that
     * no longer owns the view.
     */
    private Map<View, Integer> adPagePositions = new HashMap<>();

    public AnnounceHeaderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given list; null just empties the carousel, while adMap entries are kept.
     */
    public void update(List<Banner> bannerList) {
        this.bannerList.clear();
        if(null != bannerList)
            this.bannerList.addAll(bannerList);
        notifyDataSetChanged();
    }

    /**
     * position must lie within 0 to size or List.add throws; the item should report isInsertAd,
     * since instantiateItem only looks up adMap for such items.
     */
    public void insertAdData(int position, Banner item, AnnounceHeaderAdViewStyle adViewStyle) {
        this.bannerList.add(position, item);
        this.adMap.put(item, adViewStyle);
        notifyDataSetChanged();
    }

    /**
     * Matches the style by identity and returns right after removing, so iteration never continues
     * over the modified map; the banner stays in bannerList.
     */
    public Banner removeBannerAd(AnnounceHeaderAdViewStyle adViewStyle) {
        for (Map.Entry<Banner, AnnounceHeaderAdViewStyle> bannerBrandAdEntry : adMap.entrySet()) {
            if (bannerBrandAdEntry.getValue() == adViewStyle){
                adMap.remove(bannerBrandAdEntry.getKey());
                return bannerBrandAdEntry.getKey();
            }
        }
        return null;
    }

    public void setViewPagerListener(ViewPagerListener viewPagerListener) {
        this.viewPagerListener = viewPagerListener;
    }


    public boolean isAd(int position){
        if(bannerList.size() != 0){
            // With 3 banners, virtual position 7 maps to index 1.
            position %= bannerList.size();
            return bannerList.get(position).isInsertAd();
        }else
            return false;
    }

    @Override
    public int getCount() {
        // 3 banners give 300 pages; an empty list gives 0.
        return bannerList.isEmpty() ? 0 : bannerList.size() * 100;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // An ad view already moved to a newer virtual page stays attached there.
        Integer adPagePosition = adPagePositions.get(object);
        if (null != adPagePosition && adPagePosition != position)
            return;
        container.removeView((View) object);
        // Only banner ImageViews return to the cache; ad views stay with their style.
        if (null != object && object instanceof ImageView) {
            imageViewCache.add((ImageView) object);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (bannerList.size() > 0) {
            int virtualPosition = position;
            position %= bannerList.size();
            View view = null;
            Banner item = bannerList.get(position);
            if (item.isInsertAd()) {
                AnnounceHeaderAdViewStyle brandAdViewStyle = adMap.get(item);
                brandAdViewStyle.setAdToView();
                // A View can have only one parent, so the shared ad view is detached from any
                // earlier page first. With an ad at index 1 of 3 banners, page 4 takes it from
                // page 1 and records 4, so destroying page 1 later returns early.
                ViewParent parent = brandAdViewStyle.itemView.getParent();
                if (null != parent)
                    ((ViewGroup)parent).removeView(brandAdViewStyle.itemView);
                container.addView(brandAdViewStyle.itemView);
                adPagePositions.put(brandAdViewStyle.itemView, virtualPosition);
                return brandAdViewStyle.itemView;
            } else
                view = setBannerToImageView(item);
            container.addView(view);
            return view;
        } else {
            // Reached only when the list is empty, when getCount is 0.
            return super.instantiateItem(container, position);
        }
    }

    private View setBannerToImageView(Banner item) {
        ImageView img = getImageView();
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DeviceUtil.dip2px(8)));
        Glide.with(img).load(item.getBannerCoverUrl()).apply(requestOptions).into(img);
        // Logs a show event each time a page is built, so paging back and forth repeats it.
        UmengUtils.onEvent(BaseApplication.getContext(), "Voice_Recommend_FocusMap_Show", "Album", item.getBannerContentTitle());
        // Replaces any listener left on a cached view and ignores rapid repeat taps.
        img.setOnClickListener((view)->{
            if(FastClickUtil.isFastDoubleClick(view))
                return;
            if (null != viewPagerListener)
                viewPagerListener.onViewPagerItemClick(item);
        });
        return img;
    }

    /**
     * Reuses the oldest cached view, detaching it if it still has a parent; an empty cache creates
     * a new one.
     */
    private ImageView getImageView() {
        ImageView imageView;
        if (imageViewCache.size() > 0) {
            imageView = imageViewCache.remove(0);
            ViewGroup parent = (ViewGroup) imageView.getParent();
            if (null != parent)
                parent.removeView(imageView);
            return imageView;
        }
        return new ImageView(context);
    }

    public interface ViewPagerListener {
        /**
         * ViewPager点击事件
         */
        void onViewPagerItemClick(Banner item);

    }
}
