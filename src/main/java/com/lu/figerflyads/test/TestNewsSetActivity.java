/*
 * Lists the two sources as choices and pre-checks the one stored under NEWS_URL_V2, or "uc" when
 * unset. The load button is reused to save: it writes the chosen source and updates the info line.
 * A stored value not in SOURCES leaves no choice checked.
 */
package com.lu.figerflyads.test;

import android.os.Bundle;
import android.view.View;

import com.lu.base.BaseApplication;
import com.lu.figerflyads.R;
import com.lu.utils.SharedPreferenceUtils_Pref;

/**
 * Test screen of the news source: sets the config value NEWS_URL_V2 (which news feed the news
 * tab shows) until the next config download.
 */
public class TestNewsSetActivity extends TestSimpleScreen {
    private static final String KEY = "NEWS_URL_V2";
    private static final String[] SOURCES = {"uc", "baidu"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String source = SharedPreferenceUtils_Pref.getString(BaseApplication.getContext(), KEY, "uc");
        for (int i = 0; i < SOURCES.length; i++) {
            addChoice(i, SOURCES[i], SOURCES[i].equals(source));
        }
        findViewById(R.id.et_test_id).setVisibility(View.GONE);
        findViewById(R.id.bt_test_load).setOnClickListener(this);
        setInfo("当前新闻源：" + source);
    }

    @Override
    protected String getShowTitle() {
        return "新闻源测试";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int index = getCheckedIndex();
        // With nothing checked the index is -2, so this guard keeps SOURCES from being read out of
        // range; back clicks also pass through here.
        if (v.getId() == R.id.bt_test_load && index >= 0) {
            SharedPreferenceUtils_Pref.saveString(BaseApplication.getContext(), KEY, SOURCES[index]);
            setInfo("当前新闻源：" + SOURCES[index]);
        }
    }
}
