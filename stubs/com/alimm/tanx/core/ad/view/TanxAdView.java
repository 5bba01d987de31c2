package com.alimm.tanx.core.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the ad SDK view com.alimm.tanx.core.ad.view.TanxAdView: a plain FrameLayout the ad is drawn into. */
public class TanxAdView extends FrameLayout {
    public TanxAdView(Context context) {
        super(context);
    }

    public TanxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
