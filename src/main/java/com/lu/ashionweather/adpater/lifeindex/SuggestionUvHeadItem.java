/*
 * Supplies the header row of the UV-advice list as a SectionItem: createView inflates the UV
 * header layout and passes it to the UV presenter along with the line-visibility flag, and onBind
 * asks that presenter to load its data into those views. The presenter does the view work; this
 * item only holds it and the flag until the list asks for a view.
 */
package com.lu.ashionweather.adpater.lifeindex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.lifeindex.LiftIndexUvPresenter;
import com.lu.view.practicalRecyclerview.SectionItem;

/**
 * 给紫外线建议中的当前指数提供view，并初始化
 */
public class SuggestionUvHeadItem implements SectionItem {

    private boolean isShowLine;

    private LiftIndexUvPresenter mUvPresenter;

    public SuggestionUvHeadItem(LiftIndexUvPresenter mUvPresenter, boolean isShowLine) {
        this.mUvPresenter = mUvPresenter;
        this.isShowLine = isShowLine;
    }

    @Override
    public View createView(ViewGroup viewGroup) {
        // No parent means no context to inflate from, so no view is returned.
        if (null == viewGroup) {
            return null;
        }

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_head_uv_suggest,
                viewGroup, false);

        if (null != mUvPresenter) {
            mUvPresenter.initView(view);
        }

        // The line flag is applied only after the presenter has been given the inflated view.
        if (null != mUvPresenter) {
            mUvPresenter.initView(view);
            mUvPresenter.setViewLinebaikeNews(isShowLine);
        }
        return view;
    }

    @Override
    public void onBind() {
        // The try covers the presenter's data update, so any exception it throws is silently
        // dropped and the header keeps its previous content.
        try {
            if (null != mUvPresenter) {
                mUvPresenter.setUiData();
            }
        } catch (Exception ignored) {

        }
    }
}
