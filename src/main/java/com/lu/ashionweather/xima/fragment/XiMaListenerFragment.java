/*
 * Inflates the fragment_xima_listener layout through AbsFragment and adds no views, touch handlers
 * or page name of its own.
 */
package com.lu.ashionweather.xima.fragment;

import com.lu.ashionweather.R;
import com.lu.news.fragment.AbsFragment;

public class XiMaListenerFragment extends AbsFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xima_listener;
    }

    @Override
    protected void initUI() {


    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected void registerTouchEvent() {

    }
}
