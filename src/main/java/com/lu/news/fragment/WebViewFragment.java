/*
 * Builds its whole view in code: a vertical LinearLayout with a row of two test buttons, followed
 * by an InfoFlowWebView that takes the remaining height. setUrl must be called before the view is
 * created, because addWebView loads mUrl as soon as it builds the web view. The Back key navigates
 * the web view's history before falling back to the default handling. getLayoutId returns 0 and
 * the other lifecycle hooks are empty because onCreateView replaces the layout-based setup.
 */
package com.lu.news.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.network.api.InfoFlowWebView;
import com.uc.application.infoflow.model.network.api.InfoFlowWebViewClient;

public class WebViewFragment extends AbsFragment {

    private InfoFlowWebView mWebView;
    private String mUrl;
    private LinearLayout mContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = new LinearLayout(getActivity());
        mContainer.setOrientation(LinearLayout.VERTICAL);

        addButton();
        addWebView();

        return mContainer;
    }

    /**
     * 设置网址
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * 监听Back键，如果webview可以返回，则返回webview的上一个网页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so the page goes back instead of the screen closing.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * 添加webview
     */
    public void addWebView() {
        // LayoutParams对象，宽和高均充满父组件
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With a weight of 1 the web view fills whatever height the button row leaves.
        lp.weight = 1;

        mWebView = new InfoFlowWebView(getActivity());
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new InfoFlowWebViewClient());

        // The web view starts in night mode with images off, which matches the night/day button's
        // initial tag of true.
        mWebView.setNightMode(true, true);
        mWebView.setNoImage(true);
        mWebView.setBackgroundColor(Color.parseColor("#373839"));

        mWebView.loadUrl(mUrl, true);

        mContainer.addView(mWebView, lp);
    }

    /**
     * 切换夜间/日间模式
     */
    public void switchDayNight(boolean isNight) {
        // Acts only on the most recently added web view, since mWebView is replaced on each
        // addWebView call.
        mWebView.switchNightMode(isNight);
    }

    /**
     * 动态创建按钮
     */
    public void addButton() {
        // 创建布局
        LinearLayout buttonLayout = new LinearLayout(getActivity());
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContainer.addView(buttonLayout);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int)(getResources().getDisplayMetrics().density * 40.0f));
        lp.weight = 1;

        // 添加webview按钮
        Button btnAdd = new Button(getActivity());
        btnAdd.setText("Test adding webview");
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click appends another web view loading the same mUrl below the existing
                // ones.
                addWebView();
            }
        });
        buttonLayout.addView(btnAdd, lp);

        // 切换夜间/日间模式按钮
        final Button btnNightDay = new Button(getActivity());
        btnNightDay.setTag(true);
        btnNightDay.setText("Test night/day");
        btnNightDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the current night state; each click applies and stores the
                // opposite value, so the mode alternates starting from night.
                boolean isNight = (Boolean)btnNightDay.getTag();
                switchDayNight(!isNight);
                btnNightDay.setTag(!isNight);
            }
        });
        buttonLayout.addView(btnNightDay, lp);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void registerTouchEvent() {

    }

    @Override
    public String getPageName() {
        return null;
    }
}
