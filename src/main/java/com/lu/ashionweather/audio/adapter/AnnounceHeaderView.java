/*
 * Runs the banner carousel section. The presenter is created with this view as its callback,
 * createView builds the pager and starts the banner request, and getBannerList or onFailed answers
 * it. The banners list is shared by the page listener, onBind and the callbacks. Each selected
 * album banner is recorded by recordPresenter for recordData to report, and a tap fetches the
 * album by id before opening its detail screen. onDestroy stops the pager and both presenters.
 */
package com.lu.ashionweather.audio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.lu.ashionweather.R;
import com.lu.ashionweather.xima.activity.AlbumDetailActivity;
import com.lu.ashionweather.xima.listener.IXiMaBannerView;
import com.lu.ashionweather.xima.net.Callback;
import com.lu.ashionweather.xima.net.XiMaNetwork;
import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.ashionweather.xima.net.bean.Banner;
import com.lu.ashionweather.xima.net.parameter.BatchTrackParameter;
import com.lu.ashionweather.xima.presenter.RecordPresenter;
import com.lu.ashionweather.xima.presenter.XiMaFocusBannerPresenter;
import com.lu.ashionweather.xima.utils.XiMaUtils;
import com.lu.base.BaseApplication;
import com.lu.view.practicalRecyclerview.SectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner carousel at the top of the recommend tab. A tap on an album banner opens the album.
 * When there are no banners it asks to be hidden.
 */
public class AnnounceHeaderView implements SectionItem, IXiMaBannerView {
    private final Context context;
    private final XiMaFocusBannerPresenter presenter;
    /**
     * Collects the ids of album banners the user pages to; recordData reports them.
     */
    private final RecordPresenter recordPresenter = new RecordPresenter(2, null);
    /**
     * Last banner list received; it is replaced whole on each result, never appended to.
     */
    private final List<Banner> banners = new ArrayList<>();
    private AnnounceHeaderViewpager viewPager;
    private AnnounceHeaderAdapter adapter;
    private ViewShowListener viewShowListener;

    public interface ViewShowListener {
        void onViewShowOrHide(boolean show);
    }

    public AnnounceHeaderView(Context context) {
        this.context = context;
        // The presenter answers through getBannerList and onFailed of this object.
        presenter = new XiMaFocusBannerPresenter(this, null);
    }

    public void setViewShowListener(ViewShowListener viewShowListener) {
        this.viewShowListener = viewShowListener;
    }

    public View createView(ViewGroup root) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_announce_header, root, false);
        viewPager = view.findViewById(R.id.vp_announce_header);
        adapter = new AnnounceHeaderAdapter(context);
        adapter.setViewPagerListener(this::openBanner);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!banners.isEmpty()) {
                    // The pager position can run past the banner count, so it is taken modulo the
                    // size: with 3 banners, page 7 maps to banner 1. The isEmpty check above keeps
                    // the modulo from dividing by zero.
                    Banner banner = banners.get(position % banners.size());
                    // Only content type 2, the type openBanner opens, is recorded.
                    if (banner.getBannerContentType() == 2) {
                        recordPresenter.addEnterAlbum(banner.getBannerContentId());
                    }
                }
            }
        });
        // The request starts only after the adapter is set, so a result arriving later finds the
        // adapter ready.
        presenter.getListBanner();
        return view;
    }

    public void onBind() {
        // Pushes the kept banners again when the section is rebound; nothing happens before the
        // first result or before createView.
        if (adapter != null && !banners.isEmpty()) {
            adapter.update(banners);
        }
    }

    @Override
    public void getBannerList(List<Banner> list) {
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        // A null or empty result is treated as a failure and hides the section instead of showing
        // an empty carousel.
        if (banners.isEmpty()) {
            onFailed();
            return;
        }
        // Auto play starts only once banners are in the adapter; if createView has not run, the
        // banners are kept for onBind.
        if (adapter != null) {
            adapter.update(banners);
            viewPager.startAutoPlay();
        }
        if (viewShowListener != null) {
            viewShowListener.onViewShowOrHide(true);
        }
    }

    @Override
    public void onFailed() {
        if (viewShowListener != null) {
            viewShowListener.onViewShowOrHide(false);
        }
    }

    private void openBanner(Banner banner) {
        // Only album banners open anything; other types are ignored on tap.
        if (banner.getBannerContentType() != 2) {
            return;
        }
        // The banner holds only the album id, so the album is fetched first; its simple form is
        // what the detail screen takes.
        XiMaNetwork.get().getAlbumsByIds(new BatchTrackParameter(XiMaUtils.getDeviceId(BaseApplication.getContext()),
                System.currentTimeMillis(), String.valueOf(banner.getBannerContentId())), new Callback<List<Album>>() {
            @Override
            public void success(List<Album> albums) {
                // An empty answer opens nothing, and a failure is dropped without a message.
                if (!albums.isEmpty()) {
                    AlbumDetailActivity.navToAlbumDetailActivity(context, albums.get(0).getSimpleAlbum());
                }
            }

            @Override
            public void fail(String error) {
            }
        });
    }

    /**
     * Reports the banners seen so far.
     */
    public void recordData() {
        recordPresenter.recordAllData();
    }

    public void onDestroy() {
        // viewPager is null when createView was never called.
        if (viewPager != null) {
            viewPager.onDestroy();
        }
        presenter.onDestroy();
        recordPresenter.onDestroy();
    }
}
