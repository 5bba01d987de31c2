/*
 * Base activity for pages that share a link. Subclasses supply the share view, URL, title and type
 * id. initListener attaches a click handler to that view that ignores repeat taps and calls
 * shareUrl, printing any exception it throws instead of crashing. getShareWord is declared for
 * subclasses but not called here.
 */
package com.lu.ashionweather.activity;

import android.view.View;

import com.lu.ashionweather.utils.FastClickUtil;
import com.lu.ashionweather.utils.SharUtils;

public abstract class ShareActivity extends BaseActivity {
    public View shareView;
    @Override
    public void initListener() {
        shareView = getShareView();
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastDoubleClick(v)) {
                    return;
                }
                try {
                    shareUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Subclasses may override this; the default sends URL, title, an empty string and the type id
     * to SharUtils.shareUrlByUm.
     */
    protected void shareUrl() {
        SharUtils.shareUrlByUm(ShareActivity.this,getShareUrl(),getUrlShareTitle(),"",getShareTypeId());
    }

    public abstract String getUrlShareTitle();

    public abstract String getShareUrl();
    public abstract String getShareWord();

    public abstract View getShareView();

    public  abstract int getShareTypeId();
}
