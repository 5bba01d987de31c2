/*
 * Callback contract for the natively rendered article page: the presenter delivers parsed rows or
 * asks for the no-network view.
 */
package com.lu.news.uc.newsDtail;

import com.lu.news.entity.UcNewsDetailSelfRenderingEntity;

import java.util.List;

/** The article page as the self-rendering presenter sees it. */
public interface IUcNewsDetailSelfRendering {
    /** The article's rows, or null when it could not be loaded or read. */
    void onResult(List<UcNewsDetailSelfRenderingEntity> results);

    void showNoNetView();
}
