/*
 * Public fields pair an untyped ad object with its MediaInfo and an isLowestEcpm flag.
 */
package com.lu.figerflyads.bean;

public class ReforceAdBean {

    public Object objectAd;
    public boolean isLowestEcpm;
    public MediaInfo mediaInfo;
}
