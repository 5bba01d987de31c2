/*
 * Lets a tester choose the source of the native ad and enter test slot ids for seven networks, all
 * stored through TestUtils. Each change in the radio group calls one TestUtils load method. On
 * start, setValue maps the stored type string back to a button and fills the fields with the saved
 * ids. Save checks the field lengths and stores all seven ids in one call; Clear empties the
 * fields and stores seven empty strings.
 */
package com.lu.figerflyads.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lu.figerflyads.R;

public class TestAdNativeSetActivity extends TestBaseActivity implements RadioGroup.OnCheckedChangeListener {


    private RadioGroup nativeAdGroup;

    private EditText csjIdView;
    private EditText gdtIdView;
    private EditText baiduIdView;
    private EditText huaweiIdView;
    private EditText tanxIdView;
    private EditText oppoIdView;
    private EditText beiYeIdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nativeAdGroup = (RadioGroup) findViewById(R.id.native_ad);
        // The listener is attached before setValue runs, so each check() call there also goes
        // through onCheckedChanged and setAd whenever it changes the checked button. This
        // reapplies the stored choice every time the screen opens.
        nativeAdGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.bt_clear).setOnClickListener(this);
        findViewById(R.id.bt_save).setOnClickListener(this);
        csjIdView = (EditText) findViewById(R.id.et_csj_id);
        gdtIdView = (EditText) findViewById(R.id.et_gdt_id);
        baiduIdView = (EditText) findViewById(R.id.et_baidu_id);
        huaweiIdView = (EditText) findViewById(R.id.et_huawei_id);
        tanxIdView = (EditText) findViewById(R.id.et_tanx_id);
        oppoIdView = (EditText) findViewById(R.id.et_oppo_id);
        beiYeIdView = (EditText) findViewById(R.id.et_beiye_id);
        // Needs every view above to be bound first, since it writes to the group and to all seven
        // fields.
        setValue();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_nativead;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        setAd( checkedId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.bt_save){
            String csjId = csjIdView.getText().toString();
            String gdtId = gdtIdView.getText().toString();
            String baiduId = baiduIdView.getText().toString();
            String huaweiId = huaweiIdView.getText().toString();
            String tanxId = tanxIdView.getText().toString();
            String oppoId = oppoIdView.getText().toString();
            String beiYeId = beiYeIdView.getText().toString();
            // Each rule accepts an empty field but rejects a filled one of the wrong length: 9
            // characters for csjId, 16 for gdtId, 7 for baiduId and oppoId, and 8 for beiYeId.
            // huaweiId and tanxId are not checked. For example, a gdtId of "12345" has length 5,
            // not 16, so a toast names that field and the method returns.
            if(!TextUtils.isEmpty(csjId) && csjId.length() != 9){
                Toast.makeText(this, "穿山甲广告位id不对", Toast.LENGTH_SHORT).show();
                return;
            }
            if(!TextUtils.isEmpty(gdtId) && gdtId.length() != 16){
                Toast.makeText(this,"广点通广告位id不对", Toast.LENGTH_SHORT).show();
                return;
            }
            if(!TextUtils.isEmpty(baiduId) && baiduId.length() != 7){
                Toast.makeText(this, "百度广告位id不对", Toast.LENGTH_SHORT).show();
                return;
            }
            if(!TextUtils.isEmpty(beiYeId) && beiYeId.length() != 8){
                Toast.makeText(this, "倍业广告位id不对", Toast.LENGTH_SHORT).show();
                return;
            }
            if(!TextUtils.isEmpty(oppoId) && oppoId.length() != 7){
                Toast.makeText(this, "OPPO广告位id不对", Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached only when every check passes; the first failing check returns before the
            // save, so nothing is stored if any one field is wrong.
            TestUtils.saveTestMyPageNativeId(csjId,gdtId,baiduId,huaweiId,tanxId,oppoId,beiYeId);
            Toast.makeText(this,"保存成功", Toast.LENGTH_SHORT).show();
        }else if(v.getId() == R.id.bt_clear){
            // Clear skips validation and stores empty strings for all seven ids, so the saved ids
            // are dropped as well as the text on screen.
            csjIdView.setText("");
            gdtIdView.setText("");
            baiduIdView.setText("");
            huaweiIdView.setText("");
            tanxIdView.setText("");
            oppoIdView.setText("");
            beiYeIdView.setText("");
            TestUtils.saveTestMyPageNativeId("","","","","","","");
            Toast.makeText(this,"保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps a radio button id to the TestUtils call for that source; an id outside these eight does
     * nothing.
     */
    private void setAd(int id){
        if(id == R.id.rb_nativead_online) {
            TestUtils.loadONLineNativeAd();
        } else if(id == R.id.rb_nativead_toutiao) {
            TestUtils.loadToutiaoNativeAd();
        } else if(id == R.id.rb_nativead_gdt) {
            TestUtils.loadGDTNativeAd();
        } else if(id == R.id.rb_nativead_baidu) {
            TestUtils.loadBiaduNativeAd();
        } else if(id == R.id.rb_nativead_huawei) {
            TestUtils.loadHuaweiNativeAd();
        } else if(id == R.id.rb_nativead_tanx) {
            TestUtils.loadTanxNativeAd();
        } else if(id == R.id.rb_nativead_oppo) {
            TestUtils.loadOppoNativeAd();
        } else if(id == R.id.rb_nativead_beiye) {
            TestUtils.loadBeiyeNativeAd();
        }
    }

    private void setValue(){
        String nativeAdType = TestUtils.getOnLineNativeAdType();
        // A null or empty stored type selects the online button. A non-empty value that matches
        // none of these strings leaves the group as the layout set it.
        if(TextUtils.isEmpty(nativeAdType)) {
            nativeAdGroup.check(R.id.rb_nativead_online);
        } else if("aishangtianqi_toutiao".equals(nativeAdType)) {
            nativeAdGroup.check(R.id.rb_nativead_toutiao);
        } else if("aishangtianqi_tencent".equals(nativeAdType)) {
            nativeAdGroup.check(R.id.rb_nativead_gdt);
        } else if("aishangtianqi_baidu".equals(nativeAdType)) {
            nativeAdGroup.check(R.id.rb_nativead_baidu);
        } else if("aishangtianqi_huawei".equals(nativeAdType)) {
            nativeAdGroup.check(R.id.rb_nativead_huawei);
        } else if("aishangtianqi_tanx".equals(nativeAdType)) {
            nativeAdGroup.check(R.id.rb_nativead_tanx);
        } else if("aishangtianqi_oppo".equals(nativeAdType)) {
            nativeAdGroup.check(R.id.rb_nativead_oppo);
        } else if("aishangtianqi_beiye".equals(nativeAdType)) {
            nativeAdGroup.check(R.id.rb_nativead_beiye);
        }

        // The fields are filled from storage after the selection and do not depend on which source
        // is checked.
        csjIdView.setText(TestUtils.getTestMyPageNativeCsjId());
        gdtIdView.setText(TestUtils.getTestMyPageNativeGdtId());
        baiduIdView.setText(TestUtils.getTestMyPageNativeBaiduId());
        huaweiIdView.setText(TestUtils.getTestMyPageNativeHuaweiId());
        tanxIdView.setText(TestUtils.getTestMyPageNativeTanxId());
        oppoIdView.setText(TestUtils.getTestMyPageNativeOppoId());
        beiYeIdView.setText(TestUtils.getTestMyPageNativeBeiyeId());
    }

    @Override
    protected String getShowTitle() {
        return "信息流广告测试";
    }

}
