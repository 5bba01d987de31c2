/*
 * Supplies the header row of the dressing-advice list as a SectionItem: createView inflates the
 * header layout and hands it to the dress presenter, together with the flag that decides whether
 * its line is shown, and onBind asks the same presenter to fill in its data. The presenter works
 * on the views; this item only carries it and the flag.
 */
package com.lu.ashionweather.adpater.lifeindex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.lifeindex.LiftIndexDressPresenter;
import com.lu.view.practicalRecyclerview.SectionItem;

/**
 * 给穿衣建议中的当前指数提供view，并初始化
 */
public class SuggestionDressHeadItem implements SectionItem {

    private boolean isShowLine;

    private LiftIndexDressPresenter mDressPresenter;

    public SuggestionDressHeadItem(LiftIndexDressPresenter mDressPresenter, boolean isShowLine) {
        this.mDressPresenter = mDressPresenter;
        this.isShowLine = isShowLine;
    }


    @Override
    public View createView(ViewGroup viewGroup) {
        // Without a parent there is no context to inflate from, so no view is produced.
        if (null == viewGroup) {
            return null;
        }

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_head_dress_suggest,
                viewGroup, false);

        // With no presenter the header is inflated but left unfilled, and onBind does nothing
        // either.
        if (null != mDressPresenter) {
            mDressPresenter.initView(view);
            mDressPresenter.setViewLinebaikeNews(isShowLine);
        }
        return view;
    }

    @Override
    public void onBind() {
        if (null != mDressPresenter) {
            // Any exception while filling data is swallowed, so a failed update leaves the header
            // showing whatever it had before.
            try {
                mDressPresenter.setUiData();
            } catch (Exception ignored) {

            }
        }

    }
}
