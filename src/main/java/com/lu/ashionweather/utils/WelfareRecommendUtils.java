/*
 * Singleton that loads ads for the configured position, using the media id and key from
 * AdParameterUtils, and passes the ads' titles to one listener. request builds a new AdService
 * each time. Both success and failure end in show, so the listener hears once per request: a list
 * of titles, possibly empty, on success and null on failure. The listener has to be set before the
 * result arrives, or the result is lost.
 */
package com.lu.ashionweather.utils;

import com.lu.base.BaseApplication;
import com.lu.figerflyads.adService.AdService;
import com.lu.figerflyads.adService.AdServiceHelp;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.utils.AdParameterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the app's own ad exchange (BeiYe) which tools to recommend on the "Me" tab; the ads'
 * titles are the names of the apps to show. The position id comes from config (WELFARE_RECOMMEND_ID).
 */
public class WelfareRecommendUtils {
    public interface OnShowListener {
        void showListener(List<String> appNames);
    }

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final WelfareRecommendUtils instance = new WelfareRecommendUtils();
    /**
     * Holds only one listener; setting another replaces it, and setting null stops delivery.
     */
    private OnShowListener onShowListener;

    public static WelfareRecommendUtils getInstance() {
        return instance;
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    public void request() {
        AdService service = new AdService(BaseApplication.getContext());
        service.setOnLoadAdListener(new OnLoadAdListener<ArrayList<MediaInfo>>() {
            @Override
            public void loadSuccess(ArrayList<MediaInfo> list) {
                List<String> names = new ArrayList<>();
                if (list != null) {
                    for (MediaInfo info : list) {
                        // Titles keep the ads' order, and a null title stays in the list.
                        names.add(info.getTitle());
                    }
                }
                show(names);
            }

            @Override
            public void loadFailed() {
                show(null);
            }
        });
        String positionId = ParamUtils.getParamLocal(BaseApplication.getContext(), "WELFARE_RECOMMEND_ID", "");
        String mediaID = AdParameterUtils.getAdValue("MEDIA_MANAGER_ID");
        String mediaKey = AdParameterUtils.getAdValue("MEDIA_MANAGER_KEY");
        AdServiceHelp help = new AdServiceHelp(BaseApplication.getContext());
        // The position id may be the empty default when config lacks it; the service's own
        // isAddSuplist flag goes into the request bean.
        service.loadAdWithBeiYeRequestBean(help.getRequestBean(positionId, mediaID, mediaKey, service.isAddSuplist()));
    }

    private void show(List<String> names) {
        if (onShowListener != null) {
            onShowListener.showListener(names);
        }
    }
}
