/*
 * Subclasses fill the choices with addChoice and read them back with getCheckedIndex; getTestId
 * reads the id field. loadTestAd wraps the ad container in a NativeAdsInfo, runs LoadSplashAd and
 * reports progress on the info line.
 */
package com.lu.figerflyads.test;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lu.figerflyads.R;
import com.lu.figerflyads.bean.AdParameter;
import com.lu.figerflyads.bean.MediaInfo;
import com.lu.figerflyads.bean.NativeAdsInfo;
import com.lu.figerflyads.listener.OnLoadAdListener;
import com.lu.figerflyads.splashad.LoadSplashAd;

/**
 * Base of the small test screens (activity_test_simple): a list of choices, a slot id, a load
 * button, an info line and a container for the ad.
 */
abstract class TestSimpleScreen extends TestBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_simple;
    }

    protected RadioGroup getChoices() {
        return findViewById(R.id.rg_test);
    }

    protected void addChoice(int index, String text, boolean checked) {
        RadioButton button = new RadioButton(this);
        // Ids start at 1 so getCheckedIndex can subtract 1. With nothing checked, RadioGroup
        // returns -1, which becomes -2, so callers must treat a negative index as no choice.
        button.setId(index + 1);
        button.setText(text);
        getChoices().addView(button);
        if (checked) {
            getChoices().check(button.getId());
        }
    }

    protected int getCheckedIndex() {
        return getChoices().getCheckedRadioButtonId() - 1;
    }

    protected String getTestId() {
        // Trimmed, so spaces around a pasted id are dropped.
        return ((EditText) findViewById(R.id.et_test_id)).getText().toString().trim();
    }

    protected void setInfo(CharSequence info) {
        ((TextView) findViewById(R.id.tv_test_info)).setText(info);
    }

    /** Loads one ad of the given kind with the slot id typed in, shown in the container. */
    protected void loadTestAd(AdParameter adParameter) {
        NativeAdsInfo info = new NativeAdsInfo();
        info.setContainerFrameLayout((FrameLayout) findViewById(R.id.fl_ad_container));
        // No interaction listener: the test reports only whether the load succeeded or failed.
        LoadSplashAd loadSplashAd = new LoadSplashAd(this, info, adParameter, null);
        loadSplashAd.setLoadAdListener(new OnLoadAdListener<MediaInfo>() {
            @Override
            public void loadSuccess(MediaInfo ad) {
                setInfo("加载成功");
            }

            @Override
            public void loadFailed() {
                setInfo("加载失败");
            }
        });
        // Set before load because a missing defaultAd fails synchronously inside load; setting
        // this afterwards would overwrite that failure.
        setInfo("加载中…");
        loadSplashAd.load(getShowTitle());
    }
}
