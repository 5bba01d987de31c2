/*
 * Base fragment that inflates its layout once and caches the result in mRootView, so later
 * onCreateView calls return the same view tree. Subclasses supply the layout id and set up widgets
 * in initUI and registerTouchEvent. These run only after onAttach has stored the hosting activity
 * and resources. The class also offers log helpers tagged with the page name, a status-bar margin
 * helper, and an activity launch that can add a transition animation.
 */
package com.lu.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lu.news.R;
import com.lu.recommendapp.base.BaseFragment;
import com.lu.recommendapp.utils.statusbar.StatusBarUtil;

public abstract class AbsFragment extends BaseFragment {

    /**
     * When true, startActivity applies the enter and exit animation pair after launching.
     */
    protected boolean isTransition = true;//是否使用界面切换时候的动画
    protected Activity mActivity;
    protected View mRootView;
    protected Resources mResources_;
    public boolean mIsFirstRefresh;
    public boolean isChannelChange;

    protected abstract int getLayoutId();

    protected abstract void initUI();

    protected abstract void registerTouchEvent();

    public void updateReadMode(){}



    /**
     * The cast is unchecked. Assigning the result to the wrong view type throws ClassCastException
     * at the caller, not here.
     */
    @SuppressWarnings("unchecked")
    public <T> T findView(View parentView, int id) {
        return (T) parentView.findViewById(id);
    }

    /**
     * Falls back to the tag "AbsFragment" when a subclass returns no page name.
     */
    public void trace(String msg) {
        String pageName = getPageName();
        if (pageName == null)
            pageName = "AbsFragment";
        Log.i(pageName, msg);
    }

    public void error(String msg) {
        String pageName = getPageName();
        if (pageName == null)
            pageName = "AbsFragment";
        Log.e(pageName, msg);
    }

    /**
     * Drops the cached view and activity. The next onCreateView then inflates again, but only once
     * onAttach has supplied an activity.
     */
    public void doOnDestroy() {
        mRootView = null;
        mActivity = null;

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view may still belong to the previous container. Removing it first avoids the
        // error for adding a child that already has a parent. This clears every child of that
        // parent, not just mRootView.
        if(mRootView == null){
            recreateView(inflater);
        }else{
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        return mRootView;
    }

    /**
     * When viewPager is used
     *
     * @param inflater
     */
    public void recreateView(LayoutInflater inflater) {
        // If there is no activity yet, nothing is inflated and onCreateView returns null.
        // Inflating with a null root means layout params from the XML root are not applied at this
        // point.
        if (mRootView == null && mActivity != null && inflater != null) {
            mRootView = inflater.inflate(getLayoutId(), null);
            initUI();
            registerTouchEvent();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mResources_ = getResources();
    }

    public void onRefresh() {
    }

    /**
     * fullScreenHider must sit inside a RelativeLayout, or the cast throws. Outside full screen,
     * it is pushed down by the status bar height and blackBottomView is shown. In full screen, the
     * margin is zero and blackBottomView is hidden.
     */
    public void setStatusBarHeight(View fullScreenHider, View blackBottomView) {
        if (fullScreenHider != null && null != blackBottomView) {
            RelativeLayout.LayoutParams fullScreenHiderLp = (RelativeLayout.LayoutParams) fullScreenHider.getLayoutParams();

            if (!StatusBarUtil.isFullScreen(mActivity)) {

                fullScreenHiderLp.setMargins(0, StatusBarUtil.getStatusBarHeight(mActivity), 0, 0);
                blackBottomView.setVisibility(View.VISIBLE);
            } else {

                fullScreenHiderLp.setMargins(0, 0, 0, 0);
                blackBottomView.setVisibility(View.GONE);
            }

            fullScreenHider.setLayoutParams(fullScreenHiderLp);

        }
    }


    /**
     * The transition is set after super.startActivity so that it applies to this launch.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (isTransition) {
            //启动新界面的时候，使用切换动画
           getActivity().overridePendingTransition(R.anim.activity_trans_anim_enter,
                    R.anim.activity_trans_anim_out);
        }
    }

    public void setChannelChange(boolean channelChange) {
        isChannelChange = channelChange;
    }

}
