package com.lu.news.toutiao.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lu.ashionweather.AppRun;
import com.lu.ashionweather.R;
import com.lu.server.ReplacementServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 41: the short-video tab of the main screen opens the hot short videos of the server's config. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MiniVideoTabTest {

    @After
    public void stop() {
        ReplacementServer.stop();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void videoTabLoadsTheHotVideoPage() throws Exception {
        AppRun.startServer();
        Activity main = AppRun.openMain("上海");
        View bar = main.findViewById(R.id.bottom_tab_navigation);
        ((View) AppRun.find(bar, "视频").getParent().getParent()).performClick();
        Fragment[] page = new Fragment[1];
        assertTrue(AppRun.until(() -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof MiniVideoFragment && f.isAdded() && !f.isHidden() && f.getView() != null
                        && webView(f.getView()) != null && shadowOf(webView(f.getView())).getLastLoadedUrl() != null) {
                    page[0] = f;
                    return true;
                }
            }
            return false;
        }));
        assertEquals(ReplacementServer.url() + "/news/video/list?sort=hot", shadowOf(webView(page[0].getView())).getLastLoadedUrl());
    }
}
