/*
 * Provides a test screen for choosing which splash ad source to load and for editing twelve
 * per-source ad ids kept through TestUtils. On creation it binds the views, registers itself for
 * radio-group and button events, then calls setValue, which restores the saved source and ids.
 * Checking a radio button, whether by the user or by setValue, goes through onCheckedChanged to
 * setAd, which calls the matching TestUtils load method. The save button runs length checks in
 * saveTestId before writing all twelve ids in one call. The clear button empties the fields and
 * writes twelve empty strings.
 */
package com.lu.figerflyads.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lu.figerflyads.R;

public class TestAdSplashSetActivity extends TestBaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Each EditText holds one ad id. The twelve are read and written together, in the same order,
     * by setValue, clearTestId and saveTestId.
     */
    private EditText csjIdView;
    private EditText csjNativeIdView;
    private EditText csjMbVideoIdView;
    private EditText gdtIdView;
    private EditText gdtNativeIdView;
    private EditText gdtVideoIdView;
    private EditText baiduIdView;
    private EditText baiduNativeIdView;
    private EditText huaweiIdView;
    private EditText tanxIdView;
    private EditText oppoNativeIdView;
    /**
     * Single-choice list of splash sources; its checked id is what setAd switches on.
     */
    private RadioGroup splashAdGroup;
    private EditText beiyeNativeIdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up only after super.onCreate, so every id found below must exist in the
        // layout returned by getLayoutId.
        super.onCreate(savedInstanceState);
        splashAdGroup = findViewById(R.id.splash_ad);
        // The listener is attached before setValue runs, so restoring the saved choice with
        // check() fires onCheckedChanged and calls the matching load method during creation,
        // whenever the restored id differs from the one already checked. Moving this line after
        // setValue would skip that call.
        splashAdGroup.setOnCheckedChangeListener(this);
        csjIdView = findViewById(R.id.et_csj_id);
        csjNativeIdView = findViewById(R.id.et_csj_native_id);
        csjMbVideoIdView = findViewById(R.id.et_csj_mbfullvideo_id);
        gdtIdView = findViewById(R.id.et_gdt_id);
        gdtNativeIdView = findViewById(R.id.et_gdt_native_id);
        gdtVideoIdView = findViewById(R.id.et_gdt_full_video_id);
        baiduIdView = findViewById(R.id.et_baidu_id);
        baiduNativeIdView = findViewById(R.id.et_baidu_native_id);
        huaweiIdView = findViewById(R.id.et_huawei_id);
        tanxIdView = findViewById(R.id.et_tanx_id);
        oppoNativeIdView = findViewById(R.id.et_OPPO_native);
        beiyeNativeIdView = findViewById(R.id.et_beiye_native_id);
        // Both buttons use this activity as listener, so their clicks arrive in the onClick
        // override below.
        findViewById(R.id.bt_save).setOnClickListener(this);
        findViewById(R.id.bt_clear).setOnClickListener(this);
        setValue();
    }

    @Override
    protected int getLayoutId() {
        // Layout whose views onCreate binds; it must define every R.id referenced in this class.
        return R.layout.activity_test_splashad;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Runs for every change of checked button, including the programmatic check() calls made
        // by setValue.
        setAd(checkedId);
    }


    @Override
    public void onClick(View v) {
        // The base handler runs first for every click; the id checks below only add the save and
        // clear actions.
        super.onClick(v);
        if (v.getId() == R.id.bt_clear) {
            clearTestId();
        } else if (v.getId() == R.id.bt_save) {
            saveTestId();
        }
    }

    /**
     * Maps a radio-button id to one TestUtils load call. Ids with no branch, such as -1 when the
     * selection is cleared, do nothing. Each button here pairs with a stored type string in
     * setValue, so a new source needs a branch in both methods.
     */
    private void setAd(int checkedId) {
        if (checkedId == R.id.rb_splash_online) {
            TestUtils.loadONLineSplashAd();
        } else if (checkedId == R.id.rb_splash_beiye) {
            TestUtils.loadBeiyeSplashAd();
        } else if (checkedId == R.id.rb_splash_toutiao) {
            TestUtils.loadToutiaoSplashAd();
        } else if (checkedId == R.id.rb_splash_toutiao_full) {
            TestUtils.loadToutiaoFullSplashAd();
        } else if (checkedId == R.id.rb_splash_toutiao_feed_check) {
            TestUtils.loadToutiaoFeedCheckSplashAd();
        } else if (checkedId == R.id.rb_splash_toutiao_feed) {
            TestUtils.loadToutiaoFeedSplashAd();
        } else if (checkedId == R.id.rb_splash_toutiao_feed_h_check) {
            TestUtils.loadToutiaoFeedCheckSplashAdH();
        } else if (checkedId == R.id.rb_splash_toutiao_feed_h) {
            TestUtils.loadToutiaoFeedSplashAdH();
        } else if (checkedId == R.id.rb_splash_gdt) {
            TestUtils.loadGDTSplashAd();
        } else if (checkedId == R.id.rb_splash_gdt_full) {
            TestUtils.loadGDTFullSplashAd();
        } else if (checkedId == R.id.rb_splash_baidu) {
            TestUtils.loadBiaduSplashAd();
        } else if (checkedId == R.id.rb_splash_baidu_full) {
            TestUtils.loadBiaduFullSplashAd();
        } else if (checkedId == R.id.rb_splash_gdt_native) {
            TestUtils.loadGDTNativeSplashAd();
        } else if (checkedId == R.id.rb_splash_gdt_native_check) {
            TestUtils.loadGDTNativeSplashAdCHeck();
        } else if (checkedId == R.id.rb_splash_baidu_native) {
            TestUtils.loadBaiduNativeSplashAd();
        } else if (checkedId == R.id.rb_splash_baidu_native_check) {
            TestUtils.loadBaiduNativeSplashAdCHeck();
        } else if (checkedId == R.id.rb_splash_gdt_fullscreen) {
            TestUtils.loadGdtFullScreenSplashAd();
        } else if (checkedId == R.id.rb_splash_toutiao_fullscreen) {
            TestUtils.loadTouTiaoFullScreenSplashAd();
        } else if (checkedId == R.id.rb_splash_toutiao_fullscreen_muban) {
            TestUtils.loadTouTiaoMuBanFullScreenSplashAd();
        } else if (checkedId == R.id.rb_splash_huwei) {
            TestUtils.loadHuaweiSplashAd();
        } else if (checkedId == R.id.rb_splash_tanx) {
            TestUtils.loadTanxSplashAd();
        } else if (checkedId == R.id.rb_splash_oppo) {
            TestUtils.loadOppoSplashAd();
        } else if (checkedId == R.id.rb_splash_beiye1) {
            TestUtils.loadBeiye1SplashAd();
        }
    }

    @Override
    protected String getShowTitle() {
        // Returned to the base class as this screen's title text.
        return "开屏广告测试";
    }

    private void setValue() {
        // An empty or null type selects rb_splash_online, and each known string selects its
        // button. An unknown non-empty string calls check() on nothing, leaving the group as the
        // layout set it, with no setAd call.
        String splashAd = TestUtils.getSplashAdType();
        if (TextUtils.isEmpty(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_online);
        } else if ("beiyeapi".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_beiye);
        } else if ("toutiao".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_toutiao);
        } else if ("toutiao_full".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_toutiao_full);
        } else if ("toutiao_feed_check".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_toutiao_feed_check);
        } else if ("toutiao_feed".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_toutiao_feed);
        } else if ("toutiao_feed_h_check".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_toutiao_feed_h_check);
        } else if ("toutiao_feed_h".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_toutiao_feed_h);
        } else if ("tencent".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_gdt);
        } else if ("tencent_full".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_gdt_full);
        } else if ("baidu".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_baidu);
        } else if ("baidu_full".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_baidu_full);
        } else if ("tencent_feed".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_gdt_native);
        } else if ("tencent_feed_check".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_gdt_native_check);
        } else if ("baidu_feed".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_baidu_native);
        } else if ("baidu_feed_check".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_baidu_native_check);
        } else if ("tencent_fullscreen".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_gdt_fullscreen);
        } else if ("toutiao_fullscreen".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_toutiao_fullscreen);
        } else if ("toutiao_fullscreen_muban".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_toutiao_fullscreen_muban);
        } else if ("huawei".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_huwei);
        } else if ("tanx".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_tanx);
        } else if ("oppo".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_oppo);
        } else if ("beiye".equals(splashAd)) {
            splashAdGroup.check(R.id.rb_splash_beiye1);
        }

        // Ids are filled after the selection, so the load call triggered by check() above runs
        // before the fields show the saved ids.
        csjIdView.setText(TestUtils.getTestSplashAdCsjId());
        csjNativeIdView.setText(TestUtils.getTestSplashAdCsjNativeId());
        csjMbVideoIdView.setText(TestUtils.getTestSplashAdCsjMbFullVideoId());
        gdtIdView.setText(TestUtils.getTestSplashAdGdtId());
        gdtNativeIdView.setText(TestUtils.getTestSplashAdGdtNativeId());
        gdtVideoIdView.setText(TestUtils.getTestSplashAdGdtFullVideoId());
        baiduIdView.setText(TestUtils.getTestSplashAdBaiduId());
        baiduNativeIdView.setText(TestUtils.getTestSplashAdBaiduNativeId());
        huaweiIdView.setText(TestUtils.getTestSplashAdHuaweiId());
        tanxIdView.setText(TestUtils.getTestSplashAdTanxId());
        oppoNativeIdView.setText(TestUtils.getTestSplashAdOppoNativeId());
        beiyeNativeIdView.setText(TestUtils.getTestSplashAdBeiyeNativeId());
    }

    /**
     * Empties every field and immediately persists twelve empty strings, without the length
     * checks. Empty ids would pass those checks anyway. The arguments follow the same positional
     * order as in saveTestId.
     */
    private void clearTestId() {
        csjIdView.setText("");
        csjNativeIdView.setText("");
        csjMbVideoIdView.setText("");
        gdtIdView.setText("");
        gdtNativeIdView.setText("");
        gdtVideoIdView.setText("");
        baiduIdView.setText("");
        baiduNativeIdView.setText("");
        huaweiIdView.setText("");
        tanxIdView.setText("");
        oppoNativeIdView.setText("");
        beiyeNativeIdView.setText("");
        TestUtils.saveTestSplashAd("", "", "", "", "", "", "", "", "", "", "", "");
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
    }

    private void saveTestId() {
        // Text is taken as entered, with no trimming, so leading or trailing spaces count toward
        // the lengths checked below.
        String csjId = csjIdView.getText().toString();
        String csNativeId = csjNativeIdView.getText().toString();
        String csjMbVideoId = csjMbVideoIdView.getText().toString();
        String gdtId = gdtIdView.getText().toString();
        String gdtNativeId = gdtNativeIdView.getText().toString();
        String gdtVideoId = gdtVideoIdView.getText().toString();
        String baiduId = baiduIdView.getText().toString();
        String baiduNativeId = baiduNativeIdView.getText().toString();
        String huaweiId = huaweiIdView.getText().toString();
        String tanxId = tanxIdView.getText().toString();
        String oppoNativeId = oppoNativeIdView.getText().toString();
        String beiyeNativeId = beiyeNativeIdView.getText().toString();
        // Non-empty ids must have the length each platform uses
        if (!TextUtils.isEmpty(csjId) && csjId.length() != 9) {
            Toast.makeText(this, "穿山甲开屏id不对", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(csNativeId) && csNativeId.length() != 9) {
            Toast.makeText(this, "穿山甲信息流自渲染开屏id不对", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(csjMbVideoId) && csjMbVideoId.length() != 9) {
            Toast.makeText(this, "穿山甲全屏视频开屏id不对", Toast.LENGTH_SHORT).show();
            return;
        }
        // Expected lengths: 9 for the three csj ids above, 16 for these three gdt ids, and 7 for
        // the two ids after them.
        if (!TextUtils.isEmpty(gdtId) && gdtId.length() != 16) {
            Toast.makeText(this, "广点通开屏id不对", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(gdtNativeId) && gdtNativeId.length() != 16) {
            Toast.makeText(this, "广点通信息流自渲染开屏id不对", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(gdtVideoId) && gdtVideoId.length() != 16) {
            Toast.makeText(this, "广点通全屏视频开屏id不对", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(baiduId) && baiduId.length() != 7) {
            Toast.makeText(this, "百度开屏id不对", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(baiduNativeId) && baiduNativeId.length() != 7) {
            Toast.makeText(this, "百度信息流自渲染开屏id不对", Toast.LENGTH_SHORT).show();
            return;
        }
        // The last four ids have no length rule and are saved exactly as entered. All twelve
        // values are positional and are written in one call, in the same order clearTestId uses.
        TestUtils.saveTestSplashAd(csjId, csNativeId, csjMbVideoId, gdtId, gdtNativeId, gdtVideoId,
                baiduId, baiduNativeId, huaweiId, tanxId, oppoNativeId, beiyeNativeId);
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
    }
}
