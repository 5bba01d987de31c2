/*
 * Loads lists of test ad slot ids from a JSON asset and shows one button per ad format; each
 * button opens TestAdLoadActivity with that format's id list and a type tag. onCreate parses the
 * asset into idEntity before initView wires the buttons, so every click can read the parsed
 * entity. While the screen is alive, the stored NEW_USER_MINS preference is replaced by "-1". The
 * earlier value is kept in minsValue and written back in onDestroy.
 */
package com.lu.figerflyads.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lu.autoupdate.utils.GsonUtil;
import com.lu.autoupdate.utils.SharedPreferenceUtils;
import com.lu.base.BaseApplication;
import com.lu.figerflyads.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class TestAdMainActivity extends TestBaseActivity {


    /**
     * Intent extra keys read by the launched load activity: ADTYPE carries one of the type tags
     * below, and IDS carries the string list of slot ids.
     */
    public static final String ADTYPE = "ADTYPE";
    public static final String IDS = "IDS";

    /**
     * Type tags sent under ADTYPE; each click handler pairs one tag with the matching id list from
     * idEntity.
     */
    public static final String CSJ_SPLASH = "CSJ_SPLASH";
    public static final String GDT_SPLASH = "GDT_SPLASH";

    public static final String CSJ_NATIVE = "CSJ_NATIVE";
    public static final String GDT_NATIVE = "GDT_NATIVE";

    public static final String CSJ_TABLE = "CSJ_TABLE";
    public static final String CSJ_NEW_TABLE_TEMPLATE = "CSJ_NEW_TABLE_TEMPLATE";
    public static final String CSJ_TABLE_TEMPLATE = "CSJ_TABLE_TEMPLATE";
    public static final String GDT_TABLE = "GDT_TABLE";

    public static final String CSJ_REWARD_VIDEO = "CSJ_REWARD_VIDEO";
    public static final String CSJ_NEW_REWARD_VIDEO = "CSJ_NEW_REWARD_VIDEO";
    public static final String GDT_REWARD_VIDEO = "GDT_REWARD_VIDEO";

    public static final String CSJ_FULLSCREEN_VIDEO = "CSJ_FULLSCREEN_VIDEO";
    public static final String CSJ_NEW_FULLSCREEN_VIDEO = "CSJ_NEW_FULLSCREEN_VIDEO";
    public static final String GDT_FULLSCREEN_VIDEO = "GDT_FULLSCREEN_VIDEO";
    /**
     * Parsed asset content, set once in onCreate and read on every button click.
     */
    private TestAdIdEntity idEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setNewUserMinsValue and initView, so the ids are parsed before any button
        // has a listener.
        getAdId();
        setNewUserMinsValue();
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_testad_main;
    }

    private void initView(){
        findViewById(R.id.bt_csj_splash).setOnClickListener(this);
        findViewById(R.id.bt_gdt_splash).setOnClickListener(this);
        findViewById(R.id.bt_csj_native).setOnClickListener(this);
        findViewById(R.id.bt_gdt_native).setOnClickListener(this);
        findViewById(R.id.bt_csj_table).setOnClickListener(this);
        findViewById(R.id.bt_csj_mb_table).setOnClickListener(this);
        findViewById(R.id.bt_csj_new_mb_table).setOnClickListener(this);
        findViewById(R.id.bt_gdt_table).setOnClickListener(this);
        findViewById(R.id.bt_csj_mb_reward).setOnClickListener(this);
        findViewById(R.id.bt_csj_new_mb_reward).setOnClickListener(this);
        findViewById(R.id.bt_gdt_reward).setOnClickListener(this);

        findViewById(R.id.bt_csj_mb_fullVideo).setOnClickListener(this);
        findViewById(R.id.bt_csj_new_mb_fullVideo).setOnClickListener(this);
        findViewById(R.id.bt_gdt_fullVideo).setOnClickListener(this);

    }

    /**
     * Asset name passed to parseFile by getAdId.
     */
    private String fileName = "csj_gdt_id.json";

    private void getAdId(){
        String json = parseFile(getApplicationContext(), fileName);
        idEntity = GsonUtil.fromJson(json, TestAdIdEntity.class);
    }

    /**
     * Reads an asset line by line into one string. readLine drops line breaks, so lines are joined
     * with no separator; a two-line asset "{" and "}" returns "{}". That join suits JSON but runs
     * plain-text lines together.
     */
    public static String parseFile(Context context,String fileName) {
        StringBuilder builder = new StringBuilder();
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            String mLine;
            while ((mLine = br.readLine()) != null) {
                builder.append(mLine);
            }
            inputStream.close();
            br.close();
        } catch (Exception e) {
            // a missing or unreadable asset yields what was read so far
        }
        return builder.toString();
    }


    @Override
    protected String getShowTitle() {
        return "加载广告";
    }

    @Override
    public void onClick(View v) {
        // The base activity's click handling runs first for every click; then the view id picks
        // the id list and the type tag.
        super.onClick(v);
        int id = v.getId();
        if(R.id.bt_csj_splash == id){
             startTestLoadAdActivity(idEntity.getCsjSplashAdIds(),CSJ_SPLASH);
        }else if(R.id.bt_gdt_splash == id){
            startTestLoadAdActivity(idEntity.getGdtSplashAdIds(),GDT_SPLASH);
        }else if(R.id.bt_csj_native == id){
            startTestLoadAdActivity(idEntity.getCsjNativeAdIds(),CSJ_NATIVE);
        }else if(R.id.bt_gdt_native == id){
            startTestLoadAdActivity(idEntity.getGdtNativeAdIds(),GDT_NATIVE);
        }else if(R.id.bt_csj_table == id){
            startTestLoadAdActivity(idEntity.getCsjTableAdIds(),CSJ_TABLE);
        }else if(R.id.bt_csj_mb_table == id){
            startTestLoadAdActivity(idEntity.getCsjTableTemplateAdIds(),CSJ_TABLE_TEMPLATE);
        }else if(R.id.bt_csj_new_mb_table == id){
            startTestLoadAdActivity(idEntity.getCsjTableNewTemplateAdIds(),CSJ_NEW_TABLE_TEMPLATE);
        }else if(R.id.bt_gdt_table == id){
            startTestLoadAdActivity(idEntity.getGdtTableAdIds(),GDT_TABLE);
        }else if(R.id.bt_csj_mb_reward == id){
            startTestLoadAdActivity(idEntity.getCsjRewardVideoAdIds(),CSJ_REWARD_VIDEO);
        }else if(R.id.bt_csj_new_mb_reward == id){
            startTestLoadAdActivity(idEntity.getCsjNewRewardVideoAdIds(),CSJ_NEW_REWARD_VIDEO);
        }else if(R.id.bt_gdt_reward == id){
            startTestLoadAdActivity(idEntity.getGdtRewardVideoAdIds(),GDT_REWARD_VIDEO);
        }else if(R.id.bt_csj_mb_fullVideo == id){
            startTestLoadAdActivity(idEntity.getCsjFullScreenVideoAdIds(),CSJ_FULLSCREEN_VIDEO);
        }else if(R.id.bt_csj_new_mb_fullVideo == id){
            startTestLoadAdActivity(idEntity.getCsjNewFullScreenVideoAdIds(),CSJ_NEW_FULLSCREEN_VIDEO);
        }else if(R.id.bt_gdt_fullVideo == id){
            startTestLoadAdActivity(idEntity.getGdtFullScreenVideoAdIds(),GDT_FULLSCREEN_VIDEO);
        }
    }

    /**
     * Starts the load activity only when the list holds at least one id; a null or empty list
     * makes the click do nothing, with no message shown.
     */
    private void startTestLoadAdActivity( ArrayList<String> ids,String adType ){
        if(ids != null && ids.size()>0){
            Intent intent = new Intent(this,TestAdLoadActivity.class);
            intent.putStringArrayListExtra(IDS,ids);
            intent.putExtra(ADTYPE,adType);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes back the preference value captured in onCreate, once the base class has finished
        // its own teardown.
        recoveryNewUserMinsValue();
    }

    /**
     * NEW_USER_MINS as it was before this screen overwrote it, or getString's empty default when
     * the key was unset.
     */
    String minsValue;
    private void setNewUserMinsValue(){
        minsValue = SharedPreferenceUtils.getString(BaseApplication.getContext(),"NEW_USER_MINS","");
        // The read happens before the overwrite, so minsValue holds the earlier value and not
        // "-1".
        SharedPreferenceUtils.saveString(BaseApplication.getContext(),"NEW_USER_MINS","-1");
    }


    private void recoveryNewUserMinsValue(){
        // Writes back whatever was captured, so a key that was unset comes back stored as the
        // empty string instead of staying absent.
        SharedPreferenceUtils.saveString(BaseApplication.getContext(),"NEW_USER_MINS",minsValue);
    }
}
