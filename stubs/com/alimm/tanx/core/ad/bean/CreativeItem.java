package com.alimm.tanx.core.ad.bean;

import adstandin.PlainAd;

/** Stand-in for the Tanx SDK's creative: the plain ad's title and text, with no images. */
public class CreativeItem {
    public String getTitle() {
        return PlainAd.TITLE;
    }

    public String getDescription() {
        return PlainAd.DESC;
    }

    public String getImageUrl() {
        return "";
    }

    public String getImgSm() {
        return "";
    }

    public String getAdvLogo() {
        return "";
    }
}
