/*
 * Banner calls createViewHolder once per page in setPages and never reuses a holder.
 */
package com.lu.ashionweather.view.viewpagerbanner.holder;

/**
 * Makes a new holder for each page of a Banner.
 */
public interface HolderCreator<VH extends BannerViewHolder> {
    VH createViewHolder();
}
