/*
 * Plugs a UC news list into the shared response fragment. It supplies UcNewsAdapter as the
 * adapter, and for the Local channel it calls addLocalAdDate instead of the default top-ad insert.
 * Top news whose title contains "天气预报" is intercepted while isInterCeptWeather is set. The
 * detail-activity intent is passed on unchanged.
 */
package com.lu.news.city.uc;

import android.content.Intent;
import android.text.TextUtils;

import com.lu.news.uc.adapter.SimpleUcNewsAdapter;
import com.lu.news.uc.bean.ArticleItemTypeEntity;
import com.lu.news.uc.enums.UcChannel;
import com.lu.news.uc.fragment.SimpleResponseFragment;
import com.uc.application.infoflow.model.bean.dataitem.carditem.ArticleItem;

/**
 * 最普通的列表，无特殊item样式
 *
 */
public class ResponseFragment extends SimpleResponseFragment {
    @Override
    protected SimpleUcNewsAdapter createUcNewsAdapter() {
        return new UcNewsAdapter();
    }

    @Override
    protected void insertTopAdForChannel() {
        if (UcChannel.parse(mChannelItemEntity.getId()) == UcChannel.Local) {// 本地频道
            addLocalAdDate();
        } else {
            super.insertTopAdForChannel();
        }
    }


    @Override
    protected boolean isIntercept(ArticleItemTypeEntity articleItemTypeEntity) {
        // Returns false for a null entry, a non-top item or an empty title. All four conditions
        // must hold for the item to be intercepted.
        return isInterCeptWeather && articleItemTypeEntity != null && articleItemTypeEntity.isTopNews() && !TextUtils.isEmpty(articleItemTypeEntity.getArticleItem().title) && articleItemTypeEntity.getArticleItem().title.contains("天气预报");
    }


    @Override
    protected void changeStartUcNewsDetailActivityIntent(ArticleItem articleItem, Intent intent) {

    }

}
