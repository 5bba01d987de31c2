/*
 * Lets a tester choose the source for reward and full-screen video ads and enter six test slot
 * ids, all stored through TestUtils. A change in the radio group calls one TestUtils load method
 * through setAd. On start, setSelect maps the stored type string back to a button and loads the
 * saved ids into the fields. Save validates the lengths and stores all six ids in one call; Clear
 * empties the fields and stores six empty strings.
 */
package com.lu.figerflyads.test;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lu.figerflyads.R;

public class TestAdRewardVideoSetActivity extends TestBaseActivity implements RadioGroup.OnCheckedChangeListener {


    private RadioGroup rewardAdGroup;

    private EditText csjFullVideoView;
    private EditText csjFullMbVideoView;
    private EditText csjRewardVideoView;
    private EditText csjRewardMbVieoView;
    private EditText gdtFullVideoView;
    private EditText gdtRewardVideoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rewardAdGroup = (RadioGroup) findViewById(R.id.reward_ad);
        // Registered before setSelect runs, so the check() calls there go through setAd whenever
        // they change the checked button.
        rewardAdGroup.setOnCheckedChangeListener(this);
        csjFullVideoView = (EditText) findViewById(R.id.et_csj_fullvideo_id);
        csjFullMbVideoView = (EditText) findViewById(R.id.et_csj_fullvideo_mb_id);
        csjRewardVideoView = (EditText) findViewById(R.id.et_csj_rewardvideo_id);
        csjRewardMbVieoView = (EditText) findViewById(R.id.et_csj_rewardvideo_mb_id);
        gdtRewardVideoView = (EditText) findViewById(R.id.et_gdt_rewardvideo_id);
        gdtFullVideoView = (EditText) findViewById(R.id.et_gdt_fullvideo_id);
        findViewById(R.id.bt_save).setOnClickListener(this);
        findViewById(R.id.bt_clear).setOnClickListener(this);

        // Requires the group and all six fields above to be bound first.
        setSelect();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_rewardvideoad;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        setAd(checkedId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.bt_clear){
            clearTestId();
        }else if(v.getId() == R.id.bt_save){
            saveTestId();
        }
    }

    /**
     * Reward and full-screen options share one group, so only one of the seven sources is active
     * at a time; an id not listed here is ignored.
     */
    private void setAd(int id){
        if(id == R.id.rb_reward_online) {
            TestUtils.loadONLineRewardAd();
        } else if(id == R.id.rb_reward_toutiao) {
            TestUtils.loadToutiaoRewardVideoAd();
        } else if(id == R.id.rb_reward_toutiao_mb) {
            TestUtils.loadToutiaoRewardVideoAdMuban();
        } else if(id == R.id.rb_full_toutiao) {
            TestUtils.loadToutiaoFullScreenAd();
        } else if(id == R.id.rb_full_toutiao_mb) {
            TestUtils.loadToutiaoFullScreenAdMuban();
        } else if(id == R.id.rb_reward_gdt) {
            TestUtils.loadGDTRewardVideoAd();
        } else if(id == R.id.rb_reward_gdt_full) {
            TestUtils.loadGDTFullScreenAd();
        }
    }

    private void setSelect(){
        String adType = TestUtils.getRewardAdTypes();
        // A null or empty type maps to the online button; a stored value that matches none of
        // these strings leaves the group unchanged.
        if(TextUtils.isEmpty(adType)){
            rewardAdGroup.check(R.id.rb_reward_online);
        }else if("aishangtianqi_toutiao".equals(adType) ){
            rewardAdGroup.check(R.id.rb_reward_toutiao);
        }else if("aishangtianqi_toutiao_muban".equals(adType) ){
            rewardAdGroup.check(R.id.rb_reward_toutiao_mb);
        }else if("aishangtianqi_toutiao_fullscreen".equals(adType) ){
            rewardAdGroup.check(R.id.rb_full_toutiao);
        }else if("aishangtianqi_toutiao_fullscreen_muban".equals(adType) ){
            rewardAdGroup.check(R.id.rb_full_toutiao_mb);
        }else if("aishangtianqi_tencent".equals(adType) ){
            rewardAdGroup.check(R.id.rb_reward_gdt);
        }else if("aishangtianqi_tencent_fullscreen".equals(adType) ){
            rewardAdGroup.check(R.id.rb_reward_gdt_full);
        }


        // The ids are read back whichever source is selected.
        csjFullVideoView.setText(TestUtils.getTestCsjFullVideoId());
        csjFullMbVideoView.setText(TestUtils.getTestCsjFullMbVideoId());
        csjRewardVideoView.setText(TestUtils.getTestCsjRewardVideoId());
        csjRewardMbVieoView.setText(TestUtils.getTestCsjRewardMbVideoId());
        gdtFullVideoView.setText(TestUtils.getTestGdtFullVideoId());
        gdtRewardVideoView.setText(TestUtils.getTestGdtRewardVideoId());
    }


    private void clearTestId(){
        csjFullVideoView.setText("");
        csjFullMbVideoView.setText("");
        csjRewardVideoView.setText("");
        csjRewardMbVieoView.setText("");
        gdtFullVideoView.setText("");
        gdtRewardVideoView.setText("");
        // Stores empty strings for all six ids without validation, in the same argument order that
        // saveTestId uses.
        TestUtils.saveTestRewardVideoAdId("","","","","","");
        Toast.makeText(this,"保存成功", Toast.LENGTH_SHORT).show();
    }

    private void saveTestId(){
        String csjFullVideoId = csjFullVideoView.getText().toString();
        String csjFullMbVideoId = csjFullMbVideoView.getText().toString();
        String csjRewardVideoId = csjRewardVideoView.getText().toString();
        String csjRewardMbVideoId = csjRewardMbVieoView.getText().toString();
        String gdtFullVideoId = gdtFullVideoView.getText().toString();
        String gdtRewardVideoId = gdtRewardVideoView.getText().toString();
        // Empty fields pass. The four csj ids must be exactly 9 characters long and the two gdt
        // ids exactly 16. For example, a csjRewardVideoId of "12345678" is 8 long, so its toast
        // shows and nothing is saved, not even the fields that passed earlier checks.
        if(!TextUtils.isEmpty(csjFullVideoId) && csjFullVideoId.length() != 9){
            Toast.makeText(this, "穿山甲全屏视频id不对", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!TextUtils.isEmpty(csjFullMbVideoId) && csjFullMbVideoId.length() != 9){
            Toast.makeText(this, "穿山甲模板全屏视频id不对", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!TextUtils.isEmpty(csjRewardVideoId) &&  csjRewardVideoId.length() != 9){
            Toast.makeText(this, "穿山甲激励视频id不对", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!TextUtils.isEmpty(csjRewardMbVideoId) &&  csjRewardMbVideoId.length() != 9){
            Toast.makeText(this, "穿山甲模板激励视频id不对", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!TextUtils.isEmpty(gdtFullVideoId) && gdtFullVideoId.length() != 16){
            Toast.makeText(this,"广点通全屏视频id不对", Toast.LENGTH_SHORT).show();
            return;
        }

        if(!TextUtils.isEmpty(gdtRewardVideoId) && gdtRewardVideoId.length() != 16){
            Toast.makeText(this, "广点通激励视频id不对", Toast.LENGTH_SHORT).show();
            return;
        }

        // The argument order is csj full, csj full mb, csj reward, csj reward mb, then gdt full
        // and gdt reward, matching the call in clearTestId.
        TestUtils.saveTestRewardVideoAdId(csjFullVideoId,csjFullMbVideoId,csjRewardVideoId, csjRewardMbVideoId, gdtFullVideoId, gdtRewardVideoId);
        Toast.makeText(this,"保存成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected String getShowTitle() {
        return "激励视频和全屏视频广告测试";
    }

}
