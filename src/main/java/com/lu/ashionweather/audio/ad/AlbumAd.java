/*
 * An Album entry holding an ad bean and a closed flag; itemType returns 3, the value
 * AnnounceAdapter switches on to build its ad row.
 */
package com.lu.ashionweather.audio.ad;

import com.lu.ashionweather.xima.net.bean.Album;
import com.lu.figerflyads.bean.ReforceAdBean;

public class AlbumAd extends Album {
    public static final int ITEM_AD_TYPE = 3;
    /**
     * Starts as a new bean, so getAdBean is non-null until setAdBean passes null.
     */
    private ReforceAdBean adBean = new ReforceAdBean();
    private boolean isClose;

    public ReforceAdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(ReforceAdBean adBean) {
        this.adBean = adBean;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        this.isClose = close;
    }

    @Override
    public int itemType() {
        return ITEM_AD_TYPE;
    }
}
