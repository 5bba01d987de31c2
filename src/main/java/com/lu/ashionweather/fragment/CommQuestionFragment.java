/*
 * Shows the common-questions page of the feedback screen in a WebView, loaded from a path that
 * UrlUtils turns into a full URL.
 */
package com.lu.ashionweather.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.lu.ashionweather.R;
import com.lu.ashionweather.fragment.abs.AbsBaseFragment;
import com.lu.utils.UrlUtils;

/** The common questions page of the feedback screen, served by the app's server. */
public class CommQuestionFragment extends AbsBaseFragment {
    private WebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comm_question, container, false);
        webView = view.findViewById(R.id.wv_comm_question);
        // A plain WebViewClient keeps page links loading inside this WebView instead of opening
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(UrlUtils.getUrl("/page_ashionweather/my/issue_my.html"));
        return view;
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed and dropped when the view goes away, before super runs. A later
        // onCreateView builds and loads a new one.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public String getPageName() {
        return "常见问题Fragment界面";
    }
}
