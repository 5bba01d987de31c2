/*
 * Builds a compact header row for a sectioned list out of the life-index detail layout. createView
 * inflates that layout, removes its top margin, background image and content background so it sits
 * inline, and passes the view to the presenter. onBind later asks the same presenter to fill in
 * its data. The presenter may be null, and then the row shows only the restyled layout.
 */
package com.lu.ashionweather.adpater.lifeindex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lu.ashionweather.R;
import com.lu.ashionweather.activity.lifeindex.LiftIndexDetailPresenter;
import com.lu.utils.ViewUtils;
import com.lu.view.practicalRecyclerview.SectionItem;

public class LiftIndexHeadItem implements SectionItem {

    private LiftIndexDetailPresenter mLiftIndexPresent;

    private boolean isShowLine;

    public LiftIndexHeadItem(
            LiftIndexDetailPresenter liftIndexPresent,
            boolean isShowLine
    ) {
        this.mLiftIndexPresent = liftIndexPresent;
        this.isShowLine = isShowLine;
    }

    @Override
    public View createView(ViewGroup root) {
        // With no parent there is no context to inflate from, so no view is produced and the
        // presenter is never handed one.
        if (root == null) {
            return null;
        }

        View view = LayoutInflater.from(root.getContext()).inflate(R.layout.item_head_life_index_detail,
                root, false);
        // Forces wrap-content height so the row takes the size of its contents in the list.
        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //去除头部
        ((LinearLayout.LayoutParams) view.findViewById(R.id.weatherTitle).getLayoutParams()).topMargin = 0;
        ViewUtils.setVisibility(view.findViewById(R.id.bg), View.GONE);
        View content = view.findViewById(R.id.ll_content);
        // The cast requires the content view's parent to be a FrameLayout; any other parent type
        // throws ClassCastException here.
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) content.getLayoutParams();
        contentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentParams.topMargin = 0;
        //透明化处理
        content.setBackground(null);
        // initView receives the inflated view here, before onBind calls setUiData on the same
        // presenter.
        if (mLiftIndexPresent != null) {
            mLiftIndexPresent.initView(view);
            mLiftIndexPresent.setViewLinebaikeNews(isShowLine);
        }
        return view;
    }

    @Override
    public void onBind() {
        if (mLiftIndexPresent != null) {
            try {
                // Any exception while filling data is dropped, so the row keeps whatever it last
                // showed.
                mLiftIndexPresent.setUiData();
            } catch (Exception e) {
            }
        }
    }
}
